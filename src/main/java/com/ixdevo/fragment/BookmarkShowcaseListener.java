package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.ixdevo.R;

/**
 * <code>BookmarkShowcaseListener</code> hides the slideshow showcase and shows the bookmark showcase.
 */
class BookmarkShowcaseListener implements com.github.a.a.k {

    final SlideshowShowcaseClickListener parent;

    BookmarkShowcaseListener( final SlideshowShowcaseClickListener parent ) {
        this.parent = parent;
    }

    @Override
    public void a(com.github.a.a.w showcaseView) {
    }

    @Override
    public void b(com.github.a.a.w showcaseView) {
        parent.owner.fragment. showcase.setVisibility(View.GONE);
        final com.github.a.a.a.c target = new com.github.a.a.a.c(R.id.transparent2, parent.owner.fragment. getActivity());

        parent.owner.fragment. showcase = new com.github.a.a.ab(parent.owner.fragment.getActivity()).b().a(target)
                .a("Bookmark Article\n\n")
                .b("Click on this icon to bookmark this article as favorite. All favorited articles appear under \"Bookmarks\" section to read anytime.")
                .a(R.style.CustomShowcaseTheme2)
                .a(parent.owner.fragment)
                .b(R.layout.view_custom_button)
                .c()
                .a(new OnboardingShowcaseListener( this))
                .a();

        parent.owner.fragment. showcase.setButtonPosition(parent.params);
    }

    @Override
    public void c(com.github.a.a.w showcaseView) {

    }

    @Override
    public void a(MotionEvent event) {

    }


}
