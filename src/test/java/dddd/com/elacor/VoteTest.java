/*
 * Robolectric tests of the vote list and the vote screen against a stub server, drawing natively
 * so the rating bar's pixels can be checked. Before each test the server is started, the served
 * content is stored in the database, fine location is granted and the device id is set to
 * "phone-1", the key under which server.votes reports each vote. openVote starts
 * VotacaoDetailActivity with a group's ordering and waits until its status text has arrived; the
 * tests then place the device, pick a rating, click vote and check the server's votes, the
 * progress bar and the last dialog. assertNothingPostedAndDialog covers each case where a vote
 * must be refused.
 */
package dddd.com.elacor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import dddd.com.elacor.listtunasVotacao.VotacaoListActivity;
import dddd.com.elacor.models.Content;
import dddd.com.elacor.views.VotacaoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The vote list and the vote, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoteTest {
    /**
     * Each text is the dialog's title and message joined by a newline, as TestData.dialog returns
     * them.
     */
    private static final String CLOSED = "Aviso!\nA votação encontrada fechada para esta Tuna!";
    private static final String FAR = "Aviso!\nCertifique-se que se encontra no Coliseu Micaelense";
    private static final String NO_CONNECTION = "Erro de Conexão!\nVerifique a sua ligação à Internet";

    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServerAndStoreContent() throws Exception {
        server = Device.startServer(new File("stubs/server/data"));
        // The screens read the groups from the database, so the served content is stored here, as
        // the start would store it.
        TestData.storeContent(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This id becomes the key in server.votes, as the expected map {"phone-1": "4.0"} shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the vote on a group, as its button in the vote list does, once its status is in. */
    private Activity openVote(String ordering, final String status) throws Exception {
        // The ordering goes in the "id" extra, as the list's button sends it in
        // voteListHasEveryTunaAndItsButtonOpensTheVoteOnIt.
        final Activity vote = Device.start(new Intent(app, VotacaoDetailActivity.class).putExtra("id", ordering));
        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // text_can holds the vote's status once loaded, for example "Votação a decorrer"
                // while open or "Votação Fechada" when closed.
                return ((TextView) vote.findViewById(R.id.text_can)).getText().toString().equals(status);
            }
        });
        return vote;
    }

    /** A gate closed: its dialog is the last shown, and nothing is posted. */
    private void assertNothingPostedAndDialog(Activity vote, String tuna, String dialog) {
        // Two seconds of main-looper time let any delayed post or dialog run before nothing-posted
        // is asserted.
        shadowOf(vote.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // An empty map means no device has a vote for this group on the server.
        assertEquals(Collections.emptyMap(), server.votes(tuna));
        assertEquals(dialog, TestData.dialog());
    }

    @Test
    public void voteListHasEveryTunaAndItsButtonOpensTheVoteOnIt() throws Exception {
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(VotacaoListActivity.class).setup().get()
                .findViewById(R.id.recyclerView_votacao);
        // Only rows of category "tuna" advance the list position, so other categories in the file
        // are skipped without consuming a row.
        int row = 0;
        for (Content tuna : TestData.content()) {
            if (tuna.getCat().equals("tuna")) {
                // Scrolling and idling lay the row out; findViewHolderForAdapterPosition gives
                // null for a position not laid out.
                list.scrollToPosition(row);
                shadowOf(list.getContext().getMainLooper()).idle();
                View item = list.findViewHolderForAdapterPosition(row++).itemView;
                assertEquals(tuna.getTitle(), ((TextView) item.findViewById(R.id.item_title)).getText().toString());
                item.findViewById(R.id.btn_votar).performClick();
                Intent vote = Device.nextStarted();
                assertEquals(VotacaoDetailActivity.class.getName(), vote.getComponent().getClassName());
                assertEquals(tuna.getOrdering(), vote.getStringExtra("id"));
            }
        }
        // The adapter must hold exactly the tunas counted, no more.
        assertEquals(row, list.getAdapter().getItemCount());
    }

    @Test
    public void voteNearTheColiseuWhileOpenIsPostedSavedAndThanked() throws Exception {
        // A position near the Coliseu; the far case moves the device elsewhere to get the FAR
        // dialog.
        TestData.locateDeviceAt(37.7392, -25.6750);
        // Ordering "2" is the group titled REXA in the served content.
        Activity vote = openVote("2", "Votação a decorrer");
        assertEquals("REXA", ((TextView) vote.findViewById(R.id.title)).getText().toString());

        ((RatingBar) vote.findViewById(R.id.ratingbar)).setRating(4);
        vote.findViewById(R.id.btn_votar).performClick();

        // The progress bar shows right after the click, before the server answers.
        assertEquals(View.VISIBLE, vote.findViewById(R.id.progressbar).getVisibility());
        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestData.dialog() != null;
            }
        });
        assertEquals("Votação!\nObrigado pelo seu voto, poderá altera-lo durante o estpectáculo!", TestData.dialog());
        assertEquals(View.GONE, vote.findViewById(R.id.progressbar).getVisibility());
        // The thank-you dialog can appear before the vote is recorded on the server, so the server
        // is polled separately.
        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.votes("REXA").isEmpty();
            }
        });
        // The float rating 4 is posted as "4.0".
        assertEquals(Collections.singletonMap("phone-1", "4.0"), server.votes("REXA"));

        Activity again = openVote("2", "Votação a decorrer");
        RatingBar stars = (RatingBar) again.findViewById(R.id.ratingbar);
        assertEquals(4f, stars.getRating(), 0);
        // The rating shows: the 4 stars picked are drawn opaque, the fifth translucent.
        Bitmap picture = Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888);
        stars.draw(new Canvas(picture));
        for (int star = 0; star < 5; star++) {
            int alpha = 0;
            for (int y = 0; y < picture.getHeight(); y++) {
                alpha = Math.max(alpha, Color.alpha(picture.getPixel((2 * star + 1) * picture.getWidth() / 10, y)));
            }
            // Stars 0 to 3 must reach full alpha somewhere in their column, and star 4 must not.
            assertEquals(star < 4, alpha == 255);
        }
    }

    @Test
    public void closedVoteFarAwayRefusedAndNoNetworkEachShowTheirDialog() throws Exception {
        TestData.locateDeviceAt(37.7392, -25.6750);
        // Ordering "6" (EUL) is closed while the device is near, so only the closed check can
        // refuse it.
        Activity closed = openVote("6", "Votação Fechada");
        closed.findViewById(R.id.btn_votar).performClick();
        assertNothingPostedAndDialog(closed, "EUL", CLOSED);

        // An open vote from this farther position must be refused for distance.
        TestData.locateDeviceAt(38.7223, -9.1393);
        Activity far = openVote("2", "Votação a decorrer");
        far.findViewById(R.id.btn_votar).performClick();
        assertNothingPostedAndDialog(far, "REXA", FAR);

        // A vote that the server does not take is neither thanked nor kept as the rating.
        TestData.locateDeviceAt(37.7392, -25.6750);
        // Votes go to a path the server does not take; the property is set back to the server's
        // root after the checks.
        System.setProperty("vote.server", server.url() + "/gone");
        final Activity refused = openVote("4", "Votação a decorrer");
        ((RatingBar) refused.findViewById(R.id.ratingbar)).setRating(5);
        refused.findViewById(R.id.btn_votar).performClick();
        // The progress bar going away marks the end of the failed request.
        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refused.findViewById(R.id.progressbar).getVisibility() == View.GONE;
            }
        });
        assertEquals(NO_CONNECTION, TestData.dialog());
        // No "CARTOLA" preference means the refused rating was not saved.
        assertFalse(refused.getPreferences(Context.MODE_PRIVATE).contains("CARTOLA"));
        System.setProperty("vote.server", server.url());

        Activity offline = openVote("3", "Votação a decorrer");
        // The network is cut only after the status has loaded, so just the vote click finds no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.findViewById(R.id.btn_votar).performClick();
        // The bar is already gone right after the click, so no request was started.
        assertEquals(View.GONE, offline.findViewById(R.id.progressbar).getVisibility());
        assertNothingPostedAndDialog(offline, "TUIST", NO_CONNECTION);
    }
}
