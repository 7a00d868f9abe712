/*
 * Sends the fragment's article link as plain text straight to the WhatsApp package. When no
 * activity in that package can take the intent, it catches the failure and shows a long toast with
 * the not-installed message instead.
 */
package com.ixdevo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixdevo.R;

/**
 * Sends the article's link to WhatsApp, or shows a toast when WhatsApp is not installed.
 */
class WhatsAppShareListener implements View.OnClickListener{

    final ArticleFragment fragment;

    WhatsAppShareListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setType("text/plain");
        // Pinning the package skips the chooser; without the catch below, a device lacking the app
        // would throw ActivityNotFoundException from startActivity.
        whatsAppIntent.setPackage("com.whatsapp");
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, fragment.articleUrl);
        try {
            fragment.startActivity(whatsAppIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
        }
    }
}
