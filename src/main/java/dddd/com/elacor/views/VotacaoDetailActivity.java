/*
 * Shows one voting entry from the local database, with its pictures, title and description, a
 * rating bar and a vote button, and decides whether a vote may be sent. Two flags gate the button:
 * yesucan is set by a Retrofit check chosen by the entry's title, and ucan is set once Google Play
 * location services connect and the device's last known location lies within 900 m of a fixed
 * point. onStart connects the location client and onStop disconnects it. A click posts the title,
 * the device's ANDROID_ID and the rating through PostTask off the main thread. When the server
 * answers with a JSON array, PostTask's result stores the rating in the activity's private
 * preferences under the title, and onCreate reads that value back next time.
 */
package dddd.com.elacor.views;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import dddd.com.elacor.R;
import dddd.com.elacor.api.Api;
import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.CanVote;
import dddd.com.elacor.models.Content;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own Google API connection listener, so onConnected runs whenever the client built in
 * onCreate finishes connecting.
 */
public class VotacaoDetailActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{

    /**
     * Shown while PostTask runs, in place of the rating bar.
     */
    private ProgressBar progressBar;
    private float rating;
    /**
     * Location gate: false until onConnected finds a last location closer than 900 m to the fixed
     * point. It stays false if no location or permission is available.
     */
    private boolean ucan;
    /**
     * Voting-open gate: false until the matching Retrofit check answers "true". It also stays
     * false when that call fails or when the title matches no case.
     */
    private boolean yesucan;

    /**
     * The endpoint comes from the api.server system property, with a built-in default when the
     * property is unset.
     */
    final RestAdapter restadapter = new RestAdapter.Builder()
            .setEndpoint(System.getProperty("api.server", "http://www.api-server.example"))
            .build();
    Api api = restadapter.create(Api.class);

    private RatingBar mBar;

