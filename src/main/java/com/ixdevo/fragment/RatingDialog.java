/*
 * A dialog fragment that asks the user to rate the app. onCreateView creates the preferences
 * editor and applies a font from assets to the title and the maybe_later button. It also attaches
 * DismissClickListener and RatingChangeListener, giving each this dialog so they can dismiss it,
 * start activities and use prefsEditor. onStart then widens the dialog window to the display width
 * minus a 24dp margin, keeping its height.
 */
package com.ixdevo.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.utils.IxdeVoApplication;

@SuppressLint("NewApi")
public class RatingDialog extends DialogFragment
{
	/**
	 * Created in onCreateView and committed by RatingChangeListener, so it is null until the view
	 * has been created.
	 */
	SharedPreferences.Editor prefsEditor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		if (getDialog() != null)
		    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		View rootView = inflater.inflate(R.layout.fragment_rating, container, false);
		
		TextView dialog_title = (TextView) rootView.findViewById(R.id.dialog_title);
		// Loaded again each time the view is created, and shared by the title and the button.
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Proxima Nova Light.ttf"); 
		dialog_title.setTypeface(type);
		
		Button neverBtn = (Button) rootView.findViewById(R.id.maybe_later);
		neverBtn.setTypeface(type);
		neverBtn.setOnClickListener(new DismissClickListener(this));
		
		RatingBar ratingbar = (RatingBar) rootView.findViewById(R.id.ratingBar1);
		ratingbar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		
		IxdeVoApplication.getInstance().trackScreenView("Rating Fragment");
		
		return rootView; 
	}
	@Override
    public void onStart() {
        super.onStart();
        // safety check
        if (getDialog() == null)
            return;
        int dialogWidth = getDialog().getWindow().getAttributes().width;
        int displayWidth = 0;
        // Display.getSize exists from API 13 (HONEYCOMB_MR2); older releases use getWidth instead.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
        {
	        Display display = getActivity().getWindowManager().getDefaultDisplay();
	        Point size = new Point();
	        display.getSize(size);
	        displayWidth = size.x;
        }
        else
        {
        	Display display = getActivity().getWindowManager().getDefaultDisplay();
        	displayWidth = display.getWidth();
        }
        // Example: at density 2.0 the 24dp margin is 48px, so on a 1080px-wide display the dialog
        // becomes 1032px wide.
        int viewMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int dialogMeasuredWidth = displayWidth-viewMargin;
        // The current height is read back so that setLayout changes only the width.
        int dialogHeight = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(dialogMeasuredWidth, dialogHeight);
    }
}
