/*
 * Stand-in for the Pinterest Pin It SDK's listener (not served by any repository reachable here):
 * told when PinIt.doPinIt has started the pin or failed.
 */
package com.pinterest.pinit;

public abstract class PinItListener {

    public void onComplete(boolean completed) {
    }

    public void onException(Exception e) {
    }
}
