/*
 * Handles keyboard actions in the search field. It follows the same steps as the button listener
 * but starts a SearchTask only for the search action.
 */
package com.ixdevo.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action on non-empty text hides the keyboard, even an action that does not search.
        // Empty text shows the toast, and the event is not consumed.
        if (!activity.searchInput.getText().toString().equals("")) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                activity.emptyView.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.query = activity.searchInput.getText().toString();
                activity.searchUrl = activity.baseUrl + activity.query;
                new SearchTask(activity).execute(new String[]{activity.searchUrl.replaceAll(" ", "%20").trim()});


                // Returning true consumes the search action. Every other path returns false, so
                // the framework's default handling still runs.
                return true;
            }

        } else {
            Toast.makeText(activity, "Plz enter the text you want to search", Toast.LENGTH_LONG).show();
        }


        return false;
    }

}
