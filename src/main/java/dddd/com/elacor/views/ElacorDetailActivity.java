/*
 * Shows one Content record, fetched by DatabaseHelper.getContent(12), with its images, title, name
 * and text, and shares the header image. onCreate fills the views and registers a share listener
 * that calls getLocalBitmapUri, which writes the header bitmap as a PNG to Downloads and returns
 * its file URI for an ACTION_SEND chooser.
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

/**
 * Esta activity mostra o detalhe do Elacor e trata da partilha da imagem.
 */

public class ElacorDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elacor_detail);

        // Passed as is to getContent; the screen shows the single record it returns.
        int pos = 12;

        DatabaseHelper db = new DatabaseHelper(this);
        final Content content = db.getContent(pos);
        // The record is read before closing; content is final so the click listener can use it.
        db.close();

        // Here getPicture feeds the header image and getLogo the header logo; getIdentifier
        // returns 0 for an unknown name.
        int resourceId = getResources().getIdentifier(content.getPicture(), "drawable", getPackageName());
        int resourceId_Logo = getResources().getIdentifier(content.getLogo(), "drawable", getPackageName());

        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/BebasNeueBold.ttf");

        ImageView header_logo = (ImageView) findViewById(R.id.detail_header_logo);
        header_logo.setImageResource(resourceId_Logo);

        ImageView img_header = (ImageView) findViewById(R.id.detail_header_img);
        img_header.setImageResource(resourceId);

        // insere titulo do content, titulo, texto e a imagem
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

                    /**
                     * Animacao do button share
                     */
                    Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setInterpolator(new AccelerateInterpolator());
                    fadeIn.setDuration(100);


                // Looks up the header image again at click time, so the bitmap shared is the one
                // currently shown.
                ImageView ivImage = (ImageView) findViewById(R.id.detail_header_img);

                // Get access to the URI for the bitmap
                Uri bmpUri = getLocalBitmapUri(ivImage);
                // Construct a ShareIntent with link to image
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The wildcard type lets any app that accepts images appear in the chooser.
                shareIntent.setType("image/*");
                // Grants receivers read access to the URI in the stream extra.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // May be null when getLocalBitmapUri could not produce a file.
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // The record's name goes along as text beside the image.
                shareIntent.putExtra(Intent.EXTRA_TEXT, content.getName());
                // Launch sharing dialog for image
                startActivity(Intent.createChooser(shareIntent, "Partilhar o Elacor"));

            }



        });

    }


    /**
     * Returns null for a drawable that is not a BitmapDrawable, null included; otherwise it writes
     * the bitmap to a new file and returns a file URI, or null after an IOException.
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
            // currentTimeMillis in the name keeps successive shares from overwriting each other's
            // files.
            File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 is ignored because PNG is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }



}
