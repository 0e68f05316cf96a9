/*
 * Shows the home screen: a tilting parallax background, a sliding-up menu panel and a vote button,
 * with each menu button opening another screen. All the buttons share menuClickListener, which
 * picks the action from the clicked view's id. The menu button only expands the panel, while every
 * other button starts an activity. The background's tilt sensor is registered while the screen is
 * in front and unregistered in onPause.
 */
package dddd.com.elacor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nvanbenschoten.motion.ParallaxImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dddd.com.elacor.R;
import dddd.com.elacor.listConvidados.ConvidadosListActivity;
import dddd.com.elacor.listMensagens.MensagensListActivity;
import dddd.com.elacor.listtunasVotacao.VotacaoListActivity;

public class MainActivity extends Activity {
    /**
     * Background image that shifts with device tilt; it responds only while its sensor is
     * registered.
     */
    private ParallaxImageView mBackground;
    /**
     * Panel that holds the menu buttons; btn_menu expands it.
     */
    private SlidingUpPanelLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The results are used without null checks, so each id must exist in activity_main, or
        // onCreate fails with a NullPointerException further down.
        ImageButton btn_menu = (ImageButton) findViewById(R.id.btn_menu);

        ImageButton btn_menu_mapa = (ImageButton) findViewById(R.id.btn_menu_mapa);
        ImageButton btn_menu_foto = (ImageButton) findViewById(R.id.btn_menu_foto);
        ImageButton btn_menu_tunas = (ImageButton) findViewById(R.id.btn_tunas);
        ImageButton btn_menu_tunideos = (ImageButton) findViewById(R.id.btn_tunideos);
        ImageButton btn_menu_tunalhos = (ImageButton) findViewById(R.id.btn_tunalhos);


        ImageButton btn_menu_convidados = (ImageButton) findViewById(R.id.btn_convidados);
        ImageButton btn_menu_bilhetes = (ImageButton) findViewById(R.id.btn_bilhetes);
        ImageButton btn_menu_after = (ImageButton) findViewById(R.id.btn_afterParty);
        ImageButton btn_menu_premios = (ImageButton) findViewById(R.id.btn_premios);
        ImageButton btn_menu_mensagem = (ImageButton) findViewById(R.id.btn_mensagem);
        ImageButton btn_menu_programa = (ImageButton) findViewById(R.id.btn_programa);
        ImageButton btn_menu_elacor = (ImageButton) findViewById(R.id.btn_elacor);

        // A single typeface loaded from the app assets is shared by the twelve labels and the vote
        // button.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BebasNeueBold.ttf");
        TextView tunastxt = (TextView) findViewById(R.id.tunas_txt);
        TextView tunideostxt = (TextView) findViewById(R.id.tunideos_txt);
        TextView tunalhostxt = (TextView) findViewById(R.id.tunalhos_txt);
        TextView convidadostxt = (TextView) findViewById(R.id.convidados_txt);
        TextView elacortxt = (TextView) findViewById(R.id.elacor_txt);
        TextView programatxt = (TextView) findViewById(R.id.programa_txt);
        TextView mensagenstxt = (TextView) findViewById(R.id.mensagens_txt);
        TextView premiostxt = (TextView) findViewById(R.id.premios_txt);
        TextView mapatxt = (TextView) findViewById(R.id.mapa_txt);
        TextView bilhetestxt = (TextView) findViewById(R.id.bilhetes_txt);
        TextView fotostxt = (TextView) findViewById(R.id.fotos_txt);
        TextView partytxt = (TextView) findViewById(R.id.party_txt);


        tunastxt.setTypeface(font);
        tunideostxt.setTypeface(font);
        tunalhostxt.setTypeface(font);
        convidadostxt.setTypeface(font);
        elacortxt.setTypeface(font);
        programatxt.setTypeface(font);
        mensagenstxt.setTypeface(font);
        premiostxt.setTypeface(font);
        mapatxt.setTypeface(font);
        bilhetestxt.setTypeface(font);
        fotostxt.setTypeface(font);
        partytxt.setTypeface(font);


