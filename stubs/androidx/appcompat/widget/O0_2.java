// Stand-in for a shrunk appcompat interface that no published package holds: a menu-item hover
// listener, n on hover enter and e on hover exit.
package androidx.appcompat.widget;

import menu.MenuEntry;
import menu.MenuModel;

public interface O0_2 {
    void e(MenuModel menu, MenuEntry item);

    void n(MenuModel menu, MenuEntry item);
}
