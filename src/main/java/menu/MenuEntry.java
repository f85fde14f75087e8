/*
 * Menu entry holding an optional nested MenuModel, null unless assigned.
 */
package menu;

public class MenuEntry {
    public MenuModel subMenu;
}
