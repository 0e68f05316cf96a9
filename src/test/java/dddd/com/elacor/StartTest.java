/*
 * Robolectric tests of what Splashscreen does at start against a stub server, which is started
 * from stubs/server/data before each test and stopped after it. Each test seeds the database
 * through DatabaseHelper on the shared application context, launches Splashscreen, then checks the
 * started intent, the toast or dialog, and the stored rows and version. The helper
 * assertDownloadedAndHomeOpened polls the row count until it matches the served file, then
 * compares version and texts. The server field is reassigned when a test needs different served
 * files, so the teardown stops whichever server is current.
 */
package dddd.com.elacor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.Content;
import dddd.com.elacor.views.MainActivity;
import dddd.com.elacor.views.Splashscreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, from Splashscreen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in failedContentDownloadStoresNoVersionAndOpensNoHome, so stopServer stops the
     * server running at the end of the test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer(new File("stubs/server/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private long rows() {
        // A new helper is opened on each call because Device.runUntil polls this repeatedly while
        // the download writes rows.
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "content");
    }

    /** Content and version downloaded, MainActivity opened; waits for the last content row. */
    private void assertDownloadedAndHomeOpened(Activity splash) throws Exception {
        // The launch of MainActivity is checked before the rows are awaited, so the test does not
        // require every row to be stored before home opens.
        assertEquals(MainActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        // The count must equal the served count exactly: with 5 rows in contentandroid.json,
        // polling stops only once the content table holds 5 rows.
        final int served = TestData.content().size();
        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows() == served;
            }
        });
        DatabaseHelper db = new DatabaseHelper(app);
        // "1" is the version the server serves, since laterStart stores "1" and sees no download
        // while newVersion stores "0" and gets one.
        assertEquals("1", db.getCurrentVersion());
        for (Content row : TestData.content()) {
            // Each served row is found by its ordering parsed to an int, so an ordering of "2" is
            // read back with getContent(2).
            assertEquals(row.getText(), db.getContent(Integer.parseInt(row.getOrdering())).getText());
        }
        // Splashscreen must finish itself after starting home, so back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartDownloadsEveryRowAndTheVersion() throws Exception {
        // Nothing is seeded, so the download starts from an empty database.
        assertDownloadedAndHomeOpened(Robolectric.buildActivity(Splashscreen.class).setup().get());
    }

    @Test
    public void laterStartWithTheSameVersionOpensHomeWithoutDownloading() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        db.addVerstionToDB("0");
        // The later version, "1", matches the server's version, so the start must skip the
        // download.
        db.addVerstionToDB("1");
        // One row is stored, so a count still at 1 shows nothing else was written.
        db.addContent(TestData.content().get(0));

        Robolectric.buildActivity(Splashscreen.class).setup();

        assertEquals(MainActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        assertEquals(1, rows());
    }

    @Test
    public void newVersionOnTheServerClearsBothTablesAndDownloadsAgain() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        // "0" differs from the served "1", which makes the start clear and download again.
        db.addVerstionToDB("0");
        Content stale = new Content();
        // Ordering 99 is not among the served rows, so it survives only if the table is not
        // cleared.
        stale.setOrdering("99");
        stale.setCat("tuna");
        db.addContent(stale);

        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

        assertDownloadedAndHomeOpened(splash);
        // getContent returns an object with a null ordering rather than null when the row is gone.
        assertEquals(null, db.getContent(99).getOrdering());
    }

    @Test
    public void serverDownShowsFailToLoad() throws Exception {
        new DatabaseHelper(app).addVerstionToDB("1");
        // Stopped before Splashscreen starts, so its first request already fails.
        server.stop();

        Robolectric.buildActivity(Splashscreen.class).setup();

        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Fail to Load!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void failedContentDownloadStoresNoVersionAndOpensNoHome() throws Exception {
        server.stop();
        // A temporary directory holding only androidversion.json lets the version request succeed
        // while the content request fails.
        File versionOnly = Files.createTempDirectory("data").toFile();
        Files.copy(new File("stubs/server/data/androidversion.json").toPath(), new File(versionOnly, "androidversion.json").toPath());
        server = Device.startServer(versionOnly);

        Robolectric.buildActivity(Splashscreen.class).setup();

        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Fail to load GetData".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The sleep and the idle give any late start of an activity time to be posted and run
        // before asserting that none started.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // "empty" is what getCurrentVersion gives when no version row was stored.
        assertEquals("empty", new DatabaseHelper(app).getCurrentVersion());
    }

    @Test
    public void noNetworkShowsTheDialogAndOkGoesHome() throws Exception {
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

        assertEquals("Erro de Conexão\nVerifique a sua ligação à Internet", TestData.dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the OK click's handling before the started intent is read.
        shadowOf(splash.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(splash.isFinishing());
    }
}
