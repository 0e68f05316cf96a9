/*
 * Shows the activity_bilhetes_detail layout and applies the BebasNeueBold asset font to its four
 * text views.
 */
package dddd.com.elacor.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import dddd.com.elacor.R;

public class BilhetesDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilhetes_detail);

        // Loaded once from assets/fonts and reused for every view below, instead of once per view.
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/BebasNeueBold.ttf");

        // These ids must be in activity_bilhetes_detail; a missing one gives null and the
        // setTypeface calls below throw.
        TextView bilhetes = (TextView) findViewById(R.id.bilhetes);
        TextView precos = (TextView) findViewById(R.id.precos);
        TextView visib = (TextView) findViewById(R.id.visib);
        TextView locais = (TextView) findViewById(R.id.locais);


        bilhetes.setTypeface(font);
        precos.setTypeface(font);
        visib.setTypeface(font);
        locais.setTypeface(font);

    }
}
