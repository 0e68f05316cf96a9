/*
 * Sets the activity_programa_detail layout and applies the BebasNeueBold font from assets to five
 * of its TextViews; no data is loaded, and all text comes from the layout.
 */
package dddd.com.elacor.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import dddd.com.elacor.R;

public class ProgramaDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programa_detail);
        // Import Custom Font
        Typeface font= Typeface.createFromAsset(getAssets(),"fonts/BebasNeueBold.ttf");

        // Each id must exist in activity_programa_detail, because the font is set on each view
        // without a null check.
        TextView programa = (TextView) findViewById(R.id.programa);
        TextView quinta = (TextView) findViewById(R.id.quinta);
        TextView sexta = (TextView) findViewById(R.id.sexta);
        TextView sabado = (TextView) findViewById(R.id.sabado);
        TextView domingo = (TextView) findViewById(R.id.domingo);


        programa.setTypeface(font);
        quinta.setTypeface(font);
        sexta.setTypeface(font);
        sabado.setTypeface(font);
        domingo.setTypeface(font);

    }
}
