/*
 * Shows a single content row, fetched with getContent(13), as a detail screen: header picture,
 * logo, title and name in a bundled font, plus body text. Its share button exports the header
 * bitmap as a PNG through getLocalBitmapUri and passes it, with the row's name as text, to an
 * ACTION_SEND chooser.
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
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import dddd.com.elacor.R;
import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.Content;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TunideosDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tunideos_detail);

        // final so the share listener can use the row's name later; getContent(13) picks the row
        // this screen shows.
        final Content content = new DatabaseHelper(this).getContent(13);
        // getIdentifier turns the stored drawable name into a resource id, or 0 when nothing
        // matches.
        int resourceId = getResources().getIdentifier(content.getPicture(), "drawable", getPackageName());
        int resourceId_Logo = getResources().getIdentifier(content.getLogo(), "drawable", getPackageName());
        // One Typeface instance styles both the title and the name.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BebasNeueBold.ttf");

        ImageView header_logo = (ImageView) findViewById(R.id.detail_header_logo);
        header_logo.setImageResource(resourceId_Logo);
        ImageView img_header = (ImageView) findViewById(R.id.detail_header_img);
        img_header.setImageResource(resourceId);

        TextView text_title = (TextView) findViewById(R.id.title);
        TextView text_description = (TextView) findViewById(R.id.description);
        text_title.setText(content.getTitle());
        text_description.setText(content.getName());

        text_title.setTypeface(font);
        text_description.setTypeface(font);

        TextView detail_text = (TextView) findViewById(R.id.detail_text);
        detail_text.setText(content.getText());


        ImageButton btn_share = (ImageButton) findViewById(R.id.btn_share);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(100);

                // Reads the header view that was filled above, so the exported bitmap matches what
                // is on screen.
                ImageView ivImage = (ImageView) findViewById(R.id.detail_header_img);
                // Null when the drawable is not a bitmap or saving fails, and it is still attached
                // below.
                Uri bmpUri = getLocalBitmapUri(ivImage);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.setType("image/*");
                // Grants the chosen receiver read access to the attached URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content.getName());

                // The chooser lets the user pick where the image and name are sent.
                startActivity(Intent.createChooser(shareIntent, "Partilhar o Elacor"));

            }
        });
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only BitmapDrawable is handled; for anything else the method returns null before any
        // file is created.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public downloads directory
        Uri bmpUri = null;
        try {
            // The timestamped file name in public Downloads keeps separate shares from overwriting
            // each other.
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates the Downloads directory if it does not exist yet, before the stream opens.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // For PNG the quality argument has no effect, because the format is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // Any IOException is only printed, so callers see null.
            e.printStackTrace();
        }
        return bmpUri;
    }

}
