/*
 * Shows database content rows as swipeable pages and opens on the page whose ordering equals the
 * "idtuna" extra. onCreate loads every row into the static listContent and sets NUM_ITEMS before
 * it attaches ContentPagerAdapter. The adapter then builds one SwipeFragment per position, and
 * each fragment reads its row from that shared list. Each page shows the row's images, title, name
 * and text in a bundled font. Its share button writes the header bitmap to a PNG in public
 * Downloads and sends it, with the row's name, through an ACTION_SEND chooser.
 */
package dddd.com.elacor.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import dddd.com.elacor.R;
import dddd.com.elacor.anim.ZoomOutPageTransformer;
import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.Content;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TunaDetailActivity extends FragmentActivity {

    ContentPagerAdapter contentpageradapter;
    /**
     * Page count returned by the adapter's getCount; onCreate sets it to the number of loaded
     * rows.
     */
    public static int NUM_ITEMS;
    ViewPager viewPager;
    /**
     * Static so the static SwipeFragment can read rows without a reference to the activity; it
     * stays empty or null until onCreate fills it.
     */
    private static ArrayList<Content> listContent;
    /**
     * Every fragment overwrites this in onCreateView, so after a swipe it holds the position of
     * whichever page was inflated last.
     */
    private static int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuna_detail);

        // getInt returns 0 when the bundle has no "idtuna" key, but getExtras() is null when the
        // intent carries no extras at all, so launchers must always put this value.
        int index = getIntent().getExtras().getInt("idtuna");
        Log.e("RECEBIDO", "" + index);
        listContent = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(this);
        // The order of the returned list is the page order, and positions in it are what the
        // fragments index by.
        listContent = db.getAllContent();
        db.close();
        // Rewrites index from an ordering value into the list position of the first row with that
        // ordering. If no row matches, the raw value stays and is used as a position.
        for (int i = 0; i < listContent.size(); i++) {
            // getOrdering is a string, and parseInt throws NumberFormatException on any row whose
            // ordering is not an integer. For example, idtuna 3 with rows ordered "1","2","3"
            // gives index 2.
            if (Integer.parseInt(listContent.get(i).getOrdering()) == index) {
                index = i;
                break;
            }
        }

        // Must be set before setAdapter, because the pager asks getCount as soon as it gets the
        // adapter.
        NUM_ITEMS = listContent.size();

        contentpageradapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(contentpageradapter);
        // Called after setAdapter so the pager has a count; ViewPager clamps an out-of-range item
        // to the last or first page.
        viewPager.setCurrentItem(index);
        // true reverses the child drawing order so the transformer's scaled pages overlap
        // correctly.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

    }

    /**
     * Static nested class, so it reaches the activity's data only through the static fields.
     */
    public static class SwipeFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View swipeView = inflater.inflate(R.layout.fragment_tuna_detail, container, false);
            // The position comes from the arguments bundle that newInstance filled, so it still
            // exists when the FragmentManager recreates the fragment.
            position = getArguments().getInt("position");

            // getIdentifier resolves a drawable by the name stored in the row and returns 0 when
            // no drawable has that name.
            int resourceId = getResources().getIdentifier(listContent.get(position).getLogo(), "drawable", getContext().getPackageName());
            int resourceId_Logo = getResources().getIdentifier(listContent.get(position).getPicture(), "drawable", getContext().getPackageName());
            // Loaded from assets again on each view creation; the same Typeface is applied to the
            // title and the name.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");

            ImageView header_logo = (ImageView) swipeView.findViewById(R.id.detail_header_logo);
            header_logo.setImageResource(resourceId_Logo);
            ImageView img_header = (ImageView) swipeView.findViewById(R.id.detail_header_img);
            img_header.setImageResource(resourceId);

            TextView text_title = (TextView) swipeView.findViewById(R.id.title);
            TextView text_description = (TextView) swipeView.findViewById(R.id.description);
            text_title.setText(listContent.get(position).getTitle());
            text_description.setText(listContent.get(position).getName());

            text_title.setTypeface(font);
            text_description.setTypeface(font);

            TextView detail_text = (TextView) swipeView.findViewById(R.id.detail_text);
            detail_text.setText(listContent.get(position).getText());

            ImageButton btn_share = (ImageButton) swipeView.findViewById(R.id.btn_share);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new AccelerateInterpolator());
                    fadeIn.setDuration(100);

                    ImageView ivImage = (ImageView) swipeView.findViewById(R.id.detail_header_img);
                    // Null when the header drawable is not a BitmapDrawable or the file write
                    // fails; the null is still put into the intent below.
                    Uri bmpUri = getLocalBitmapUri(ivImage);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);

                    shareIntent.setType("image/*");
                    // Lets the app picked in the chooser read the attached image URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // Use this page's own position; the shared static one is overwritten by neighbouring pages
                    shareIntent.putExtra(Intent.EXTRA_TEXT, listContent.get(getArguments().getInt("position")).getName());

                    // Starts from the fragment's Context; the chooser title is the user-visible
                    // prompt text.
                    getContext().startActivity(Intent.createChooser(shareIntent, "Partilhar o Elacor"));

                }
            });

            return swipeView;
        }

        /**
         * Puts the position in an arguments bundle rather than a field, because the framework
         * recreates fragments through the no-arg constructor and keeps only the arguments.
         */
        public static SwipeFragment newInstance(int position) {
            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            swipeFragment.setArguments(bundle);
            return swipeFragment;
        }

        // Returns the URI path to the Bitmap displayed in specified ImageView
        public Uri getLocalBitmapUri(ImageView imageView) {
            Uri bmpUri = null;

            // Only bitmap-backed drawables can be exported; any other drawable type returns null
            // without touching storage.
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bmp = bmpDrawable.getBitmap();
                try {
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument 90 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = Uri.fromFile(file);
                } catch (IOException e) {
                    // On an IOException the error is only printed and null is returned.
                    e.printStackTrace();
                }
            }
            return bmpUri;
        }

    }

    /**
     * Non-static inner adapter that reads the activity's NUM_ITEMS for its page count.
     */
    public class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for that position exists in
            // the manager yet.
            return SwipeFragment.newInstance(position);
        }
    }




}
