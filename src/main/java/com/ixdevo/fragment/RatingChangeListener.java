package com.ixdevo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RatingBar;

import com.ixdevo.utils.IxdeVoApplication;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
	final RatingDialog dialog;
	RatingChangeListener(RatingDialog member)
	{
		dialog = member;
	}
	@Override
	public void onRatingChanged(RatingBar ratingbar, float rating,
			boolean fromUser) {
		
		// An exact float comparison: 4.5 or any other value goes to the feedback branch.
		if (rating == 5)
		{
			IxdeVoApplication.getInstance().trackEvent("rating", "5", "");
			if (Build.MANUFACTURER.equals("Amazon"))
			{
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		    			Uri.parse("amzn://apps/android?p=com.ixdevo"));
		    	dialog.getDialog().dismiss();
				dialog.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		    			Uri.parse("market://details?id=com.ixdevo"));
		    	dialog.getDialog().dismiss();
				try {
					dialog.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app store on the device.
					e.printStackTrace();
				}
			}
		}
		else
		{
			// ""+rating logs the float as text, such as "3.0" or "4.5".
			IxdeVoApplication.getInstance().trackEvent("rating", ""+rating, "");
			try {
			     Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			     sendIntent.setType("plain/text");
			     sendIntent.setData(Uri.parse("feedback@mail.example")); 
			     // Targets the Gmail compose activity by class name; if it cannot be started,
			     // startActivity throws and the catch falls back to a generic ACTION_SEND.
			     sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");  
			     sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			     sendIntent.putExtra(Intent.EXTRA_SUBJECT, "BeautyHub! - Needs Improvement");
			     dialog.getDialog().dismiss();
			     dialog.startActivity(sendIntent);
			    }
			    catch(Exception e) {
			     // Gmail not available: fall back to a generic send intent
			     Intent i = new Intent(Intent.ACTION_SEND);
			     i.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example" });
			     i.putExtra(Intent.EXTRA_SUBJECT, "BeautyHub! - Needs Improvement");
			     i.setType("plain/text");
			     dialog.getDialog().dismiss();
			     dialog.startActivity(i);
			     e.printStackTrace();
			    }
		}
		
		// Committed after either branch, so the stored flag is the same for a 5-star rating and a
		// lower one.
		dialog.prefsEditor.putString("key_name", "Rated");
		dialog.prefsEditor.commit();
	}
	
}
