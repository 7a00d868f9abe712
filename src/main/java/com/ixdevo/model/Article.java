/*
 * Holds one article's data as plain fields with getters and setters; unset strings stay null and
 * unset ints stay 0. The search tasks fill title, snippet, image, url and path, and the page
 * listener reads url, author and category. Being Serializable, an Article can be put into a Bundle
 * or an Intent extra.
 */
package com.ixdevo.model;

import java.io.Serializable;
import java.util.Comparator;

public class Article implements Serializable {
    /**
     * Shared comparator that sorts by position with the largest first; see
     * ArticlePositionComparator.
     */
    public static Comparator<Article> positionComparator = new ArticlePositionComparator();

    /**
     * Read by positionComparator to order articles.
     */
    public int getPosition() {
        return position;
    }

    private int position;
    private String title;
    private String snippet;
    private String path;
    private String authorAvatar;
    private String authorName;
    private String categoryName;
    /**
     * The full og:url link; path holds the same link with the site's article prefix removed.
     */
    private String url;
    /**
     * The og:image value from search results; it stays null when a result has none.
     */
    private String image;
    private int id;
    private int authorId;
    private String avatarUrl;
    private String authorSlug;

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public int getId() {
        return id;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAuthorSlug() {
        return authorSlug;
    }

    public void setAuthorSlug(String authorSlug) {
        this.authorSlug = authorSlug;
    }
}
