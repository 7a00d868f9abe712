/*
 * On each tap, initializes the Facebook SDK with the fragment's activity, then opens the share
 * dialog with the article URL as link content.
 */
package com.ixdevo.fragment;

import android.net.Uri;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

class FacebookShareListener implements View.OnClickListener{

    final ArticleFragment fragment;

    FacebookShareListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FacebookSdk.sdkInitialize(fragment.getActivity());
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(fragment.articleUrl))
                .build();
        ShareDialog.show(fragment.getActivity(), content);
    }
}
