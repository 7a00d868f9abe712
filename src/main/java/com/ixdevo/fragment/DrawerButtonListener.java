/*
 * Click handler that closes the drawer layout around the drawer fragment's view.
 */
package com.ixdevo.fragment;

import android.view.View;

class DrawerButtonListener implements View.OnClickListener {
    final FragmentDrawer drawer;

    DrawerButtonListener(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    public void onClick(View v) {
        FragmentDrawer.drawerLayout.closeDrawer(drawer.view);
    }
}
