/*
 * Single-method callback that is handed the View being dismissed.
 */
package dismiss;

import android.view.View;

public interface DismissCallback {
    void onDismiss(View view);
}
