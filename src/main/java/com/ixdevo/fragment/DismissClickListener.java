/*
 * Dismisses the rating dialog when the clicked view's ID is maybe_later and ignores clicks from
 * any other view.
 */
package com.ixdevo.fragment;

import android.view.View;

import com.ixdevo.R;

class DismissClickListener implements View.OnClickListener
{
	final RatingDialog dialog;
	DismissClickListener(RatingDialog member)
	{
		dialog = member;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.maybe_later) {
			dialog.dismiss();
		}
	}
	
}
