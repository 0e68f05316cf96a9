/*
 * Sets the activity_premio_detail layout and applies the BebasNeueBold font from assets to its
 * three TextViews; nothing is loaded, and all text comes from the layout.
 */
package dddd.com.elacor.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import dddd.com.elacor.R;

public class PremioDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premio_detail);

        // Import Custom Font
        Typeface font= Typeface.createFromAsset(getAssets(),"fonts/BebasNeueBold.ttf");

        // All three ids must exist in activity_premio_detail, because setTypeface is called on
        // each view found.
        TextView premiosjuri = (TextView) findViewById(R.id.premiosjuri);
        TextView premios = (TextView) findViewById(R.id.premios);
        TextView juri = (TextView) findViewById(R.id.juri);


        premiosjuri.setTypeface(font);
        premios.setTypeface(font);
        juri.setTypeface(font);


    }
}
