/*
 * Notified by DrawerItemListener of each tapped drawer row and its position.
 */
package com.ixdevo.fragment;

import android.view.View;

public interface ItemTapCallback {
    void onItemTap(View view, int i);
}
