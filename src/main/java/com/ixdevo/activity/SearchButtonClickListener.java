/*
 * Starts a search from the search button. With text present, it hides the keyboard, swaps the
 * empty view for the progress bar, builds searchUrl from baseUrl plus the query and runs a
 * SearchTask. With no text, it shows a toast.
 */
package com.ixdevo.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SearchButtonClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Only an exactly empty field is refused; text made only of spaces is still searched.
        if (!activity.searchInput.getText().toString().equals("")) {
            View views = activity.getCurrentFocus();
            if (views != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(views.getWindowToken(), 0);
            }


            activity.emptyView.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.query = activity.searchInput.getText().toString();
            activity.searchUrl = activity.baseUrl + activity.query;
            // searchUrl is kept raw and is encoded for each request, with spaces turned into %20;
            // for example, "red lip" ends in "red%20lip".
            new SearchTask(activity).execute(new String[]{activity.searchUrl.replaceAll(" ", "%20").trim()});
            Log.d("SearchActivity", activity.searchUrl);

        } else {
            Toast.makeText(activity, "Plz enter the text you want to search", Toast.LENGTH_LONG).show();
        }
    }


}
