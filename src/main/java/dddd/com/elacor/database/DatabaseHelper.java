/*
 * Stores Content rows and version strings in a local SQLite database with two tables, one for
 * content and one holding version values. Writers open the database, insert one row and close it.
 * Readers run a query and map each row to a Content by column position, so the column order in the
 * CREATE statement and the index in every getString call must stay in step. The three list readers
 * differ only in the cat value they filter on, and a schema version bump drops and recreates both
 * tables.
 */
package dddd.com.elacor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dddd.com.elacor.models.Content;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DATABASE";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ElacorDb";

    private static final String TABLE_CONTENT = "content";
    private static final String TABLE_VERSION = "versions";

    private static final String KEY_ORDER = "ordering";
    private static final String KEY_CAT = "cat";
    private static final String KEY_TITLE = "title";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOGO = "logo";
    private static final String KEY_LISTA = "lista";
    private static final String KEY_PIC = "picture";
    private static final String KEY_TEXT = "text";
    private static final String KEY_VERSION = "version";

    String Create_Version_Table = "CREATE TABLE " + TABLE_VERSION + " ( "
            + KEY_VERSION + " TEXT)";
    /**
     * Column order here is what the readers' cursor indexes rely on: ordering is 0, cat is 1, and
     * so on through text at 7, so inserting or reordering a column shifts every getString index
     * below.
     */
    String Create_Content_Table = "CREATE TABLE " + TABLE_CONTENT + " ( "
            + KEY_ORDER + " TEXT, "
            + KEY_CAT + " INTEGER, "
            + KEY_TITLE + " TEXT, "
            + KEY_NAME + " TEXT, "
            + KEY_LOGO + " TEXT, "
            + KEY_LISTA + " TEXT, "
            + KEY_PIC + " TEXT, "
            + KEY_TEXT + " TEXT" + " )";

    /**
     * The database file is opened lazily on the first getWritableDatabase or getReadableDatabase
     * call, which is when onCreate or onUpgrade runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creates Table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, or after onUpgrade has dropped the
        // tables.
        db.execSQL(Create_Version_Table);
        db.execSQL(Create_Content_Table);
    }

    // Upgrades Table
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards every stored row instead of migrating it, so content and versions must be
        // stored again after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VERSION);
        onCreate(db);
    }

    // Adding Version
    public void addVerstionToDB(String newVersion) {
        // Inserts a new row rather than replacing one, so the table keeps every version ever added
        // and getCurrentVersion picks the last.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_VERSION, newVersion);

        db.insert(TABLE_VERSION, null, values);
        db.close();
    }

    // Getting current version
    public String getCurrentVersion() {
        // Returned unchanged when the versions table has no rows, so callers can compare against
        // this marker to tell that no version was stored yet.
        String result = "empty";
        String selectQuery = "SELECT  * FROM " + TABLE_VERSION;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            // With several rows, the last one inserted is the current version.
            cursor.moveToLast();
            // Index 0 is the only column, version.
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    // Adding new content
    public void addContent(Content content) {
        Log.e(TAG, "Add CONTENT");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Each getter value is stored as returned; a null value is stored as SQL NULL.
        values.put(KEY_ORDER, content.getOrdering());
        values.put(KEY_CAT, content.getCat());
        values.put(KEY_TITLE, content.getTitle());
        values.put(KEY_NAME, content.getName());
        values.put(KEY_LOGO, content.getLogo());
        values.put(KEY_LISTA, content.getLista());
        values.put(KEY_PIC, content.getPicture());
        values.put(KEY_TEXT, content.getText());
        // insert signals failure by returning -1 rather than throwing.
        db.insert(TABLE_CONTENT, null, values);
        db.close();
    }

    // Getting single content
    public Content getContent(int order) {
        // ordering is a TEXT column, so the int is turned into its decimal string before binding;
        // order 12 is matched against the text "12".
        String id = new Integer(order).toString();
        SQLiteDatabase db = this.getReadableDatabase();
        Content content = new Content();
        String selectQuery = "SELECT * FROM " + TABLE_CONTENT + " WHERE " + KEY_ORDER + "=?";
        // The value is bound through the ? placeholder, so it needs no quoting.
        Cursor c = db.rawQuery(selectQuery, new String[]{id});
        // When no row matches, the Content is returned with none of its setters called; when
        // several rows share the ordering value, the first one the cursor yields is used.
        if (c.moveToFirst()) {
            content.setOrdering(c.getString(0));
            content.setCat(c.getString(1));
            content.setTitle(c.getString(2));
            content.setName(c.getString(3));
            content.setLogo(c.getString(4));
            content.setLista(c.getString(5));
            content.setPicture(c.getString(6));
            content.setText(c.getString(7));
        }
        c.close();
        return content;
    }

    // Getting All Content
    public ArrayList<Content> getAllContent() {
        ArrayList<Content> contentList = new ArrayList<Content>();
        // Only rows whose cat column equals the text tuna are returned; the other two list readers
        // build the same query with a different cat value.
        String selectQuery = "SELECT * FROM " + TABLE_CONTENT + " WHERE " + KEY_CAT + " = " + '"' + "tuna" + '"';

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty result, so the do-while body never runs and an empty
        // list is returned.
        if (cursor.moveToFirst()) {
            do {
                Content content = new Content();
                content.setOrdering(cursor.getString(0));
                content.setCat(cursor.getString(1));
                content.setTitle(cursor.getString(2));
                content.setName(cursor.getString(3));
                content.setLogo(cursor.getString(4));
                content.setLista(cursor.getString(5));
                content.setPicture(cursor.getString(6));
                content.setText(cursor.getString(7));
                contentList.add(content);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentList;
    }

    // Getting All Convidados
    public ArrayList<Content> getAllConvidados() {
        ArrayList<Content> contentList = new ArrayList<Content>();
        // Same mapping as getAllContent, filtered to cat convidado; ConvidadosListActivity shows
        // this list.
        String selectQuery = "SELECT * FROM " + TABLE_CONTENT + " WHERE " + KEY_CAT + " = " + '"' + "convidado" + '"';

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Content content = new Content();
                content.setOrdering(cursor.getString(0));
                content.setCat(cursor.getString(1));
                content.setTitle(cursor.getString(2));
                content.setName(cursor.getString(3));
                content.setLogo(cursor.getString(4));
                content.setLista(cursor.getString(5));
                content.setPicture(cursor.getString(6));
                content.setText(cursor.getString(7));
                contentList.add(content);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentList;
    }

    // Getting All Mensagens
    public ArrayList<Content> getAllMensagens() {
        ArrayList<Content> contentList = new ArrayList<Content>();
        // Same mapping again, filtered to cat mensagens for MensagensListActivity.
        String selectQuery = "SELECT * FROM " + TABLE_CONTENT + " WHERE " + KEY_CAT + " = " + '"' + "mensagens" + '"';

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Content content = new Content();
                content.setOrdering(cursor.getString(0));
                content.setCat(cursor.getString(1));
                content.setTitle(cursor.getString(2));
                content.setName(cursor.getString(3));
                content.setLogo(cursor.getString(4));
                content.setLista(cursor.getString(5));
                content.setPicture(cursor.getString(6));
                content.setText(cursor.getString(7));
                contentList.add(content);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentList;
    }
}
