/*
 * Keeps the MenuModel given at construction in a final field.
 */
package menu;

public class PopupMenuInfo {
    public final MenuModel menu;

    public PopupMenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