        // Adding a button needs both a setOnClickListener call here and a case in
        // menuClickListener, or a tap on it does nothing.
        btn_menu.setOnClickListener(menuClickListener);
        btn_menu_mapa.setOnClickListener(menuClickListener);
        btn_menu_foto.setOnClickListener(menuClickListener);
        btn_menu_tunas.setOnClickListener(menuClickListener);
        btn_menu_tunideos.setOnClickListener(menuClickListener);
        btn_menu_tunideos.setOnClickListener(menuClickListener);
        btn_menu_tunalhos.setOnClickListener(menuClickListener);
        btn_menu_convidados.setOnClickListener(menuClickListener);
        btn_menu_bilhetes.setOnClickListener(menuClickListener);
        btn_menu_after.setOnClickListener(menuClickListener);
        btn_menu_premios.setOnClickListener(menuClickListener);
        btn_menu_mensagem.setOnClickListener(menuClickListener);
        btn_menu_programa.setOnClickListener(menuClickListener);
        btn_menu_elacor.setOnClickListener(menuClickListener);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        // android.R.id.background is the platform id, so the layout must give the parallax view
        // that id and not an app id.
        mBackground = (ParallaxImageView) findViewById(android.R.id.background);
        mBackground.setImageResource(R.drawable.bg_homeambiente);
        mBackground.registerSensorManager();
        mBackground.setTiltSensitivity(4);


        Button btn_votar = (Button) findViewById(R.id.btn_voto_home);
        btn_votar.setTypeface(font);

        // The vote button goes through the same listener as the menu buttons.
        btn_votar.setOnClickListener(menuClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the tilt sensor again each time the screen returns, pairing with the
        // unregister in onPause.
        mBackground.registerSensorManager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tilt sensor is let go while the screen is away; onResume registers it again.
        mBackground.unregisterSensorManager();
    }


    /**
     * Created by a field initializer, so it already exists when onCreate hands it to the buttons.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every id wired in onCreate has a case here; any other id matches none, and the click
            // is ignored.
            switch (v.getId()) {
                case R.id.btn_voto_home:
                    Button btn_votar = (Button) findViewById(R.id.btn_voto_home);

                    // Fades the button from transparent to opaque over 200 ms, starting slowly and
                    // speeding up; startActivity runs right away, so the animation does not delay
                    // the next screen.
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new AccelerateInterpolator());
                    fadeIn.setDuration(200);
                    btn_votar.startAnimation(fadeIn);

                    startActivity(new Intent(MainActivity.this, VotacaoListActivity.class));
                    break;
                case R.id.btn_menu:
                    // The menu button opens the panel instead of a screen.
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
                case R.id.btn_tunas:
                    startActivity(new Intent(MainActivity.this, TunasListActivity.class));
                    break;
                case R.id.btn_tunideos:
                    startActivity(new Intent(MainActivity.this, TunideosDetailActivity.class));
                    break;
                case R.id.btn_tunalhos:
                    startActivity(new Intent(MainActivity.this, TunalhosDetailActivity.class));
                    break;
                case R.id.btn_convidados:
                    startActivity(new Intent(MainActivity.this, ConvidadosListActivity.class));
                    break;
                case R.id.btn_elacor:
                    startActivity(new Intent(MainActivity.this, ElacorDetailActivity.class));
                    break;
                case R.id.btn_programa:
                    startActivity(new Intent(MainActivity.this, ProgramaDetailActivity.class));
                    break;
                case R.id.btn_mensagem:
                    startActivity(new Intent(MainActivity.this, MensagensListActivity.class));
                    break;
                case R.id.btn_premios:
                    startActivity(new Intent(MainActivity.this, PremioDetailActivity.class));
                    break;
                // This case and the photo case use the btn_menu_ ids, matching the lookups in
                // onCreate; the other cases drop that prefix.
                case R.id.btn_menu_mapa:
                    Intent mapa = new Intent(MainActivity.this, MapsActivity.class);
                    startActivity(mapa);
                    break;
                case R.id.btn_bilhetes:
                    startActivity(new Intent(MainActivity.this, BilhetesDetailActivity.class));
                    break;

                case R.id.btn_menu_foto:
                    // Started with startActivity, so the RESULT_OK that FotoActivity sets after a
                    // successful send never reaches this activity.
                    Intent tunalhos = new Intent(MainActivity.this, FotoActivity.class);
                    startActivity(tunalhos);
                    break;
                case R.id.btn_afterParty:
                    startActivity(new Intent(MainActivity.this, AfterPartyDetailActivity.class));
                    break;
            }
        }
    };


}
