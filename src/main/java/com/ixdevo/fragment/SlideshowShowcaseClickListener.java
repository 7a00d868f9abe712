package com.ixdevo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixdevo.R;

/**
 * <code>SlideshowShowcaseClickListener</code> shows the slideshow showcase, which leads to the bookmark showcase.
 */
class SlideshowShowcaseClickListener implements View.OnClickListener {

    final ArticleLoadTask owner;
    final RelativeLayout.LayoutParams params;

    SlideshowShowcaseClickListener( final ArticleLoadTask owner, final RelativeLayout.LayoutParams params ) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        owner.fragment. slideshowButton.setVisibility(View.GONE);
        final com.github.a.a.a.c target = new com.github.a.a.a.c(R.id.transparent1, owner.fragment. getActivity());

        owner.fragment. showcase = new com.github.a.a.ab(owner.fragment.getActivity()).b().a(target)
                .a("Slideshow\n\n")
                .b("Click here to view all the images in this article as a slideshow. Swipe away through the images!")
                .a(R.style.CustomShowcaseTheme2)
                .a(owner.fragment)
                .b(R.layout.view_custom_button)
                .c()
                .a(new BookmarkShowcaseListener( this))
                .a();

        owner.fragment. showcase.setButtonPosition(params);
    }

}
