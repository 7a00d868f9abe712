/*
 * Loads one article's JSON in the background and binds it into an ArticleFragment's views, keeping
 * all shared state in that fragment's fields. onPreExecute reads the network state and shows the
 * loading layout. fetchArticle runs on the worker thread and returns the raw response or the
 * "no_network" marker. showArticle runs on the UI thread: it parses the post, fills title, author,
 * date and category, and loads the HTML body into the WebView. It then either builds an image
 * gallery itself or hands off to FeaturedImageLoadTask, and either path starts
 * RelatedPostsLoadTask when a category slug was found.
 */
package com.ixdevo.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdevo.R;
import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.network.AppConfig;
import com.ixdevo.network.JsonFetcher;
import com.ixdevo.widget.AuthorImageTransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>ArticleLoadTask</code> fetches the article content for displaying.
 */
class ArticleLoadTask extends AsyncTask {

    // The fragment that shows the article.
    final ArticleFragment fragment;

    // Store JSON RESTful object.
    JSONObject article = null;

    // Store JSON RESTful Array object.
    JSONArray articleList = null;

    /**
     * The listeners created in showArticle reach the fragment through this field, so each one
     * keeps this task, and through it the fragment, alive.
     */
    ArticleLoadTask(ArticleFragment owner ) {
        this.fragment = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the worker thread; the String it returns is passed unchanged to onPostExecute on
        // the UI thread.
        return fetchArticle();
    }

