/*
 * Opens a list screen of six tappable tiles, each of which launches TunaDetailActivity with an
 * "idtuna" value from 1 to 6. A single listener switches on the tapped view's id to pick the
 * value. onCreate binds that listener to all six tiles and applies one bundled font to each tile's
 * title and description text.
 */
package dddd.com.elacor.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import dddd.com.elacor.R;

public class TunasListActivity extends AppCompatActivity {

    /**
     * One listener for all six tiles; the tapped view's id alone decides which value is sent.
     */
    private View.OnClickListener listenerTodetail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids not listed here fall through the switch and the click does nothing.
            switch (v.getId()) {
                case R.id.tuna_detail_tafdup:
                    Intent detail_tuna = new Intent(TunasListActivity.this, TunaDetailActivity.class);
                    // TunaDetailActivity matches this number against each row's ordering to choose
                    // the start page. If no row has ordering 1, it uses 1 as a raw page position
                    // instead.
                    detail_tuna.putExtra("idtuna", 1);
                    // Logged at error level, so the sent id shows up even with the log filtered to
                    // errors.
                    Log.e("IDENVIADO","1");
                    startActivity(detail_tuna);
                    break;

                case R.id.tuna_detail_rexa:
                    Intent detail_tuna_2 = new Intent(TunasListActivity.this, TunaDetailActivity.class);
                    // Each case differs only in the view id and the number sent, 1 through 6 in
                    // layout order.
                    detail_tuna_2.putExtra("idtuna", 2);
                    Log.e("IDENVIADO","2");
                    startActivity(detail_tuna_2);
                    break;

                case R.id.tuna_detail_tuist:
                    Intent detail_tuna_3 = new Intent(TunasListActivity.this, TunaDetailActivity.class);
                    detail_tuna_3.putExtra("idtuna", 3);
                    Log.e("IDENVIADO","3");
                    startActivity(detail_tuna_3);
                    break;

                case R.id.tuna_detail_cartola:
                    Intent detail_tuna_4 = new Intent(TunasListActivity.this, TunaDetailActivity.class);
                    detail_tuna_4.putExtra("idtuna", 4);
                    Log.e("IDENVIADO","4");
                    startActivity(detail_tuna_4);
                    break;


                case R.id.tuna_detail_tmuc:
                    Intent detail_tuna_5 = new Intent(TunasListActivity.this, TunaDetailActivity.class);
                    detail_tuna_5.putExtra("idtuna", 5);
                    Log.e("IDENVIADO","5");
                    startActivity(detail_tuna_5);
                    break;


                case R.id.tuna_detail_eul:
                    Intent detail_tuna_6 = new Intent(TunasListActivity.this, TunaDetailActivity.class);
                    detail_tuna_6.putExtra("idtuna", 6);
                    Log.e("IDENVIADO","6");
                    startActivity(detail_tuna_6);
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tunas_list);

        // All six tiles are FrameLayouts; this cast fails if the layout changes their type.
        FrameLayout btn_detail_tafdup = (FrameLayout) findViewById(R.id.tuna_detail_tafdup);
        FrameLayout btn_detail_rexa = (FrameLayout) findViewById(R.id.tuna_detail_rexa);
        FrameLayout btn_detail_tuist = (FrameLayout) findViewById(R.id.tuna_detail_tuist);
        FrameLayout btn_detail_cartola = (FrameLayout) findViewById(R.id.tuna_detail_cartola);
        FrameLayout btn_detail_tmuc = (FrameLayout) findViewById(R.id.tuna_detail_tmuc);
        FrameLayout btn_detail_eul = (FrameLayout) findViewById(R.id.tuna_detail_eul);

        // Loaded once and shared by all twelve title and description views below.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BebasNeueBold.ttf");


        // Without these bindings a tap on a tile would never reach the switch above.
        btn_detail_tafdup.setOnClickListener(listenerTodetail);
        btn_detail_rexa.setOnClickListener(listenerTodetail);
        btn_detail_tuist.setOnClickListener(listenerTodetail);
        btn_detail_cartola.setOnClickListener(listenerTodetail);
        btn_detail_tmuc.setOnClickListener(listenerTodetail);
        btn_detail_eul.setOnClickListener(listenerTodetail);

        // Each tile has its own title and description view ids, so each one is styled separately.
        TextView tafdup_title = (TextView) findViewById(R.id.tafdup_title);
        TextView tafdup_desc = (TextView) findViewById(R.id.tafdup_desc);

        TextView rexa_title = (TextView) findViewById(R.id.rexa_title);
        TextView rexa_desc = (TextView) findViewById(R.id.rexa_desc);

        TextView tuist_title = (TextView) findViewById(R.id.tuist_title);
        TextView tuist_desc = (TextView) findViewById(R.id.tuist_desc);

        TextView cartola_title = (TextView) findViewById(R.id.cartola_title);
        TextView cartola_desc = (TextView) findViewById(R.id.cartola_desc);

        TextView tmuc_title = (TextView) findViewById(R.id.tmuc_title);
        TextView tmuc_desc = (TextView) findViewById(R.id.tmuc_desc);

        TextView eul_title = (TextView) findViewById(R.id.eul_title);
        TextView eul_desc = (TextView) findViewById(R.id.eul_desc);

        // Only the typeface changes here; the text itself comes from the layout.
        tafdup_title.setTypeface(font);
        tafdup_desc.setTypeface(font);

        rexa_title.setTypeface(font);
        rexa_desc.setTypeface(font);

        tuist_title.setTypeface(font);
        tuist_desc.setTypeface(font);

        cartola_title.setTypeface(font);
        cartola_desc.setTypeface(font);

        tmuc_title.setTypeface(font);
        tmuc_desc.setTypeface(font);

        eul_title.setTypeface(font);
        eul_desc.setTypeface(font);

    }

    }
