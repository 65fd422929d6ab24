// Stand-in for the header2actionbar library (not served): fades the action bar's background.
package com.achep.header2actionbar;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class FadingActionBarHelper {

    private final ActionBar mActionBar;
    private final Drawable mDrawable;

    public FadingActionBarHelper(ActionBar actionBar, Drawable drawable) {
        mActionBar = actionBar;
        mDrawable = drawable;
    }

    /** 0 is clear, 255 opaque. */
    public void setActionBarAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
        mActionBar.setBackgroundDrawable(mDrawable);
    }
}
