/*
 * Pins the article's image, link and title through the PinIt library. It first asks the package
 * manager for the Pinterest app's package, which throws when the app is absent. That exception, or
 * any other, is caught and shown as the not-installed toast. The partner id is set from a string
 * resource before each pin.
 */
package com.ixdevo.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixdevo.R;
import com.pinterest.pinit.PinIt;

class PinterestShareListener implements View.OnClickListener{

    final ArticleFragment fragment;

    PinterestShareListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.getActivity().getPackageManager().getPackageInfo("com.pinterest", 0);
            PinIt.setPartnerId(fragment.getActivity().getResources().getString(R.string.pinterest_app_id));
            PinIt pinIt = new PinIt();
            pinIt.setImageUrl(fragment.articleImageUrl);
            pinIt.setUrl(fragment.articleUrl);
            pinIt.setDescription(fragment.articleTitle);
            pinIt.setListener(new PinterestShareCallback(this));
            pinIt.doPinIt(fragment.getActivity());
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.pinterest_not_installed), Toast.LENGTH_LONG).show();
        }
    }
}
