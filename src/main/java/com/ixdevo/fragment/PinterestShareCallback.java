package com.ixdevo.fragment;

/**
 * Both callbacks are empty, so the share outcome is ignored.
 */
class PinterestShareCallback extends com.c.a.b_2 {

    final PinterestShareListener pinterestListener;

    PinterestShareCallback(PinterestShareListener listener){
        this.pinterestListener = listener;
    }

    @Override
    public void a(boolean success) {

    }

    @Override
    public void a(Exception e) {

    }
}