    @Override
    protected void onPostExecute(Object o) {
        showArticle((String) o);
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before doInBackground, so networkState is already set when
        // fetchArticle reads it; fetchArticle never queries the network state itself.
        super.onPreExecute();
        // Initializing the network state code. This is used to check for current network state.
        // Based on this code, the user will be shown the respective UI.
        fragment. networkState = NetworkStatus.getConnectivityStatus(fragment. getActivity());

        // If the user is online, hide the no network layout and display loading layout.
        if (fragment. networkState == NetworkStatus.TYPE_WIFI || fragment. networkState == NetworkStatus.TYPE_MOBILE) {
            // When offline nothing is changed here; showArticle later switches to the retry layout
            // on the "no_network" marker.
            fragment. swipeLayout.setVisibility(View.GONE);
            fragment. slidingPanel.setVisibility(View.VISIBLE);
            fragment. progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Yields one of three values: the response body, the "no_network" marker (offline or a null
     * fetch), or null when networkState is none of the three checked constants, in which case
     * showArticle skips all article binding.
     */
    protected String fetchArticle(String... params) {

        String result = null;

        if (fragment. networkState == NetworkStatus.TYPE_WIFI || fragment. networkState == NetworkStatus.TYPE_MOBILE) {
            final JsonFetcher fetcher = new JsonFetcher() ;
            // A blocking network call, allowed here because this method is only reached from
            // doInBackground.
            result = fetcher.fetch(fragment. deepLinkUrl);
            // A failed fetch shows the retry view, as no connection does.
            if (result == null) {
                result = "no_network";
            }
        } else if (fragment. networkState == NetworkStatus.TYPE_NOT_CONNECTED) {
            result = "no_network";
        }

        return result;
    }

    /**
     * Must run on the UI thread because it touches views; only onPostExecute calls it. A null
     * result skips all article binding but still reaches the showcase setup at the end.
     */
    protected void showArticle(String result) {

        if (result != null) {
            // The marker is compared ignoring case, so any casing of "no_network" in the result,
            // including a body that is exactly that text, leads to the retry layout.
            if (result.equalsIgnoreCase("no_network")) {
                fragment. swipeLayout.setVisibility(View.VISIBLE);
                fragment. slidingPanel.setVisibility(View.GONE);
                fragment. progressLayout.setVisibility(View.INVISIBLE);
            } else {

                // When the fragment has been detached, no views are bound, but the touch listeners
                // below are still attached.
                if (!fragment. detached) {

                    fragment. slidingPanel.setVisibility(View.VISIBLE);
                    fragment. swipeLayout.setVisibility(View.GONE);

                    try {
                        // The service may return either an array or a single object; for an array
                        // only element 0 is used. An empty array "[]" makes getJSONObject(0)
                        // throw, which leaves article null and leads to the retry view in the
                        // catch block.
                        if (result.startsWith("[")) {

                            articleList = new JSONArray(result);
                            article = articleList.getJSONObject(0);
                        } else {
                            article = new JSONObject(result);
                        }

                        // Extract ID of the article.
                        fragment. articleId = article.getInt("ID");

                        // Debug log of the parsed ID only.
                        Log.d("SingleArticleFragment", "ID\t" + fragment. articleId);

                        // Extract Title of the article.
                        fragment. articleTitle = article.getString("title");

                        // Get the link of article.
                        fragment. articleUrl = article.getString("link");

                        // Build the app deep link of the article.
                        fragment. articleUri = Uri.parse("android-app://com.ixdevo/http/www.beautysite.example/articles/" + fragment. articleUrl.replace("http://www.site.example/articles/", ""));

                        // Display article title in the UI
                        fragment. titleView.setText(Html.fromHtml(fragment. articleTitle));

                        // Extract excerpt from the article.
                        fragment. articleSummary = article.getString("excerpt");

                        // Extract Author name from the article.
                        final JSONObject author = article.getJSONObject("author");
                        // Nickname and slug are both kept because the author click listeners pass
                        // both to AuthorActivity.
                        fragment. articleAuthor = author.getString("nickname");
                        fragment. authorSlug = author.getString("slug");

                        // Display author name to the UI with respective string modifications.
                        fragment. authorView.setText(String.valueOf(" By " + Html.fromHtml(fragment. articleAuthor)));

                        // Extract HTML content and format the string.
                        String extractedContent = article.getString("content");

                        // Extract the date of the article.
                        String date = article.getString("date");

                        // Keep only the first ten characters of the date.
                        date = date.substring(0, 10);

                        // Display Date in the UI as it is.
                        fragment. setFormattedDate(date);

                        // Setting up webview.
                        fragment. webView.getSettings().setJavaScriptEnabled(true);

                        // Check if the content has an iframe embedded and stretch its known fixed widths to full width.
                        if (extractedContent.contains("iframe")) {
                            // Each check rewrites one fixed pixel width to 100%, so an embed with
                            // width="560" becomes width="100%". The checks run only when "iframe"
                            // occurs somewhere, but replaceAll then changes every matching
                            // attribute in the content, not only those on iframes.
                            if (extractedContent.contains("width=\"560\"")) {
                                extractedContent = extractedContent.replaceAll("width=\"560\"", "width=\"100%\"");
                            }
                            if (extractedContent.contains("width=\"500\"")) {
                                extractedContent = extractedContent.replaceAll("width=\"500\"", "width=\"100%\"");
                            }
                            if (extractedContent.contains("width=\"540\"")) {
                                extractedContent = extractedContent.replaceAll("width=\"540\"", "width=\"100%\"");
                            }
                            if (extractedContent.contains("width=\"420\"")) {
                                extractedContent = extractedContent.replaceAll("width=\"420\"", "width=\"100%\"");
                            }
                            if (extractedContent.contains("width=\"640\"")) {
                                extractedContent = extractedContent.replaceAll("width=\"640\"", "width=\"100%\"");
                            }
                            if (extractedContent.contains("width=\"960\"")) {
                                extractedContent = extractedContent.replaceAll("width=\"960\"", "width=\"100%\"");
                            }
                        }

                        // Stays null unless the content contains ".jpg"; it is only read on the
                        // branch that has already checked for ".jpg".
                        String imageUrl = null;

                        // Build a copy of the content that points to 150x150 thumbnails of the JPEG images.
                        if (extractedContent.contains(".jpg")) {
                            String thumbnailCode = "-150x150.jpg";
                            // Despite its name this holds the whole rewritten HTML. Every ".jpg"
                            // is replaced, so "photo.jpg" becomes "photo-150x150.jpg".
                            imageUrl = extractedContent.replace(".jpg", thumbnailCode);
                        }

                        // When the layout type is 1, the content with thumbnail images is loaded.
                        // Otherwise the content is loaded as it is.
                        if (fragment. sourceType == 1) {
                            // The ".jpg" test must match the one that built imageUrl; otherwise a
                            // null imageUrl would be concatenated as the text "null".
                            if (extractedContent.contains(".jpg")) {
                                // The style block colors links and forces images to scale down to
                                // the view width. A null base URL means relative links in the
                                // content have nothing to resolve against.
                                fragment. webView.loadDataWithBaseURL(null, "<style>a{color:#FE5C75}img{display: inline; height: auto; max-width: 100%;}div.wp-caption{max-width:100%};</style><div style=\"white-space: -moz-pre-wrap !important; white-space: -pre-wrap;white-space: -o-pre-wrap; white-space: pre-wrap;white-space: normal;\">" + imageUrl + "</div>", "text/html", "UTF-8", null);
                            } else {
                                fragment. webView.loadDataWithBaseURL(null, "<style>a{color:#FE5C75}img{display: inline; height: auto; max-width: 100%;}div.wp-caption{max-width:100%};</style><div style=\"white-space: -moz-pre-wrap !important; white-space: -pre-wrap;white-space: -o-pre-wrap; white-space: pre-wrap;white-space: normal;\">" + extractedContent + "</div>", "text/html", "UTF-8", null);
                            }
                        } else {
                            fragment. webView.loadDataWithBaseURL(null, "<style>a{color:#FE5C75}img{display: inline; height: auto; max-width: 100%;}div.wp-caption{max-width:100%};</style><div style=\"white-space: -moz-pre-wrap !important; white-space: -pre-wrap;white-space: -o-pre-wrap; white-space: pre-wrap;white-space: normal;\">" + extractedContent + "</div>", "text/html", "UTF-8", null);
                        }

                        // Check for the images embedded in the webpage and binds them suitably.
                        fragment. extractImageUrls(extractedContent);

                        // Retrieve featured image block from JSON.
                        final JSONObject featuredImage = article.getJSONObject("featured_image");

                        // Extract image url from featured image.
                        fragment. articleImageUrl = featuredImage.getString("guid");

                        Log.d("SingleArticleFragment", "Image\t" + fragment. articleImageUrl);

                        // Shared by every gallery ImageView: full width, natural height, and a
                        // 10-pixel bottom margin between images.
                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 10);


                        // Glide.with needs a live activity; if the fragment has lost it, the
                        // avatar is simply not loaded.
                        if (fragment. getActivity() != null) {
                            com.bumptech.glide.Glide.with(fragment. getActivity()).load(author.getString("avatar")).bitmapTransform(new AuthorImageTransform(fragment. getActivity())).placeholder(R.drawable.imgo).into(fragment. profileImage);
                        }

                        // Both the avatar and the name open the author screen; the listeners read
                        // authorSlug and articleAuthor at click time.
                        fragment. profileImage.setOnClickListener(new AuthorAvatarClickListener( this) );

                        fragment. authorView.setOnClickListener(new AuthorNameClickListener( this) );

                        // The category loop keeps overwriting, so the last entry whose ID is not 1
                        // wins. If every entry has ID 1, articleCategory and categorySlug keep
                        // their earlier values, possibly null.
                        JSONObject termsCategory = article.getJSONObject("terms");
                        JSONArray categoryArray = termsCategory.getJSONArray("category");
                        for (int i = 0; i < categoryArray.length(); ++i) {
                            if (categoryArray.getJSONObject(i).getInt("ID") != 1) {
                                fragment. articleCategory = categoryArray.getJSONObject(i).getString("name");
                                fragment. categorySlug = categoryArray.getJSONObject(i).getString("slug");
                            }
                        }
                        if (fragment. articleCategory != null) {
                            final CharSequence categoryText = Html.fromHtml(fragment. articleCategory);
                            // A name of 15 or more characters becomes its first 13 characters plus
                            // "..."; a 20-character name therefore shows as 16 characters.
                            if (categoryText.length() >= 15) {
                                fragment. categoryView.setText(String.valueOf(categoryText.subSequence(0, 13) + "..."));
                            } else {
                                fragment. categoryView.setText(categoryText);
                            }
                        }
                        // More than one embedded image leads to the in-place gallery with a
                        // half-screen panel. Otherwise the featured image is loaded, and the panel
                        // height is computed from its height later.
                        if (fragment. imageUrls.size() > 1) {

                            if (fragment. categorySlug != null) {
                                // Related posts start here only on the gallery path; on the other
                                // path FeaturedImageLoadTask starts them after the image arrives.
                                fragment. bgTask = new RelatedPostsLoadTask(fragment);
                                fragment. bgTask.execute(new String[]{AppConfig.baseUrl + "posts/?filter[category_name]=" + fragment. categorySlug});
                            }

                            // Show half of the screen as the sliding panel.
                            fragment. slidingPanel.setPanelHeight(fragment. screenHeight / 2);

                            // Loading the URLs of the image in the image container
                            for (int i = 0; i <= fragment. imageUrls.size(); i++) {

                                // After the last image, add a spacer with the minimum image height.
                                if (i == fragment. imageUrls.size()) {
                                    // The loop runs one step past the last index to add this empty
                                    // spacer of panelPeekHeight, so the last image can scroll
                                    // clear of the peeking panel.
                                    final ImageView im = new ImageView(fragment. getActivity());
                                    im.setMinimumHeight(fragment. panelPeekHeight);
                                    fragment. imageContainer.addView(im);
                                } else {
                                    // Each ImageView is stretched to full width and keeps its
                                    // aspect ratio through adjustViewBounds.
                                    final ImageView im = new ImageView(fragment. getActivity());
                                    im.setScaleType(ImageView.ScaleType.FIT_XY);
                                    im.setAdjustViewBounds(true);
                                    im.setLayoutParams(layoutParams);

                                    // Inserting the image via Glide
                                    if (fragment. getActivity() != null) {
                                        // The test is a substring match on ".gif", so any URL
                                        // containing it is loaded as an animated GIF with a
                                        // cross-fade.
                                        if (fragment. imageUrls.get(i).contains(".gif")) {
                                            com.bumptech.glide.Glide.with(fragment. getActivity()).load(fragment. imageUrls.get(i)).asGif().crossFade().into(im);
                                        } else {
                                            com.bumptech.glide.Glide.with(fragment. getActivity()).load(fragment. imageUrls.get(i)).into(im);
                                        }
                                    }
                                    // Views are added even when no activity is available to load
                                    // into them.
                                    fragment. imageContainer.addView(im);
                                }
                            }
                            // Hiding the Loading view
                            fragment. progressLayout.setVisibility(View.INVISIBLE);
                        } else {

                            // The featured image loads in its own task; that task also hides
                            // progressLayout once it finishes.
                            fragment. imageTask = new FeaturedImageLoadTask(fragment);
                            fragment. imageTask.execute(new String[]{fragment. articleImageUrl});

                            fragment. imageContainer.setOnTouchListener(new NoOpTouchListener( this) );
                        }
                    } catch (JSONException e) {
                        // Any missing key or wrong type stops binding at that point; values set
                        // before the failure remain on screen.
                        e.printStackTrace();
                        // The loading view goes; a response without an article shows the retry view.
                        fragment. progressLayout.setVisibility(View.INVISIBLE);
                        // An article that parsed but lacked a later field keeps the partial
                        // content visible; only a failure before article was assigned brings back
                        // the retry view.
                        if (article == null) {
                            fragment. swipeLayout.setVisibility(View.VISIBLE);
                            fragment. slidingPanel.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Attached on every non-null result, including the offline case, so the panel-height
            // behaviour is always wired.
            fragment. dragLayout.setOnTouchListener(new ArticlePanelTouchListener( this) );

            fragment. cardView.setOnTouchListener(new ImagePanelTouchListener( this) );
        }

        // Places the showcase button at the bottom left with a 12 dp margin on each side; density
        // turns dp into pixels, so 12 dp is 36 px at density 3.0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        float density = fragment. getResources().getDisplayMetrics().density;
        final int padding = (int) (density * 12);
        params.setMargins(padding, padding, padding, padding);

        // The static flag is cleared on first use, so the slideshow showcase button is offered at
        // most once per process, and never after onboarding has stored "board_first".
        if (AppConfig.featureEnabled && !fragment. onBoardValue.equals("board_first")) {
            AppConfig.featureEnabled = false;
            fragment. slideshowButton.setVisibility(View.VISIBLE);

            fragment. slideshowButton.setOnClickListener(new SlideshowShowcaseClickListener( this, params));
        }
    }

}
