/*
 * Shows the activity_after_party_detail layout and sets the BebasNeueBold asset font on its four
 * text views.
 */
package dddd.com.elacor.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import dddd.com.elacor.R;

public class AfterPartyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_party_detail);

        // One Typeface is loaded here and shared by the four views below.
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/BebasNeueBold.ttf");

        // Each id must exist in activity_after_party_detail, or findViewById returns null and
        // setTypeface throws.
        TextView party = (TextView) findViewById(R.id.party);
        TextView recepcao = (TextView) findViewById(R.id.recepcao);
        TextView after = (TextView) findViewById(R.id.after);
        TextView info = (TextView) findViewById(R.id.info);

        party.setTypeface(font);
        recepcao.setTypeface(font);
        after.setTypeface(font);
        info.setTypeface(font);
    }
}