    public Bundle connectionHint;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Last location read in onConnected, and used only to compute the distance there.
     */
    public Location mLastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votacao_detail);


        // The "id" extra must be present and hold a decimal integer, or Integer.parseInt throws
        // before the layout is filled.
        Bundle b = getIntent().getExtras();
        String id = b.getString("id");
        Log.e("IDENTRADA",""+id);
        final int idtuna = Integer.parseInt(id);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // The client is always null on a fresh onCreate, so it is built here before onStart calls
        // connect on it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        onConnected(connectionHint);

        //get database
        DatabaseHelper db = new DatabaseHelper(this);

        //create object of Tuna model
        Content tunaDetail = new Content();

        //get row from database according with respective id
        tunaDetail = db.getContent(idtuna);
        db.close();

        //set font
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BebasNeueBold.ttf");

        final TextView text_can = (TextView) findViewById(R.id.text_can);
        //title&tunaName changing
        text_can.setTypeface(font);

        // The stored title picks both the voting-status endpoint below and the preference key for
        // the saved rating.
        String nomeTuna = tunaDetail.getTitle();

        Log.e("NOMEEE",""+nomeTuna);


        // Each case makes one asynchronous call and updates yesucan and text_can only when the
        // reply arrives, after onCreate has returned. A title outside these cases leaves the
        // status text unset and yesucan false.
        switch (nomeTuna)
        {
            case "TAFDUP":
                api.checkTafdup(new Callback<CanVote>() {
                    @Override
                    public void success(CanVote canVote, Response response)
                    {
                        Log.e("RESPONSE",""+response);

                        CanVote can = new CanVote();
                        can = canVote;
                        // The server sends the flag as text, and only the exact string "true"
                        // opens voting. Any other value, for example "TRUE" or "1", closes it.
                        if(can.getCanvote().equals("true"))
                        {
                            yesucan = true;
                            text_can.setText("Votação a decorrer");
                        }
                        else
                        {
                            yesucan = false;
                            text_can.setText("Votação Fechada");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.e("Retrofit","Fail Tafdup");
                    }
                });
                break;

            case "REXA":
                api.checkRexa(new Callback<CanVote>() {
                    @Override
                    public void success(CanVote canVote, Response response)
                    {
                        CanVote can = new CanVote();
                        can = canVote;
                        if(can.getCanvote().equals("true"))
                        {
                            yesucan = true;
                            text_can.setText("Votação a decorrer");
                        }
                        else
                        {
                            yesucan = false;
                            text_can.setText("Votação Fechada");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.e("Retrofit","Fail Rexa");
                    }
                });
                break;

            case "TUIST":
                api.checkTuist(new Callback<CanVote>() {
                    @Override
                    public void success(CanVote canVote, Response response)
                    {
                        CanVote can = new CanVote();
                        can = canVote;
                        if(can.getCanvote().equals("true"))
                        {
                            yesucan = true;
                            text_can.setText("Votação a decorrer");
                        }
                        else
                        {
                            yesucan = false;
                            text_can.setText("Votação Fechada");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.e("Retrofit","Fail");
                    }
                });
                break;

            case "CARTOLA":
                api.checkCartola(new Callback<CanVote>() {
                    @Override
                    public void success(CanVote canVote, Response response)
                    {
                        CanVote can = new CanVote();
                        can = canVote;
                        if(can.getCanvote().equals("true"))
                        {
                            yesucan = true;
                            text_can.setText("Votação a decorrer");
                        }
                        else
                        {
                            yesucan = false;
                            text_can.setText("Votação Fechada");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.e("Retrofit","Fail");
                    }
                });
                break;

            case "TMUC":
                api.checkTmuc(new Callback<CanVote>() {
                    @Override
                    public void success(CanVote canVote, Response response)
                    {
                        CanVote can = new CanVote();
                        can = canVote;
                        if(can.getCanvote().equals("true"))
                        {
                            yesucan = true;
                            text_can.setText("Votação a decorrer");
                        }
                        else
                        {
                            yesucan = false;
                            text_can.setText("Votação Fechada");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.e("Retrofit","Fail");
                    }
                });
                break;

            case "EUL":
                api.checkEul(new Callback<CanVote>() {
                    @Override
                    public void success(CanVote canVote, Response response)
                    {
                        CanVote can = new CanVote();
                        can = canVote;
                        if(can.getCanvote().equals("true"))
                        {
                            yesucan = true;
                            text_can.setText("Votação a decorrer");
                        }
                        else
                        {
                            yesucan = false;
                            text_can.setText("Votação Fechada");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.e("Retrofit","Fail");
                    }
                });
                break;
        }

        //get Resource id in drawable folder to each item
        int resourceId = getResources().getIdentifier(tunaDetail.getLogo(), "drawable", getPackageName());
        // The small header logo takes its drawable from the picture name, not the logo name.
        int resourceId_Logo = getResources().getIdentifier(tunaDetail.getPicture(), "drawable", getPackageName());


        //load image from in drawable
        ImageView header_logo = (ImageView) findViewById(R.id.header_logo);
        header_logo.setImageResource(resourceId_Logo);

        //set the imageview to BackgroundImage
        ((ImageView) findViewById(R.id.header_img)).setImageResource(resourceId);

        //title&tunaName changing
        TextView text_title = (TextView) findViewById(R.id.title);
        text_title.setTypeface(font);

        TextView text_description = (TextView) findViewById(R.id.description);
        text_title.setText(tunaDetail.getTitle());
        text_description.setText(tunaDetail.getName());
        text_description.setTypeface(font);

        mBar = (RatingBar) findViewById(R.id.ratingbar);
        Drawable progress = mBar.getProgressDrawable();
        // Tints the rating bar's progress drawable white.
        DrawableCompat.setTint(progress, Color.WHITE);


        //ler do sharedpreferences
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        // The key is the title, the same key onPostExecute writes, and 1 is the default when
        // nothing is stored yet.
        float old_rating = sharedPref.getFloat(tunaDetail.getTitle(),1);

        // Stored values of zero or below fall back to 1. For example, a stored 0.0 shows one star,
        // while 3.5 shows 3.5.
        if(old_rating > 0)
        {
            mBar.setRating(old_rating);
        }else
        {
            mBar.setRating(1);
        }

        final AppCompatButton btn_vote = (AppCompatButton) findViewById(R.id.btn_votar);
        btn_vote.setTypeface(font);

        //set onclickListener to btnVote
        final Content finalTunaDetail = tunaDetail;
        // Each press replays a 200 ms fade-in, then runs three separate checks. Each failed check
        // shows its own dialog, so up to three dialogs can open from one press.
        btn_vote.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //alpha animation to button
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(200);
                btn_vote.startAnimation(fadeIn);

                // Float.toString gives, for example, "4.0" for four stars, and that text is the
                // rating sent to the server.
                float rating = mBar.getRating();
                String s_rating = Float.toString(rating);
                boolean isConnected;

                isConnected = isNetworkConnected();

                if(!isConnected){
                    AlertDialog.Builder builder = new AlertDialog.Builder(VotacaoDetailActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Erro de Conexão!");
                    builder.setMessage("Verifique a sua ligação à Internet");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

                if(!yesucan){
                    AlertDialog.Builder builder = new AlertDialog.Builder(VotacaoDetailActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Aviso!");
                    builder.setMessage("A votação encontrada fechada para esta Tuna!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                if(!ucan)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VotacaoDetailActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Aviso!");
                    builder.setMessage("Certifique-se que se encontra no Coliseu Micaelense");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

                // A vote is sent only when all three checks pass. Otherwise the dialogs above are
                // the only effect.
                if(isConnected && yesucan && ucan){
                    // ANDROID_ID identifies this device to the vote server.
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    //POST DATA
                    // The rating is saved and the vote thanked in onPostExecute, once the server has it.
                    new PostTask().execute(finalTunaDetail.getTitle(),android_id,s_rating);

                    // Hides the rating bar while the request runs. onPostExecute reverses this on
                    // both success and failure.
                    progressBar.setVisibility(View.VISIBLE);
                    mBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the last location and sets ucan only while the client is connected and either the fine
     * or the coarse location permission is granted. Otherwise ucan keeps its previous value.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // onCreate calls this before the client connects; the location is read once it has.
        if (mGoogleApiClient.isConnected() &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }

            // Returns the fused provider's cached location, which may be null if no fix has been
            // obtained yet. In that case ucan is left unchanged.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null)
            {
                Log.e("notnull", "entrou");
                Log.e("Lat", "" + mLastLocation.getLatitude());
                Log.e("LNG", "" + mLastLocation.getLongitude());

                Location locationA = new Location("myposition");

                locationA.setLatitude(mLastLocation.getLatitude());
                locationA.setLongitude(mLastLocation.getLongitude());

                Location locationB = new Location("point B");

                locationB.setLatitude(37.738959);
                locationB.setLongitude(-25.674624);

                // voting is only allowed within 900 m of the venue
                if(locationA.distanceTo(locationB) < 900)
                {
                    // distanceTo returns metres, so 850 m passes this check, while exactly 900 m
                    // or 1.2 km sets ucan to false.
                    ucan = true;
                }
                else
                {
                    ucan = false;
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onStart() {

        // Connecting here makes Play services call onConnected, which is where ucan actually gets
        // set.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnecting on stop means onConnected runs again on the next start, and so the
        // location check is redone.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Returns true whenever the system reports any active network, and does not check whether data
     * actually flows.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Runs the vote request on a background thread and hands the result to onPostExecute on the
     * main thread. The parameters are, in order, the title, the device ID and the rating text.
     */
    private class PostTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... data) {
            //Connect to the website
            HttpClient httpclient = new DefaultHttpClient();

            try {
                // All three values travel URL-encoded as query parameters of a POST with no body.
                // A title such as "A B" is sent as "A+B". The host comes from the vote.server
                // system property or its default.
                HttpPost httppost = new HttpPost(System.getProperty("vote.server", "http://www.vote-server.example") + "/votar/votar.php?tuna="+URLEncoder.encode(String.valueOf(data[0]), "UTF-8")+"&deviceID="+URLEncoder.encode(String.valueOf(data[1]), "UTF-8")+"&rating="+URLEncoder.encode(String.valueOf(data[2]), "UTF-8"));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                // Only the first line of the response is read, and it must hold the whole JSON
                // array.
                String json = reader.readLine();
                JSONTokener tokener = new JSONTokener(json);
                // The parsed array is not used. Parsing only decides success, because a
                // JSONException returns null.
                JSONArray finalResult = new JSONArray(tokener);

            } catch (ClientProtocolException e) {
                //Error
                return null;
            } catch (IOException e) {
                //Erro
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs after both the return and the catch paths, freeing the client's connections
                // either way.
                httpclient.getConnectionManager().shutdown();
            }

            // The group voted on; null above when the vote did not reach the server.
            return data[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            mBar.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(VotacaoDetailActivity.this, R.style.AppCompatAlertDialogStyle);
            // A null result covers protocol, I/O and JSON failures alike, so each of them shows
            // the same connection-error dialog.
            if (s == null) {
                builder.setTitle("Erro de Conexão!");
                builder.setMessage("Verifique a sua ligação à Internet");
            } else {
                SharedPreferences sharedPref = VotacaoDetailActivity.this.getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Stores the bar's current value under the title returned by doInBackground, which
                // matches the key onCreate reads. commit writes synchronously before the thank-you
                // dialog is shown.
                editor.putFloat(s, mBar.getRating());
                editor.commit();
                builder.setTitle("Votação!");
                builder.setMessage("Obrigado pelo seu voto, poderá altera-lo durante o estpectáculo!");
            }
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


}
