/*
 * Repeats the last search by rerunning SearchTask with the stored searchUrl, with spaces encoded
 * as %20. It needs an earlier search to have set searchUrl.
 */
package com.ixdevo.activity;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchRetryClickListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        new SearchTask(activity).execute(new String[]{activity.searchUrl.replaceAll(" ", "%20").trim()});
    }
}
