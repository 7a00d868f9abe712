package com.ixdevo.fragment;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final FragmentDrawer drawer;
    final Toolbar toolbar;

    /**
     * toolbar goes to the superclass. toolbar2 is the one faded in onDrawerSlide.
     */
    DrawerToggle(FragmentDrawer fragmentDrawer, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int i, int i2, Toolbar toolbar2) {
        super(activity, drawerLayout, toolbar, i, i2);
        this.drawer = fragmentDrawer;
        this.toolbar = toolbar2;
    }

    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        // Both onDrawerOpened and onDrawerClosed rebuild the options menu after the superclass call.
        drawer.getActivity().invalidateOptionsMenu();
    }

    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        drawer.getActivity().invalidateOptionsMenu();
    }

    public void onDrawerSlide(View view, float f) {
        super.onDrawerSlide(view, f);
        // Alpha goes from 1 down to 0.5: f = 0.4 gives 0.8, and f = 1 gives 0.5.
        this.toolbar.setAlpha(1.0f - (f / 2.0f));
    }
}
