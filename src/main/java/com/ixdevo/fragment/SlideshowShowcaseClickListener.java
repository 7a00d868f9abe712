/*
 * The first step of the first-run tour: tapping the slideshow button hides it and shows a material
 * showcase on the target view. BookmarkShowcaseListener then runs the bookmark step, and
 * OnboardingShowcaseListener records completion. Each step replaces the fragment's showcaseView
 * field, so every listener acts on the showcase currently shown.
 */
package com.ixdevo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.ixdevo.R;

/**
 * <code>SlideshowShowcaseClickListener</code> shows the slideshow showcase, which leads to the bookmark showcase.
 */
class SlideshowShowcaseClickListener implements View.OnClickListener {

    final ArticleLoadTask owner;
    /**
     * The button placement built in ArticleLoadTask; it is kept here so BookmarkShowcaseListener
     * can read it through parent.params.
     */
    final RelativeLayout.LayoutParams params;

    SlideshowShowcaseClickListener( final ArticleLoadTask owner, final RelativeLayout.LayoutParams params ) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        // The button is hidden first, so the tour cannot be started twice from the same screen.
        owner.fragment. slideshowButton.setVisibility(View.GONE);
        final ViewTarget target = new ViewTarget(R.id.transparent1, owner.fragment. getActivity());

        // hideOnTouchOutside lets a tap anywhere dismiss the showcase, which is what starts the
        // next step.
        owner.fragment. showcaseView = new ShowcaseView.Builder(owner.fragment.getActivity()).withMaterialShowcase().setTarget(target)
                .setContentTitle("Slideshow\n\n")
                .setContentText("Click here to view all the images in this article as a slideshow. Swipe away through the images!")
                .setStyle(R.style.CustomShowcaseTheme2)
                .setShowcaseEventListener(owner.fragment)
                .replaceEndButton(R.layout.view_custom_button)
                .hideOnTouchOutside()
                .setShowcaseEventListener(new BookmarkShowcaseListener( this))
                .build();

        owner.fragment. showcaseView.setButtonPosition(params);
    }

}
