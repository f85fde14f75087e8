/*
 * Holds a Handler and a mutable list of PopupMenuInfo entries.
 */
package menu;

import android.os.Handler;

import java.util.ArrayList;

public class CascadingPopup {
    public Handler handler;
    public final ArrayList<PopupMenuInfo> showingMenus = new ArrayList<>();
}
