/*
 * Holds app-wide settings as public static fields: site and API URLs, menu tab titles and string
 * keys. None are final, so any code can reassign them. Values built from other fields, such as
 * postsByCategoryUrl and searchUrl, are joined once when the class loads and do not follow later
 * changes to baseUrl or siteUrl.
 */
package com.ixdevo.network;

public class AppConfig {
    public static String baseUrl = "http://www.site.example/wp-json/";
    /**
     * The category filter value is appended after the trailing "=".
     */
    public static String postsByCategoryUrl = baseUrl + "posts/?filter[cat]=";
    public static String currentCategory;

    public static String articlesTab = "articles";
    public static String articlesTitleKey = "articlesTitle";
    public static String positionKey = "Position";
    public static String authorArticlesKey = "Author_Articles";

    public static String homeTab = "Home";
    public static String bookmarksTab = "Bookmarks";
    public static String rateUsTab = "Rate Us";
    public static String shareUsTab = "Share Us";
    public static String aboutUsTab = "About Us";
    public static String contactUsTab = "Contact Us";

    public static String hdKey="hd";
    public static String miniKey = "Mini";

    public static String fragmentDataKey = "FragmentData";

    public static String siteUrl = "http://www.site.example";

    /**
     * The search API that SearchActivity asks; the words go at the end, then "&start=" for a
     * later page.
     */
    public static String searchUrl = siteUrl + "/customsearch/v1?q=";

    public static boolean featureEnabled = true;

    public static String searchTitleKey = "searchArticlesTitle";

    public static String analyticsKey="analytics";
    public static String authorAnalyticsKey="author_analytics";

    /**
     * Declared as a Boolean, so it stays null until set.
     */
    public static Boolean hasSeenIntro;

    public static String articleSchemaUrl = "http://schema.org/Article";
}
