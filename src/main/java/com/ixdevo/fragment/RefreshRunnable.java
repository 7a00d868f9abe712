/*
 * When run, syncs the drawer toggle's indicator with whether the drawer is open.
 */
package com.ixdevo.fragment;

class RefreshRunnable implements Runnable {
    final FragmentDrawer drawer;

    RefreshRunnable(FragmentDrawer fragmentDrawer) {
        this.drawer = fragmentDrawer;
    }

    public void run() {
        this.drawer.drawerToggle.syncState();
    }
}
