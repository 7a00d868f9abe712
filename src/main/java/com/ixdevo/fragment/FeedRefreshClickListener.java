/*
 * Re-checks connectivity on each tap. With Wi-Fi or mobile data it hides the no-connection image
 * and starts a FeedTask; otherwise it shows that image and fetches nothing.
 */
package com.ixdevo.fragment;

import android.view.View;

import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.network.AppConfig;

class FeedRefreshClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    FeedRefreshClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.networkState = NetworkStatus.getConnectivityStatus(fragment.getActivity());
        if ((fragment.networkState == NetworkStatus.TYPE_WIFI) || (fragment.networkState == NetworkStatus.TYPE_MOBILE)) {
            fragment.imageContainer.setVisibility(View.GONE);
            // An idList longer than 22 characters is left off and the bare category URL is
            // fetched. A shorter one is appended to that URL.
            if (fragment.idList.length() > 22) {
                new FeedTask(fragment).execute(AppConfig.postsByCategoryUrl);
            } else {
                new FeedTask(fragment).execute(AppConfig.postsByCategoryUrl + fragment.idList);
            }
        } else {
            fragment.imageContainer.setVisibility(View.VISIBLE);
        }
    }
}
