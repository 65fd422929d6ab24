// Stand-in for the ldrawer library (not served): ties the drawer to the action bar's home indicator.
package com.ikimuhendis.ldrawer;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity mActivity;
    private final DrawerLayout mDrawerLayout;
    private final DrawerArrowDrawable mDrawerImage;
    private final int mOpenDrawerContentDescRes;
    private final int mCloseDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
            DrawerArrowDrawable drawerImage, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mDrawerImage = drawerImage;
        mOpenDrawerContentDescRes = openDrawerContentDescRes;
        mCloseDrawerContentDescRes = closeDrawerContentDescRes;
        activity.getActionBar().setHomeAsUpIndicator(drawerImage);
    }

    /** Sets the arrow from whether the drawer is open, as after a restore. */
    public void syncState() {
        setOpen(mDrawerLayout.isDrawerOpen(Gravity.START));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        mDrawerImage.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setOpen(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setOpen(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void setOpen(boolean open) {
        mDrawerImage.setProgress(open ? 1 : 0);
        mActivity.getActionBar().setHomeActionContentDescription(
                open ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
    }
}
