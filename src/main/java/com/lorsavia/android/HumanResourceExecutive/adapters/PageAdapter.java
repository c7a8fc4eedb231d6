/*
 * Stores visited article ids and article bookmarks in a local SQLite database with two tables. A
 * nested open helper creates both tables on first use. Callers construct the adapter, call open()
 * to get the writable database, run the insert, query and delete methods, then call close(). Every
 * data method uses the db field set by open(), so calling one before open() fails. The query
 * methods return cursors already positioned on their first row, and the caller closes them.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PageAdapter{

	private static final String TAG = "DatabaseAdapter"; 
	
	private static final String DATABASE_NAME = "visited.db";  
  
	/**
	 * Because onUpgrade has no steps, raising this version keeps the existing tables and rows
	 * unchanged.
	 */
	private static final int DATABASE_VERSION = 1;   
    // Table for visited links  
	private static final String TABLE_VISITED_LINKS = "visited_links";
	
	private static final String COLUMN_CMS_ID = "cms_id";
	
	private static final String TABLE_BOOKMARKS = "bookmarks";
	//Columns specific to bookmarks
	private static final String COLUMN_ARTICLE_ID = "article_id";
	private static final String COLUMN_IMG_URL = "img_url";
	private static final String COLUMN_FIRST_PAGE_NUMBER = "first_page_number";
	private static final String COLUMN_ARTICLE_TITLE = "article_title";
	private static final String COLUMN_SHORT_TITLE = "short_title";
	private static final String COLUMN_ARTICLE_TEASER = "article_teaser";
	private static final String COLUMN_SAVED_ON = "saved_on";
	private static final String COLUMN_DOCUMENT_ID = "document_id";

	//Sql statement for table creation
    private static final String CREATE_TABLE_VISITED_LINKS = "create table " + TABLE_VISITED_LINKS + "( _id integer primary key autoincrement, "  
        + COLUMN_CMS_ID + " text not null);";

    /**
     * article_id is UNIQUE, so bookmarking an article that is already bookmarked fails the insert
     * instead of adding a second row.
     */
    private static final String CREATE_TABLE_BOOKMARKS = "create table " + TABLE_BOOKMARKS + "( _id integer primary key autoincrement, "  
            + COLUMN_ARTICLE_ID + " text UNIQUE not null, "
            + COLUMN_IMG_URL + " text , "
            + COLUMN_FIRST_PAGE_NUMBER + " integer , "
            + COLUMN_ARTICLE_TITLE + " text , "
            + COLUMN_SHORT_TITLE + " text , "
            + COLUMN_ARTICLE_TEASER + " text , "
            + COLUMN_DOCUMENT_ID + " integer , "   
            + COLUMN_SAVED_ON + " text );";

    
    private static class DatabaseHelper extends SQLiteOpenHelper {  
        public DatabaseHelper(Context context) {  
            super(context, DATABASE_NAME, null, DATABASE_VERSION);  
        }  
  
        @Override  
        public void onCreate(SQLiteDatabase db) {  
        	// A failure here is only logged, which can leave the database without one or both
        	// tables; the visited table is created first.
        	try {
        		Log.d(TAG, "Creating database: " + CREATE_TABLE_VISITED_LINKS);
        		db.execSQL(CREATE_TABLE_VISITED_LINKS);
        		db.execSQL(CREATE_TABLE_BOOKMARKS);
        	} catch (SQLException e) {
        		Log.d(TAG, e.getMessage());
        	}
        }  
  
        @Override  
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  

        }  
    } 
  
    private DatabaseHelper dbHelper;   
    private SQLiteDatabase db;   
    private final Context sContext;  

    public PageAdapter(Context context)   
    {  
        sContext = context;  
        dbHelper = new DatabaseHelper(sContext);  
    }  
  
    public PageAdapter open() throws SQLException   
    {  
        // getWritableDatabase creates the database through onCreate on the first call.
        db = dbHelper.getWritableDatabase();  
        return this;  
    }  
  
    public void close()   
    {  
        dbHelper.close();  
    }  
