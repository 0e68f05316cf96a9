/*
 * Startup screen that makes sure the local SQLite content matches the server before opening
 * MainActivity. It starts OneSignal notifications, then checks the network: with none, a dialog
 * sends the user to the home screen. With no database file, getData downloads all content.
 * Otherwise the server's version string is compared with the stored one: a match opens
 * MainActivity, and a mismatch clears both tables and downloads again. After a download,
 * setVersion fetches the version, stores it and opens MainActivity. All requests go through
 * Retrofit callbacks.
 */
package dddd.com.elacor.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.OneSignal;

import dddd.com.elacor.R;
import dddd.com.elacor.api.Api;
import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.Content;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Splashscreen extends AppCompatActivity {
    /**
     * The endpoint comes from the "content.server" system property, with a fixed default; the
     * adapter is built when the field is first set, before onCreate runs.
     */
    final RestAdapter restadapter = new RestAdapter.Builder().setEndpoint(System.getProperty("content.server", "https://www.content-server.example")).build();
    /**
     * A Retrofit proxy for the Api interface, shared by every request made here.
     */
    Api api = restadapter.create(Api.class);
    /**
     * clearDatabase deletes all rows from this table and from TABLE_VERSION.
     */
    private static final String TABLE_CONTENT = "content";
    private static final String TABLE_VERSION = "versions";
    /**
     * Holds the last version string the server returned.
     */
    private String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // Enable notifacations
        OneSignal.startInit(this).init();
        // Shows notifications even while the app is in the foreground.
        OneSignal.enableNotificationsWhenActive(true);

        //Check internet connection
        if (isNetworkConnected()) {
            intervaltoLoad();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

            builder.setTitle("Erro de Conexão");
            builder.setMessage("Verifique a sua ligação à Internet");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the splash screen and moves the user to the home screen, since
                    // nothing can load without a network.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            builder.show();
        }
    }

    /**
     * Chooses between a first download and a version check; it checks the network again before
     * doing either.
     */
    public void intervaltoLoad() {
        //Min internet connection check if necessary
        if (!isNetworkConnected()) {
            Toast.makeText(getApplicationContext(), "no connection", Toast.LENGTH_SHORT).show();
        } else {
            //check if database is created?
            if (!checkDataBase()) {
                // No database file exists yet, so all content is downloaded and then the version
                // is stored.
                getData();
            } else {
                // The server's version string decides whether the cached content is kept.
                api.checkUpadte(new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {

                        DatabaseHelper db = new DatabaseHelper(Splashscreen.this);
                        String dbVersion = db.getCurrentVersion();
                        currentVersion = s;


                        Log.e("NETVERSION", "" + s);
                        Log.e("BDVERSION", "" + dbVersion);

                        // For example, server "4" and stored "4" opens MainActivity right away;
                        // server "4" and stored "3" clears the tables and downloads again.
                        if (currentVersion.equals(dbVersion)) {
                            startActivity(new Intent(getApplicationContext(),MainActivity.class));
                            finish();
                        } else {
                            clearDatabase(Splashscreen.this);
                            getData();
                            Log.e("CURRENTVERSION", "CLEAN");
                        }
                        db.close();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only a toast is shown, and the app stays on the splash
                        // screen.
                        Toast.makeText(Splashscreen.this, "Fail to Load!", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }
    }

    //internet Connection check
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected here.
        return cm.getActiveNetworkInfo() != null;
    }

    //Check if DB exists
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        // The file name must be the one DatabaseHelper uses, or the database is always treated as
        // missing.
        File path = getDatabasePath("ElacorDb");
        String db_path = path.getAbsolutePath();
        try {
            // A missing or unreadable file throws SQLiteException, which leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(db_path, null,
                    SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
            Log.e("DATABSE", "CHECK");
        } catch (SQLiteException e) {
            Log.e("SQLException", "" + e);

        }

        // True only when the file opened read-only without error.
        return checkDB == null ? false : true;
    }

    //Retrive Content and add information to DB
    public void getData() {
        final DatabaseHelper dba = new DatabaseHelper(Splashscreen.this);

        // Content rows and the version are written only after this request succeeds; on failure a
        // toast is shown and nothing is stored.
        api.getData(new Callback<ArrayList<Content>>() {
            @Override
            public void success(ArrayList<Content> contentData, Response response) {

                for (int i = 0; i < contentData.size(); i++) {

                    // Rows are inserted one at a time, in the order the server sent them.
                    dba.addContent(contentData.get(i));
                }
                // The version is stored, and MainActivity opened, only once all content is stored.
                setVersion();// add version to DB
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("RETRO", "FAIL");
                Toast.makeText(Splashscreen.this, "Fail to load GetData", Toast.LENGTH_SHORT).show();
            }
        });


        dba.close();
    }

    //Clear the databse table
    public void clearDatabase(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        // A null where clause deletes every row, so the table is emptied but not dropped.
        database.delete(TABLE_CONTENT, null, null);
        database.delete(TABLE_VERSION, null, null);
        database.close();
    }

    //Update current version
    public void setVersion() {
        // Makes a second version request so that the stored version matches the content just
        // downloaded.
        api.checkUpadte(new Callback<String>() {
            // Created when the callback object is created, and closed when the request ends.
            DatabaseHelper datab = new DatabaseHelper(Splashscreen.this);

            @Override
            public void success(String s, Response response) {

                Log.e("NETVERION", "" + s);
                // The version is stored before MainActivity opens, so the next start finds a match
                // and skips the download.
                datab.addVerstionToDB(s);
                datab.close();
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("VERSIONAPI", "FAIL");
                // On failure the helper is closed and the app stays on the splash screen; with no
                // version stored, the next start's comparison fails and everything is downloaded
                // again.
                datab.close();
            }
        });
    }


}
