/*
 * Shows every stored message as a swipeable page, opening on the one whose ordering matches the
 * "me" extra. onCreate loads all messages into the static listContent, turns the extra into a list
 * index, sets NUM_ITEMS and attaches a ViewPager with a ContentPagerAdapter. The adapter makes one
 * SwipeFragment per index, passing the index in the fragment's arguments. Each fragment fills its
 * header image, title, name and text from the shared static list, and its share button sends a PNG
 * of an image view along with the message name. listContent and NUM_ITEMS must be set in onCreate
 * before the pager asks for any page.
 */
package dddd.com.elacor.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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

/**
 * The static state is shared by every fragment and is replaced each time this activity is created.
 */
public class MensagemDetailActivity extends AppCompatActivity {

    ViewPager viewPager;
    ContentPagerAdapter contentpageradapter;
    public static int NUM_ITEMS;
    /**
     * Page index i shows listContent.get(i), so the order returned by getAllMensagens is the swipe
     * order.
     */
    private static ArrayList<Content> listContent;
    /**
     * Static and shared by all fragments, so it holds the page built last; the share click reads
     * its page's own position from the fragment's arguments instead.
     */
    private static int position;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem_detail);

        //Get first ID from activity mensagens
        int pos = getIntent().getExtras().getInt("me");
        Log.e("CHEGA", ""+ pos);

        //Place all messages on a list
        listContent = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(MensagemDetailActivity.this);
        // The list from the database replaces the empty one just created; the helper is closed
        // once the rows are read.
        listContent = db.getAllMensagens();
        db.close();
        //Identifie the position of the current item in the list
        for (int i = 0; i < listContent.size(); i++) {
            // getOrdering is a String, so a value that is not an integer makes Integer.parseInt
            // throw NumberFormatException here.
            int databEId = Integer.parseInt(listContent.get(i).getOrdering());
            if (databEId == pos) {
                // pos changes meaning here, from an ordering value to a list index. For example,
                // with orderings "3", "5", "7" and an extra of 5, pos becomes 1. If nothing
                // matches, pos keeps the ordering value and is passed to setCurrentItem unchanged.
                pos = i;
                break;
            }

        }

        // getCount reads this field, so it is set before the adapter is attached.
        NUM_ITEMS = listContent.size();

        contentpageradapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager_mensagem);
        viewPager.setAdapter(contentpageradapter);

        // This runs after setAdapter, so the pager has pages when the start page is chosen.
        viewPager.setCurrentItem(pos);
        // The first argument asks the pager to draw pages in reverse order while the transformer
        // animates them during a swipe.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());



    } // end onCreate



    /**
     * Builds pages on demand, with the count taken from the static NUM_ITEMS.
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

            // The index is sent through the fragment's arguments, so it is still there if the
            // FragmentManager re-creates the fragment.
            return SwipeFragment.newInstance(position);
        }

    }

    /**
     * Being static, it cannot reach the activity instance, so it reads the message data from the
     * static listContent.
     */
    public static class SwipeFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View swipeView = inflater.inflate(R.layout.fragment_mensagem_detail, container, false);
            //get position from Bundle
            position = getArguments().getInt("position");

            //get resource ID
            Log.e("PIC", "" + listContent.get(position).getPicture());

            //Set header icon
            int resourceId_Logo = getResources().getIdentifier(listContent.get(position).getPicture(), "drawable", getContext().getPackageName());

            // Import Custom Font
            final Typeface font= Typeface.createFromAsset(getContext().getAssets(),"fonts/BebasNeueBold.ttf");

            //Set Header position

            ImageView header_logo = (ImageView) swipeView.findViewById(R.id.detail_header_img_mensagem);

            // The drawable is looked up by the name that getPicture returns. getIdentifier gives 0
            // when no drawable in this package has that name.
            header_logo.setImageResource(resourceId_Logo);

            //Get text fields

            TextView text_title =(TextView) swipeView.findViewById(R.id.title);
            TextView text_description =(TextView) swipeView.findViewById(R.id.description);

            //set text and text font Header

            text_title.setText(listContent.get(position).getTitle());
            // The second header line shows the message's name, and the same name is sent as the
            // share text.
            text_description.setText(listContent.get(position).getName());
            text_title.setTypeface(font);
            text_description.setTypeface(font);

            //Set Content to display in cardview
            TextView detail_text =(TextView)swipeView.findViewById(R.id.detail_text);
            detail_text.setText(listContent.get(position).getText());



            //Share btn
            ImageButton btn_share = (ImageButton) swipeView.findViewById(R.id.btn_share);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Fade in
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new AccelerateInterpolator());
                    fadeIn.setDuration(100);

                    ImageView ivImage = (ImageView) swipeView.findViewById(R.id.detail_header_img);

                    // This is null when the view holds no BitmapDrawable or the file write fails;
                    // the intent is still sent either way.
                    Uri bmpUri = getLocalBitmapUri(ivImage);
                    //Creating share intent
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // Lets the app that receives the intent read the file Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, listContent.get(getArguments().getInt("position")).getName());
                    getContext().startActivity(Intent.createChooser(shareIntent, "Partilhar o Elacor"));
                }
            });
            return swipeView;
        }
        /**
         * Always create fragments this way, because onCreateView reads "position" from the
         * arguments and would fail without it.
         */
        public static SwipeFragment newInstance(int position) {

            SwipeFragment f = new SwipeFragment();
            Bundle b = new Bundle();
            b.putInt("position", position);
            f.setArguments(b);
            return f;
        }
        //Method to retrive bitmap image
        public Uri getLocalBitmapUri(ImageView imageView) {
            Drawable drawable = imageView.getDrawable();
            Uri bmpUri = null;
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = ((BitmapDrawable) drawable);
                Bitmap bmp = bmpDrawable.getBitmap();
                try {
                    // The name includes the current time in milliseconds, so each share writes a
                    // new file in the public Downloads folder.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                    // Creates the Downloads folder if it does not exist yet.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 90 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = Uri.fromFile(file);
                } catch (IOException e) {
                    // On a write error the stack trace is printed and null is returned.
                    e.printStackTrace();
                }
            }
            return bmpUri;
        }
    }
}
