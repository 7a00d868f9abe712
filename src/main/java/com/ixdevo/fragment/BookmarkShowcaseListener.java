/*
 * The second step of the first-run tour: when the slideshow showcase has finished hiding, this
 * hides it and builds the bookmark showcase, which hands off to OnboardingShowcaseListener for the
 * final step.
 */
package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.ixdevo.R;

/**
 * <code>BookmarkShowcaseListener</code> hides the slideshow showcase and shows the bookmark showcase.
 */
class BookmarkShowcaseListener implements OnShowcaseEventListener {

    final SlideshowShowcaseClickListener parent;

    BookmarkShowcaseListener( final SlideshowShowcaseClickListener parent ) {
        this.parent = parent;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // Only the DidHide callback acts; the other three callbacks are empty.
        parent.owner.fragment. showcaseView.setVisibility(View.GONE);
        final ViewTarget target = new ViewTarget(R.id.transparent2, parent.owner.fragment. getActivity());

        // The new showcase replaces the fragment's showcaseView field, so the next listener hides
        // this one rather than the slideshow showcase.
        parent.owner.fragment. showcaseView = new ShowcaseView.Builder(parent.owner.fragment.getActivity()).withMaterialShowcase().setTarget(target)
                .setContentTitle("Bookmark Article\n\n")
                .setContentText("Click on this icon to bookmark this article as favorite. All favorited articles appear under \"Bookmarks\" section to read anytime.")
                .setStyle(R.style.CustomShowcaseTheme2)
                .setShowcaseEventListener(parent.owner.fragment)
                .replaceEndButton(R.layout.view_custom_button)
                .hideOnTouchOutside()
                .setShowcaseEventListener(new OnboardingShowcaseListener( this))
                .build();

        // Reuses the bottom-left button placement that ArticleLoadTask built, so both steps put
        // the button in the same place.
        parent.owner.fragment. showcaseView.setButtonPosition(parent.params);
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent event) {

    }


}
