/*
 * Robolectric tests that store the served content rows and check that the content screens show
 * them: the tuna, guest and message pagers, three single-row pages and four info pages. Helpers
 * pick the expected rows by category from TestData, find the fragment a pager shows now, and
 * compare its title, description and text views with a row. assertShares and assertSwipesThrough
 * build on those checks. Each test that reads content stores it first.
 */
package dddd.com.elacor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.listConvidados.ConvidadosListActivity;
import dddd.com.elacor.listMensagens.MensagensListActivity;
import dddd.com.elacor.models.Content;
import dddd.com.elacor.views.AfterPartyDetailActivity;
import dddd.com.elacor.views.BilhetesDetailActivity;
import dddd.com.elacor.views.ConvidadosDetailActivity;
import dddd.com.elacor.views.ElacorDetailActivity;
import dddd.com.elacor.views.MensagemDetailActivity;
import dddd.com.elacor.views.PremioDetailActivity;
import dddd.com.elacor.views.ProgramaDetailActivity;
import dddd.com.elacor.views.TunaDetailActivity;
import dddd.com.elacor.views.TunalhosDetailActivity;
import dddd.com.elacor.views.TunasListActivity;
import dddd.com.elacor.views.TunideosDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tunas, single pages, guests, messages and info pages, on the served content. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Keeps the rows of one category in the order TestData.content() lists them; the tests treat
     * that order as the order that lists and pagers show.
     */
    private static List<Content> cat(String cat) throws Exception {
        List<Content> rows = new ArrayList<>();
        for (Content row : TestData.content()) {
            if (row.getCat().equals(cat)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Casts without a check, so a missing id fails with a NullPointerException rather than an
     * assertion message.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Compares images by the resource id their drawable was created from, which Robolectric's
     * shadow records, not by pixels.
     */
    private static int image(View screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Turns a drawable name from a row into its id; getIdentifier gives 0 when no drawable has
     * that name.
     */
    private int drawable(String name) {
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    /** The page that a detail pager shows now. */
    private static View page(Activity detail, int pagerId) {
        // Runs pending main-thread work first, so the pager has added the fragment for its current
        // item before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        int current = ((ViewPager) detail.findViewById(pagerId)).getCurrentItem();
        // This is the tag FragmentPagerAdapter gives the fragment at a position, pager id then
        // position, e.g. android:switcher:<pager>:3 for the fourth page.
        return ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + current).getView();
    }

    /**
     * A row's title, name and text go to the title, description and detail_text views.
     */
    private static void assertShows(View screen, Content row) {
        assertEquals(row.getTitle(), text(screen, R.id.title));
        assertEquals(row.getName(), text(screen, R.id.description));
        assertEquals(row.getText(), text(screen, R.id.detail_text));
    }

    /** Share: the chooser gets the header picture as a PNG under Downloads, and the row's name. */
    private static void assertShares(View screen, Content row) throws Exception {
        screen.findViewById(R.id.btn_share).performClick();
        Intent share = TestData.shared();
        TestData.sharedPng(share);
        // The shared text is the row's name, not its title.
        assertEquals(row.getName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Swiping shows every row of the pager, in the list's order. */
    private static void assertSwipesThrough(Activity detail, int pagerId, List<Content> rows) {
        ViewPager pager = (ViewPager) detail.findViewById(pagerId);
        // Checking the count first means the loop below visits every page and no extra one.
        assertEquals(rows.size(), pager.getAdapter().getCount());
        for (int i = 0; i < rows.size(); i++) {
            // false jumps straight to the page with no smooth scroll, so the page is current as
            // soon as the looper idles.
            pager.setCurrentItem(i, false);
            assertShows(page(detail, pagerId), rows.get(i));
        }
    }

    @Test
    public void tunasOpenTheirGroupSwipeThroughEveryTunaAndShare() throws Exception {
        // The list and detail screens read from the database, so the rows are stored before any
        // screen opens.
        TestData.storeContent(app);
        List<Content> tunas = cat("tuna");
        Activity list = Robolectric.buildActivity(TunasListActivity.class).setup().get();
        // Entries are in the same order as the tuna rows, so clicking entry i must open row i.
        int[] entries = {R.id.tuna_detail_tafdup, R.id.tuna_detail_rexa, R.id.tuna_detail_tuist,
                R.id.tuna_detail_cartola, R.id.tuna_detail_tmuc, R.id.tuna_detail_eul};
        Activity detail = null;
        for (int i = 0; i < entries.length; i++) {
            list.findViewById(entries[i]).performClick();
            // Each click starts a detail activity from the list's intent; the last one stays in
            // detail for the checks after the loop.
            detail = Device.start(shadowOf(list).getNextStartedActivity());
            View page = page(detail, R.id.pager);
            assertShows(page, tunas.get(i));
            // On tuna pages the row's logo fills the header image and its picture fills the header
            // logo, the other way round from the single pages below.
            assertEquals(drawable(tunas.get(i).getLogo()), image(page, R.id.detail_header_img));
            assertEquals(drawable(tunas.get(i).getPicture()), image(page, R.id.detail_header_logo));
        }
        // detail now shows the sixth tuna, so its share must carry that row's name.
        assertShares(page(detail, R.id.pager), tunas.get(5));
        assertSwipesThrough(detail, R.id.pager, tunas);
    }

    @Test
    public void singlePagesShowTheirRowAndShare() throws Exception {
        TestData.storeContent(app);
        // The three pages are checked, in this order, against the rows that getContent returns for
        // 11, 12 and 13.
        List<Class<? extends Activity>> pages = Arrays.<Class<? extends Activity>>asList(
                TunalhosDetailActivity.class, ElacorDetailActivity.class, TunideosDetailActivity.class);
        for (int i = 0; i < pages.size(); i++) {
            View screen = Robolectric.buildActivity(pages.get(i)).setup().get().getWindow().getDecorView();
            Content row = new DatabaseHelper(app).getContent(11 + i);
            // The row's text must match the first row of its category, which ties the argument 11
            // + i to that row.
            assertEquals(cat(row.getCat()).get(0).getText(), row.getText());
            assertShows(screen, row);
            // Here the picture is the header image and the logo is the header logo.
            assertEquals(drawable(row.getPicture()), image(screen, R.id.detail_header_img));
            assertEquals(drawable(row.getLogo()), image(screen, R.id.detail_header_logo));
            assertShares(screen, row);
        }
    }

    /** A list shows its rows; tapping one opens the pager on it, which swipes and shares. */
    private void assertListOpensPager(Class<? extends Activity> listType, int tapped, String cat,
                                      int pagerId) throws Exception {
        TestData.storeContent(app);
        List<Content> rows = cat(cat);
        RecyclerView recycler = (RecyclerView) Robolectric.buildActivity(listType).setup().get()
                .findViewById(R.id.recyclerView);
        // The item count must equal the category's row count before each position is checked.
        assertEquals(rows.size(), recycler.getAdapter().getItemCount());
        for (int i = 0; i < rows.size(); i++) {
            // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
            // every row of the category has to fit on the test screen.
            View item = recycler.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows.get(i).getTitle(), text(item, R.id.item_title));
            assertEquals(rows.get(i).getName(), text(item, R.id.item_description));
            assertEquals(drawable(rows.get(i).getPicture()), image(item, R.id.item_bg));
        }

        // The tap goes to the item's background image, so that view must carry the click that
        // opens the pager.
        recycler.findViewHolderForAdapterPosition(tapped).itemView.findViewById(R.id.item_bg).performClick();
        Activity detail = Device.start(Device.nextStarted());

        // The pager must open on the tapped row, not on the first one; e.g. the guests test taps
        // position 1 and expects the second guest.
        assertShows(page(detail, pagerId), rows.get(tapped));
        assertShares(page(detail, pagerId), rows.get(tapped));
        assertSwipesThrough(detail, pagerId, rows);
    }

    @Test
    public void guestsListTheirRowsAndOpenTheTappedGuest() throws Exception {
        // Position 1 is tapped, so a pager that always opened at the first row would fail.
        assertListOpensPager(ConvidadosListActivity.class, 1, "convidado", R.id.pager_convidados);
    }

    @Test
    public void messagesListTheirRowsAndOpenTheTappedMessage() throws Exception {
        // Position 0: the message pager opens on the first message row.
        assertListOpensPager(MensagensListActivity.class, 0, "mensagens", R.id.pager_mensagem);
    }

    /** Rows stored in reverse: the page is found by ordering, not by where the row is stored. */
    @Test
    public void theOrderingPassedInOpensThePageOfTheRowWithThatOrdering() throws Exception {
        List<Content> rows = TestData.content();
        // With the stored order reversed, a screen that picked rows by storage position would show
        // the wrong one.
        Collections.reverse(rows);
        DatabaseHelper db = new DatabaseHelper(app);
        for (Content row : rows) {
            db.addContent(row);
        }
        // Each entry is the activity, the extra key it reads, its pager id and the ordering to
        // open: 5 for a tuna, 7 for a guest, 9 for a message.
        Object[][] pagers = {{TunaDetailActivity.class, "idtuna", R.id.pager, 5},
                {ConvidadosDetailActivity.class, "co", R.id.pager_convidados, 7},
                {MensagemDetailActivity.class, "me", R.id.pager_mensagem, 9}};
        for (Object[] pager : pagers) {
            Intent open = new Intent(app, (Class<?>) pager[0]).putExtra((String) pager[1], (int) pager[3]);
            View page = page(Device.start(open), (int) pager[2]);
            // The expected name is read back by the same ordering, so the page must show that row
            // wherever it is stored.
            assertEquals(db.getContent((int) pager[3]).getName(), text(page, R.id.description));
        }
    }

    @Test
    public void infoPagesShowTheirTextsInTheAppsFont() {
        // Each entry is an activity followed by the ids of its text views, and every one of those
        // views is checked.
        Object[][] pages = {{ProgramaDetailActivity.class, R.id.programa, R.id.quinta, R.id.sexta, R.id.sabado, R.id.domingo},
                {PremioDetailActivity.class, R.id.premiosjuri, R.id.premios, R.id.juri},
                {BilhetesDetailActivity.class, R.id.bilhetes, R.id.precos, R.id.visib, R.id.locais},
                {AfterPartyDetailActivity.class, R.id.party, R.id.recepcao, R.id.after, R.id.info}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) page[0]).setup().get();
            for (int i = 1; i < page.length; i++) {
                TextView text = (TextView) screen.findViewById((int) page[i]);
                // Every text view must hold some text.
                assertEquals(true, text.getText().length() > 0);
                // Robolectric records the asset path a Typeface was loaded from as its family
                // name, so this checks which font file each view uses.
                assertEquals("fonts/BebasNeueBold.ttf",
                        ((ShadowTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName());
            }
        }
    }
}
