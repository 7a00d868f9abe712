/*
 * Orders articles by position, highest first: comparing positions 3 and 7 returns 7 - 3 = 4, so
 * the article at 3 sorts after the one at 7.
 */
package com.ixdevo.model;

import java.util.Comparator;

final class ArticlePositionComparator implements Comparator<Article> {
    @Override
    public int compare(Article o1, Article o2) {
        return comparePositions(o1, o2);
    }

    public int comparePositions(Article article1, Article article2) {

        int firstArticlePosition = article1.getPosition();
        int secondArticlePosition = article2.getPosition();

        return secondArticlePosition - firstArticlePosition;

    }

}
