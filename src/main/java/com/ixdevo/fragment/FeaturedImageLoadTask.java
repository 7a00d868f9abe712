/*
 * Downloads an article's featured image off the UI thread with a blocking Glide request. It then
 * shows the image in the header, sizes the sliding panel from the image height, starts the
 * related-posts task, and hides the loading view.
 */
package com.ixdevo.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.ixdevo.R;
import com.ixdevo.network.AppConfig;

import java.util.concurrent.ExecutionException;

/**
 * <code>FeaturedImageLoadTask</code> loads the  featured image of the article by extracting the URL of the image from the extracted JSON.
 */
class FeaturedImageLoadTask extends AsyncTask {

    final ArticleFragment fragment;

    FeaturedImageLoadTask(ArticleFragment owner) {
        this.fragment = owner;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        // Glide's get() blocks until the bitmap is ready, which is allowed only off the main
        // thread, so the request runs here.
        return loadFeaturedImage((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFeaturedImage((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    protected Bitmap loadFeaturedImage(String... params) {

        final String url = params[0];

        try {
            // Without an activity no request is made, and the method returns whatever thumbnail
            // already holds.
            if (fragment.getActivity() != null) {
                fragment. thumbnail = com.bumptech.glide.Glide.with(fragment.getContext()).load(url).asBitmap().placeholder(R.drawable.imgo).into(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).get();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // After an interrupt or a failed load this returns the previous thumbnail, possibly null.
        return fragment. thumbnail;
    }


    protected void showFeaturedImage(Bitmap result) {

        super.onPostExecute(result);

        if (fragment.getActivity() != null) {
            if (result != null) {

                fragment. headerImage.setImageBitmap(result);

                // The panel fills the space below the image: with a 1920 px screen and a 600 px
                // image, the panel height is 1320. A zero-height image falls back to half the
                // screen.
                fragment. panelOffset = result.getHeight();
                if (fragment. panelOffset == 0) {
                    fragment. slidingPanel.setPanelHeight(fragment. screenHeight / 2);
                } else {
                    fragment. slidingPanel.setPanelHeight(fragment. screenHeight - fragment. panelOffset);
                }

            }

            // The related-posts load waits until the image is shown on this path; it is skipped
            // when ArticleLoadTask found no category slug.
            if (fragment. categorySlug != null) {
                fragment. bgTask = new RelatedPostsLoadTask(fragment);
                fragment. bgTask.execute(new String[]{AppConfig.baseUrl + "posts/?filter[category_name]=" + fragment. categorySlug});
            }

            fragment. progressLayout.setVisibility(View.INVISIBLE);
        }
    }

}
