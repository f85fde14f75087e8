/*
 * Callback that receives a view and its insets and returns the insets to apply.
 */
package views;

import android.view.View;

public interface InsetsListener {
    WindowInsetsState onApplyInsets(View view, WindowInsetsState insets);
}
