/*
 * The constructor takes a context, an int kind and a flag, and keeps none of them.
 */
package support;

import android.content.Context;

public class ContextHelper {
    public ContextHelper(Context context, int kind, boolean flag) {
    }
}
