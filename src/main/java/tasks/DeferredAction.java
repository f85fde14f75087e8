/*
 * Runnable that rebuilds a cascading popup's list of showing menus. It finds nextInfo in that
 * list, drops it and every entry after it, then appends a new entry for the item's submenu if
 * there is one. The menu and kind constructor arguments are not stored.
 */
package tasks;

import java.util.List;

import app.media.TaggedWrapper;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupMenuInfo;

public final class DeferredAction implements Runnable {
    private final TaggedWrapper owner;
    private final PopupMenuInfo nextInfo;
    private final MenuEntry item;

    public DeferredAction(TaggedWrapper owner, PopupMenuInfo nextInfo, MenuEntry item, MenuModel menu, int kind) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
    }

    // Closes the menus cascading after the hovered one, then opens the item's submenu.
    @Override
    public void run() {
        // owner.target must be a CascadingPopup, or this cast throws ClassCastException.
        List<PopupMenuInfo> showing = ((CascadingPopup) owner.target).showingMenus;
        int next = showing.indexOf(nextInfo);
        // indexOf gives -1 when nextInfo is not showing; then nothing is removed, though a submenu
        // may still be appended.
        if (next >= 0) {
            // Clearing the subList view removes from the backing list: showing [A, B, C] with
            // nextInfo B leaves [A].
            showing.subList(next, showing.size()).clear();
        }
        if (item.subMenu != null) {
            showing.add(new PopupMenuInfo(item.subMenu));
        }
    }
}
