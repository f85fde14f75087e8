// Stand-in for the material AppBarLayout, whose lastInsets and statusBarForeground are
// package-private there: a LinearLayout keeping the last window insets and a status-bar drawable.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import views.WindowInsetsState;

public class AppBarLayout extends LinearLayout {
    public WindowInsetsState lastInsets;
    public Drawable statusBarForeground;

    public AppBarLayout(Context context) {
        // Stays horizontal here; material sets vertical.
        super(context);
    }

    public int getTopInset() {
        return lastInsets != null ? lastInsets.top() : 0;
    }
}
