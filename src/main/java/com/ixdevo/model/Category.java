package com.ixdevo.model;

/**
 * One row of the category table: a main category, and a subcategory with its slug.
 */
public class Category {
    private String mainCategory;
    private String subCategory;
    private String slug;

    public String getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
