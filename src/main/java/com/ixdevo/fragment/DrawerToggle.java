package com.ixdevo.fragment;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final FragmentDrawer drawer;
    final Toolbar toolbar;

    /**
     * toolbar goes to the superclass. fadedToolbar is the one faded in onDrawerSlide.
     */
    DrawerToggle(FragmentDrawer fragmentDrawer, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription, Toolbar fadedToolbar) {
        super(activity, drawerLayout, toolbar, openDescription, closeDescription);
        this.drawer = fragmentDrawer;
        this.toolbar = fadedToolbar;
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

    public void onDrawerSlide(View view, float slideOffset) {
        super.onDrawerSlide(view, slideOffset);
        // Alpha goes from 1 down to 0.5: an offset of 0.4 gives 0.8, and 1 gives 0.5.
        this.toolbar.setAlpha(1.0f - (slideOffset / 2.0f));
    }
}
