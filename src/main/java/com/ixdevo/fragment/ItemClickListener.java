/*
 * Receives taps and long presses on list rows with their layout positions.
 */
package com.ixdevo.fragment;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int i);

    void onItemLongClick(View view, int i);
}
