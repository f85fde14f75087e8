/*
 * Empty class referenced by menu entries and popup info.
 */
package menu;

public class MenuModel {
}
