/*
 * Shows the records from DatabaseHelper.getAllConvidados as swipeable pages, opening on the record
 * whose ordering equals the 'co' int extra, and lets each page share its header image. onCreate
 * fills the static listContent and NUM_ITEMS, then attaches ContentPagerAdapter to the ViewPager.
 * Each SwipeFragment gets only its index and reads its record from the shared static list, so
 * listContent must be loaded before any page is built.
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

/**
 * Esta activity trata da partilha de imagens convidados!
 */

public class ConvidadosDetailActivity extends FragmentActivity {
    ViewPager viewPager;
    /**
     * Static so getCount can read it; set from the list size in onCreate and kept across instances
     * until the next onCreate.
     */
    public static int NUM_ITEMS;

    /**
     * Static so the static SwipeFragment can reach the records without an activity instance; each
     * onCreate replaces it.
     */
    private static ArrayList<Content> listContent;
    /**
     * Overwritten by every page's onCreateView, so it holds the index of the page built last, not
     * the one on screen.
     */
    private static int position;

    ContentPagerAdapter contentpageradapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convidados_detail);

        // 'co' carries an ordering value, not a list index; getExtras needs the intent to have
        // extras.
        int pos = getIntent().getExtras().getInt("co");
        Log.e("CHEGA",pos+"");
        listContent = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(this);
        listContent = db.getAllConvidados();
        db.close();

        // converte o ordering recebido na posicao da lista
        for(int i = 0; i<listContent.size();i++) {
            // getOrdering must parse as an int. Example: orderings 3, 5, 8 with 'co' 5 give pos 1.
            // With no match pos keeps the raw value, and setCurrentItem clamps it into the page
            // range.
            if (Integer.parseInt(listContent.get(i).getOrdering())==pos) {
                // break keeps the first match when orderings repeat.
                pos = i;
                break;
            }
        }
        // Set before setAdapter so getCount reports the loaded size when the pager first asks.
        NUM_ITEMS = listContent.size();

        contentpageradapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager_convidados);
        viewPager.setAdapter(contentpageradapter);
        viewPager.setCurrentItem(pos);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }


    /* Adaptador para fazer load dos fragments.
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
            // FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs
            // only when no fragment exists yet for that index.
            return SwipeFragment.newInstance(position);
        }
    }


    /**
     * Este fragment preenche os elementos com os dados provenientes da base de dados.
     */
    public static class SwipeFragment extends Fragment {


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View swipeView = inflater.inflate(R.layout.fragment_convidado_detail, container, false);


            // The index from newInstance selects the record in listContent.
            position = getArguments().getInt("position");
            // getLogo names the drawable for the header image and getPicture the one for the
            // header logo; getIdentifier returns 0 when no drawable has that name.
            int resourceId = getResources().getIdentifier(listContent.get(position).getLogo(), "drawable", getContext().getPackageName());
            int resourceId_Logo = getResources().getIdentifier(listContent.get(position).getPicture(), "drawable", getContext().getPackageName());

            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");

            ImageView header_logo = (ImageView) swipeView.findViewById(R.id.detail_header_logo);
            header_logo.setImageResource(resourceId_Logo);

            ImageView img_header = (ImageView) swipeView.findViewById(R.id.detail_header_img);
            img_header.setImageResource(resourceId);

            // insere titulo do content, titulo, texto e a imagem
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

                    /**
                     * Animacao do button share
                     */
                    Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setInterpolator(new AccelerateInterpolator());
                    fadeIn.setDuration(100);


                    // The same view as img_header; its drawable is what gets shared.
                    ImageView ivImage = (ImageView) swipeView.findViewById(R.id.detail_header_img);

                    // Get access to the URI for the bitmap
                    Uri bmpUri = getLocalBitmapUri(ivImage);
                    // Construct a ShareIntent with link to image
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // bmpUri is null when the drawable is not a BitmapDrawable or writing the file
                    // failed.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // Reads the index from the arguments rather than the static position, which by
                    // click time may belong to another page.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, listContent.get(getArguments().getInt("position")).getName());
                    // Launch sharing dialog for image
                    getContext().startActivity(Intent.createChooser(shareIntent, "Partilhar o Elacor"));

                }



            });

            return swipeView;
        }

        public static SwipeFragment newInstance(int position) {
            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle bundle = new Bundle();
            // The Bundle lets the index survive when the system recreates the fragment.
            bundle.putInt("position", position);
            swipeFragment.setArguments(bundle);
            return swipeFragment;
        }

        /**
         * Returns null when the view has no BitmapDrawable, a null drawable included, since
         * instanceof is false for null.
         */
        public Uri getLocalBitmapUri(ImageView imageView) {
            // Extract Bitmap from ImageView drawable
            Drawable drawable = imageView.getDrawable();
            Bitmap bmp = null;
            if (drawable instanceof BitmapDrawable){
                bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            } else {
                return null;
            }
            // Store image in the public Downloads directory
            Uri bmpUri = null;
            try {
                // The millisecond timestamp gives each share its own file name; earlier files are
                // left in place.
                File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                // After an IOException the method returns null.
                e.printStackTrace();
            }
            return bmpUri;
        }
    }
}
