/*
 * Receives the outcome of a pin started by PinterestShareListener; both callbacks are empty, so
 * results and exceptions are dropped.
 */
package com.ixdevo.fragment;

import com.pinterest.pinit.PinItListener;

class PinterestShareCallback extends PinItListener {

    final PinterestShareListener pinterestListener;

    PinterestShareCallback(PinterestShareListener listener){
        this.pinterestListener = listener;
    }

    @Override
    public void onComplete(boolean success) {

    }

    @Override
    public void onException(Exception e) {

    }
}
