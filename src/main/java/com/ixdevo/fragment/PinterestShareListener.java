package com.ixdevo.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixdevo.R;

class PinterestShareListener implements View.OnClickListener{

    final ArticleFragment fragment;

    PinterestShareListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // getPackageInfo throws when the Pinterest app is not installed. That reaches the
            // catch and shows the not-installed toast, and any later exception shows the same
            // toast.
            fragment.getActivity().getPackageManager().getPackageInfo("com.pinterest", 0);
            com.c.a.a_2.d(fragment.getActivity().getResources().getString(R.string.pinterest_app_id));
            com.c.a.a_2 pinIt = new com.c.a.a_2();
            pinIt.a(fragment.articleImageUrl);
            pinIt.b(fragment.articleUrl);
            pinIt.c(fragment.articleTitle);
            pinIt.a(new PinterestShareCallback(this));
            pinIt.a(fragment.getActivity());
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.pinterest_not_installed), Toast.LENGTH_LONG).show();
        }
    }
}
