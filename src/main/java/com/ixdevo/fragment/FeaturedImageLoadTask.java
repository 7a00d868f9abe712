package com.ixdevo.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.ixdevo.R;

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
            if (fragment.getActivity() != null) {
                fragment. featuredBitmap = (Bitmap) com.bumptech.glide.k.b(fragment.getContext()).a(url).h().a(R.drawable.imgo).c(-1, -1).get();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return fragment. featuredBitmap;
    }


    protected void showFeaturedImage(Bitmap result) {

        super.onPostExecute(result);

        if (fragment.getActivity() != null) {
            if (result != null) {

                fragment. featuredImage.setImageBitmap(result);

                fragment. imageHeight = result.getHeight();
                if (fragment. imageHeight == 0) {
                    fragment. slidingPanel.setPanelHeight(fragment. screenHeight / 2);
                } else {
                    fragment. slidingPanel.setPanelHeight(fragment. screenHeight - fragment. imageHeight);
                }

            }

            if (fragment. categoryLink != null) {
                fragment. relatedTask = new RelatedPostsLoadTask(fragment);
                fragment. relatedTask.execute(new String[]{"http://www.beautysite.example/wp-json/posts/?filter[category_name]=" + fragment. categorySlug});
            }

            fragment. loadingView.setVisibility(View.INVISIBLE);
        }
    }

}
