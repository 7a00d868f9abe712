/*
 * Handles taps on drawer rows: passes the tap to the drawer's listener, moves the highlighted
 * selection to the tapped row, then closes the drawer; long presses do nothing.
 */
package com.ixdevo.fragment;

import android.view.View;

class DrawerItemListener implements ItemClickListener {
    final FragmentDrawer drawer;

    DrawerItemListener(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    public void onItemClick(View view, int position) {
        drawer.listener.onItemTap(view, position);
        if (drawer.adapter == null) {
            throw new RuntimeException("Hii");
        }
        drawer.adapter.resetSelection();
        drawer.adapter.setSelection(position, drawer.drawerEnabled);
        FragmentDrawer.drawerLayout.closeDrawer(drawer.view);
    }

    public void onItemLongClick(View view, int position) {
    }
}
