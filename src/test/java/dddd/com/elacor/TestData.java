package dddd.com.elacor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.Content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import stubserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stub server's content, stored row by row as the start stores what it downloads. */
final class TestData {
    /**
     * Relative to the working directory; the same file the stub server serves as content.
     */
    static final String CONTENT = "stubs/server/data/contentandroid.json";

    static ArrayList<Content> content() throws IOException {
        // Read as UTF-8 whatever the platform default is.
        try (Reader in = new InputStreamReader(new FileInputStream(CONTENT), "UTF-8")) {
            return new Gson().fromJson(in, new TypeToken<ArrayList<Content>>() { }.getType());
        }
    }

    /** Title and message of the support AlertDialog shown last, or null when none is showing. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog also counts as none.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The title is looked up by appcompat's id, so this only works for support AlertDialogs.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
                + "\n" + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    /** The intent that the app hands to the share chooser it opened last. */
    static Intent shared() throws Exception {
        Intent chooser = Device.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The file of a shared picture stream: a PNG written under Downloads. */
    static File sharedPng(Intent share) {
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The parent must be exactly the public Downloads folder, not a subfolder.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);
        return file;
    }

    /** The device's last known location, as its GPS last saw it. */
    static void locateDeviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time so the fused location stub, which picks the newest fix
        // across providers, takes this one.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static void storeContent(Context context) throws IOException {
        DatabaseHelper db = new DatabaseHelper(context);
        // Rows are stored in the file's order, one addContent each.
        for (Content row : content()) {
            db.addContent(row);
        }
        db.close();
    }
}
