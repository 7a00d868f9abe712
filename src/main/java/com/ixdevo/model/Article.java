package com.ixdevo.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializable, and every field is a String or an int.
 */
public class Article implements Serializable {
    /**
     * Shared comparator that sorts articles by position, highest first.
     */
    public static Comparator<Article> positionComparator = new ArticlePositionComparator();

    /**
     * There is no setter, so position is 0 unless the object was restored by deserialization. In
     * that case positionComparator ranks all articles equal.
     */
    public int getPosition() {
        return position;
    }

    private int position;
    private String title;
    private String snippet;
    private String path;
    private String category;
    private String date;
    private String author;
    private String url;
    /**
     * Stays null when a search result has no og:image meta tag.
     */
    private String image;
    private int viewCount;
    private int readingTime;
    /**
     * All String fields are null until their setter is called. The int fields start at 0.
     */
    private String publishDate;
    private String updatedDate;

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setReadingTime(int readingTime) {
        this.readingTime = readingTime;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return category;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getReadingTime() {
        return readingTime;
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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
