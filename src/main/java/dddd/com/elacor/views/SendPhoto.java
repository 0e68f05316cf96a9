/*
 * Shows an image whose Uri comes in the EXTRA_IMAGE_PATH intent extra and lets the user share it.
 * The image is loaded into the ImageView with Picasso in onCreate and again in onResume. The share
 * button hands that ImageView to getLocalBitmapUri, which saves its bitmap as a PNG in the public
 * Downloads folder, then sends the file's Uri through an ACTION_SEND chooser.
 */
package dddd.com.elacor.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import dddd.com.elacor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendPhoto extends AppCompatActivity {

    /**
     * Intent extra key under which callers put a parcelable image Uri.
     */
    public static String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    private Uri imageUri;
    public static final int MAX_IMAGE_HEIGHT = 1280;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_photo);

        // getParcelableExtra gives null when the extra is absent, and then no image is loaded.
        imageUri = getIntent().getParcelableExtra(EXTRA_IMAGE_PATH);
        Log.e("SENDPHOTOMESSAGE", "imageURI " + imageUri);
        if (imageUri != null) {
            ImageView image = (ImageView) findViewById(R.id.send_image);

            // Picasso loads the image asynchronously, so the ImageView may still be empty for a
            // short time after onCreate.
            Picasso.with(this)
                    .load(imageUri)
                    .into(image);



        }

        final ImageButton btnShare = (ImageButton) findViewById(R.id.sharebtn);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fade in
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(100);

                ImageView ivImage = (ImageView) findViewById(R.id.send_image);

                // This is null unless the ImageView holds a BitmapDrawable and the file write
                // succeeds.
                Uri bmpUri = getLocalBitmapUri(ivImage);
                //Creating share intent
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // Unlike the message share, no text extra is attached; only the image Uri is sent.
                startActivity(Intent.createChooser(shareIntent, "Partilhar o Elacor"));
            }
        });
    }// end OnCreate

    public Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Uri bmpUri = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            Bitmap bmp = bmpDrawable.getBitmap();
            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                // Creates the Downloads folder if needed before the stream opens.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                // Write errors are only printed, and the method then returns null.
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the same extra into a local variable and reloads the image each time the activity
        // resumes; the field set in onCreate is left unchanged.
        Uri imageUri = getIntent().getParcelableExtra(EXTRA_IMAGE_PATH);
        if (imageUri != null) {
            ImageView image = (ImageView) findViewById(R.id.send_image);
            Picasso.with(this)
                    .load(imageUri)
                    .into(image);
        }
    }
}
