package support;

import android.content.Context;

public class ContextHelper {
    public final Context context;
    public final int kind;
    public final boolean flag;

    public ContextHelper(Context context, int kind, boolean flag) {
        this.context = context;
        this.kind = kind;
        this.flag = flag;
    }
}