// ---inserts a "visited" record---  
    public void markVisited(String cmsId)  
    {  
        ContentValues initialValues = new ContentValues();  
        initialValues.put(COLUMN_CMS_ID, cmsId);
        // cms_id has no uniqueness rule, so marking an id twice stores two rows, and queryVisited
        // then returns both.
        db.insert(TABLE_VISITED_LINKS, null, initialValues);  
    }  
  
// ---queries visited links by CMS id---  
    public Cursor queryVisited(String cmsId)   
    {  
        String[] columns = new String[] { COLUMN_CMS_ID }; 
        String selection = COLUMN_CMS_ID + "=?";
        String[] selectionArgs = { cmsId };
        // A null id is not bound as an argument, and = never matches NULL in SQL, so IS NULL is
        // used instead. Since cms_id is declared not null, this returns an empty cursor.
        if (cmsId == null) {
            selection = COLUMN_CMS_ID + " IS NULL";
            selectionArgs = null;
        }
        Cursor c = db.query(TABLE_VISITED_LINKS, columns, selection, selectionArgs, null, null, null);  
        if (c != null) {  
            // Positioning on the first row lets callers read column 0 directly once they have
            // checked the count.
            c.moveToFirst();  
        }  
        return c;  
    } 
    //Provides support for bookmarks
    //Add/remove bookmark passing values to corresponding columns 
    public long addBookmark(String articleId, String imgPath, int firstPageNumber, String articleTitle, String shortTitle, 
    		String articleTeaser, int documentId){
    	// Stays -1 when the insert breaks a constraint, such as a duplicate or null article id.
    	long result = -1;
    	try {
	        ContentValues initialValues = new ContentValues();  
	        initialValues.put(COLUMN_ARTICLE_ID, articleId);
	        initialValues.put(COLUMN_IMG_URL, imgPath);
	        initialValues.put(COLUMN_FIRST_PAGE_NUMBER, firstPageNumber);
	        initialValues.put(COLUMN_SHORT_TITLE, shortTitle);	        
	        initialValues.put(COLUMN_ARTICLE_TITLE, articleTitle);
	        initialValues.put(COLUMN_ARTICLE_TEASER, articleTeaser);
	        initialValues.put(COLUMN_DOCUMENT_ID, documentId);
	        // Timestamps are local time stored as text in a fixed-width, year-first form, so they
	        // sort in time order as strings.
	        initialValues.put(COLUMN_SAVED_ON, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	        result = db.insertOrThrow(TABLE_BOOKMARKS, null, initialValues);
    	} catch (SQLiteConstraintException e){
    		Log.d(TAG, e.getMessage());
    	}
		return result;  
    }
    
    public Cursor queryBookmarks(){
        // The column order differs from the table: short title comes before article title, so
        // readers using column indexes must follow this array.
        String[] columns = new String[]{COLUMN_ARTICLE_ID, COLUMN_IMG_URL, COLUMN_FIRST_PAGE_NUMBER, COLUMN_SHORT_TITLE, 
        		COLUMN_ARTICLE_TITLE, COLUMN_ARTICLE_TEASER,COLUMN_DOCUMENT_ID, COLUMN_SAVED_ON}; 
        Cursor c = db.query(TABLE_BOOKMARKS, columns, null, null, null, null, null);  
        if (c != null) {  
            c.moveToFirst();  
        }  
        return c;
    }
    
    public void removeBookmark(String articleId)  {  
    	// article_id is never null, so nothing would match
    	if (articleId == null) {
    		return;
    	}
    	// Removes at most one row, since article_id is unique.
    	db.delete(TABLE_BOOKMARKS, COLUMN_ARTICLE_ID + "=?", new String[] { articleId });
    }

}
