// Stand-in for the material SwipeDismissBehavior, whose listener and swipeDirection are
// package-private there: the swipe direction (0 end, 1 start, other either), the dismiss listener
// and whether a view may be dismissed.
package com.google.android.material.behavior;

import android.view.View;

import dismiss.DismissCallback;

public class SwipeDismissBehavior<V extends View> {
    public int swipeDirection;
    public DismissCallback listener;

    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
