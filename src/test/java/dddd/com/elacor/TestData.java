package dddd.com.elacor;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.shadows.ShadowDialog;

import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.Content;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/** The stub server's content, stored row by row as the start stores what it downloads. */
final class TestData {
    static final String CONTENT = "stubs/server/data/contentandroid.json";

    static ArrayList<Content> content() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(CONTENT), "UTF-8")) {
            return new Gson().fromJson(in, new TypeToken<ArrayList<Content>>() { }.getType());
        }
    }

    /** The title of the support AlertDialog shown last, or null when none is showing. */
    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    static void storeContent(Context context) throws IOException {
        DatabaseHelper db = new DatabaseHelper(context);
        for (Content row : content()) {
            db.addContent(row);
        }
        db.close();
    }
}
