// Stand-in for the Sherlock navigation drawer toggle, own code written from its callers (not served by a registry).
package com.sherlock.navigationdrawer.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;

/** Links the action bar's home button to the start drawer of a DrawerLayout. */
public class SherlockActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity mActivity;
    private final DrawerLayout mDrawerLayout;
    private final int mDrawerImageRes, mOpenDescRes, mCloseDescRes;

    public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDescRes, int closeDescRes) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mDrawerImageRes = drawerImageRes;
        mOpenDescRes = openDescRes;
        mCloseDescRes = closeDescRes;
    }

    /** Shows the drawer image as the home indicator, described by the drawer's state. */
    public void syncState() {
        ActionBar bar = mActivity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(mDrawerImageRes);
            bar.setHomeActionContentDescription(mDrawerLayout.isDrawerOpen(GravityCompat.START) ? mOpenDescRes : mCloseDescRes);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /** Home opens or closes the drawer and returns true; any other item returns false. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
