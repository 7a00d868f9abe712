/*
 * Creates and versions the local SQLite database and offers direct SQL helpers for bookmarks and
 * categories. Each helper opens the database through getWritableDatabase and closes it before
 * returning, so no connection is held between calls. In a bookmark row, the bookmark and read
 * columns act as flags. Only the value 1 is picked up by getBookmarks, getBookmarkedEntryIds and
 * getReadEntryIds. insertBookmark leaves both unset, so updateBookmarkFlag(1, id) must follow
 * before the row counts as a bookmark.
 */
package com.ixdevo.provider.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixdevo.model.Article;
import com.ixdevo.model.Category;

import java.util.ArrayList;

/**
 * Open helper for ixdevo.db with three tables. ixdevo is served by the provider; category
 * and bookmark are used through the methods below.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ixdevo.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs the next time
     * the database is opened.
     */
    private static final int DB_VERSION = 3;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE ixdevo (" +
                        "_id INTEGERAUTOINCREMENT," +
                        "entry_id INTEGER PRIMARY KEY," +
                        "title TEXT," +
                        "author TEXT," +
                        "imageurl TEXT," +
                        "maincategory TEXT," +
                        "subcategory TEXT," +
                        "authorid INTEGER," +
                        "authorimage TEXT)");
        db.execSQL(
                "CREATE TABLE category (" +
                        "maincat TEXT," +
                        "slug TEXT," +
                        "subcat TEXT UNIQUE)");

        // entry_id is the primary key, so each article has at most one row. getBookmarks reads
        // this table by column position, so the column order here matters.
        db.execSQL(
                "CREATE TABLE bookmark (" +
                        "entry_id INTEGER PRIMARY KEY," +
                        "title TEXT," +
                        "author TEXT," +
                        "imageurl TEXT," +
                        "maincategory TEXT," +
                        "bookmark INTEGER," +
                        "read INTEGER," +
                        "link TEXT)");

    }

    /**
     * Only the category table is dropped and recreated; ixdevo and bookmark keep their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < newVersion) {
            Log.w(IxdeVoProvider.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

            db.execSQL("ALTER TABLE catgeory RENAME TO category");
            db.execSQL("DROP TABLE IF EXISTS category");
        }
        // After the drop, the category table is recreated empty; its rows come back only through
        // insertCategory.
        db.execSQL(
                "CREATE TABLE category (" +
                        "maincat TEXT," +
                        "slug TEXT," +
                        "subcat TEXT UNIQUE)");

    }

    /**
     * readFlag and entryId are ints, so the concatenated statement contains only numbers. An
     * entryId with no row updates nothing and raises no error.
     */
    public void updateReadStatus(int readFlag, int entryId) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(" update bookmark" +
                " set read = " + readFlag +
                " where entry_id = " + entryId + " ");
        db.close();
    }

    /**
     * A second insert with the same entry_id breaks the primary key and execSQL throws
     * SQLException. The bookmark and read columns are left NULL.
     */
    public void insertBookmark(int id, String title, String autor, String image, String maincat, String url) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("insert into bookmark(entry_id,title,author,imageurl,maincategory,link)" +
                " values( ?,?,?,?,?,? )", new Object[]{id, title, autor, image, maincat, url});

        db.close();
    }


    public void updateBookmarkFlag(int bookmarkFlag, int entryId) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(" update bookmark" +
                " set bookmark = " + bookmarkFlag +
                " where entry_id = " + entryId + " ");
        db.close();
    }

    /**
     * The do/while runs only after moveToFirst succeeds, so an empty result gives an empty list
     * rather than null.
     */
    public ArrayList<Integer> getReadEntryIds() {

        ArrayList<Integer> entryIds = new ArrayList<Integer>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT entry_id FROM bookmark where read = 1 ", null);

        if (cursor.moveToFirst()) {
            do {
                entryIds.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        return entryIds;

    }

    public ArrayList<Integer> getBookmarkedEntryIds() {

        ArrayList<Integer> entryIds = new ArrayList<Integer>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT entry_id FROM bookmark where bookmark = 1 ", null);

        if (cursor.moveToFirst()) {
            do {
                entryIds.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        return entryIds;

    }

    public ArrayList<Article> getBookmarks() {

        ArrayList<Article> articles = new ArrayList<Article>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM bookmark where bookmark = 1 ", null);

        if (cursor.moveToFirst()) {
            do {
                Article article = new Article();
                // SELECT * returns columns in table order: 0 entry_id, 1 title, 2 author, 3
                // imageurl, 4 maincategory, 5 bookmark, 6 read, 7 link. The flags at 5 and 6 are
                // not copied into the Article.
                article.setId(cursor.getInt(0));
                article.setTitle(cursor.getString(1));
                article.setAuthorName(cursor.getString(2));
                article.setImage(cursor.getString(3));
                article.setCategoryName(cursor.getString(4));
                article.setUrl(cursor.getString(7));

                articles.add(article);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        return articles;

    }

    public void insertCategory(String main_category, String slug, String sub_category) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Values are bound by position in the table's column order (maincat, slug, subcat). A
        // repeated subcat breaks its UNIQUE constraint and execSQL throws.
        db.execSQL(" insert into category values( ?,?,? )", new Object[]{main_category, slug, sub_category});
        db.close();

    }

    public ArrayList<Category> getSubcategories(String mainCategory) {

        ArrayList<Category> categories = new ArrayList<Category>();
        String query = "SELECT subcat,slug FROM category where maincat = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches maincat exactly. String.valueOf turns a null argument into the text "null", so
        // null finds only a category stored under that literal name.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mainCategory)});

        if (cursor.moveToFirst()) {
            do {

                Category category = new Category();
                category.setSubCategory(cursor.getString(0));
                category.setSlug(cursor.getString(1));

                categories.add(category);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return categories;

    }
    
    public ArrayList<Category> getMainCategories(){

        ArrayList<Category> categories = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // DISTINCT collapses rows that share a maincat, giving one Category per main name with
        // only mainCategory set. There is no ORDER BY, so the order is whatever SQLite returns.
        Cursor cursor = db.rawQuery("SELECT distinct(maincat) FROM category" ,null);
        
        if(cursor.moveToFirst()){
            do {
                Category category = new Category();
                category.setMainCategory(cursor.getString(0));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return categories;
    }

}
