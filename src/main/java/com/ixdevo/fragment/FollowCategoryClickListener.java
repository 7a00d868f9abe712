/*
 * Click handler that closes the navigation drawer first, then starts the FollowCategory activity
 * from the drawer fragment's activity.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.FollowCategory;

class FollowCategoryClickListener implements View.OnClickListener {
    final FragmentDrawer drawer;

    FollowCategoryClickListener(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    public void onClick(View v) {
        FragmentDrawer.drawerLayout.closeDrawer(drawer.view);
        drawer.startActivity(new Intent(drawer.getActivity(), FollowCategory.class));
    }
}
