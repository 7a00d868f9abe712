/*
 * Builds a Google+ share intent with fixed welcome text and the article URL, then starts it for
 * result with request code 0. Any exception while building or starting it, such as no activity
 * handling the intent, shows the not-installed toast instead.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.ixdevo.R;

class GplusShareListener implements View.OnClickListener{

    final ArticleFragment fragment;

    GplusShareListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Starting gplus activity for result
        try {
            Intent shareIntent = new PlusShare.Builder(fragment.getActivity())
                    .setType("text/plain")
                    .setText("Welcome to BeautyMag")
                    .setContentUrl(Uri.parse(fragment.articleUrl))
                    .getIntent();
            fragment.startActivityForResult(shareIntent, 0);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.gplus_not_installed), Toast.LENGTH_LONG).show();
        }
    }
}
