package dddd.com.elacor.views;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dddd.com.elacor.R;

/**
 * Shows a map with three fixed places and the device position; each marker's info window opens a
 * route from the device position to that marker.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    public Location mLastLocation;
    public LatLng myPos;

    //Coliseu, Universidade, camara
    private static LatLng pos_coliseu =new LatLng(37.739158, -25.674429);
    private static LatLng pos_uac =new LatLng(37.744101, -25.663361);
    private static LatLng pos_camara =new LatLng(37.739653, -25.668431);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        //Assiciate the interface OnMapReadyCallback
        mapFragment.getMapAsync(this);

        ImageButton btn_mypos = (ImageButton) findViewById(R.id.btn_mypos);
        final ImageButton btn_coliseu = (ImageButton) findViewById(R.id.btn_coliseu);
        final ImageButton btn_uac = (ImageButton) findViewById(R.id.btn_uac);
        final ImageButton btn_camara = (ImageButton) findViewById(R.id.btn_camara);

        //Conect to GoogleApis in order to get location
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        btn_coliseu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMap is assigned only in onMapReady; a tap before the map is ready does nothing.
                // Zoom 16 matches the other place buttons.
                if (mMap != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos_coliseu, 16.0f));
                }
            }
        });

        btn_uac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos_uac, 16.0f));
                }
            }
        });

        btn_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos_camara, 16.0f));
                }
            }
        });

        btn_mypos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myPos is only set in onConnected, with the map ready, a location permission and
                // a known location; until then the tap does nothing.
                if (myPos != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPos, 16.0f));
                }
            }
        });


    }



    @Override
    protected void onStart() {
        //Conect to GApiClient in order to get location
        super.onStart();
        // Connecting starts the flow that ends in onConnected, where markers are added and the
        // camera moves.
        mGoogleApiClient.connect();

    }

    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        //Setting onClickWindow in order to get a custom intent
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.e("myPos", "" + myPos);
                Log.e("marker pos", "" + marker.getPosition());


                // Builds a maps URL with saddr as the device position and daddr as the tapped
                // marker, for example saddr=37.73,-25.67&daddr=37.744101,-25.663361.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://maps.google.com/maps?"
                                + "saddr=" + myPos.latitude + "," + myPos.longitude + "&daddr="
                                + marker.getPosition().latitude + "," + marker.getPosition().longitude));

                startActivity(intent);
            }

        });
        //Get a custom info window depending on the markers positions
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // One view is inflated once and reused for every marker, so each call overwrites the
            // text shown for the previous marker.
            View myContentsView = getLayoutInflater().inflate(R.layout.info_detail,null);
            @Override
            public View getInfoWindow(Marker marker) {
                TextView t = ((TextView)myContentsView.findViewById(R.id.info_textView));
                t.setText(marker.getTitle());
                return myContentsView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Not used, because getInfoWindow always returns a view and so replaces the whole
                // window.
                return null;
            }
        });
        // The client may have connected before the map was ready; the markers are added now.
        if (mGoogleApiClient.isConnected()) {
            onConnected(null);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough; with neither, or before the map is ready or
        // while no location is known, no markers are added and myPos stays null.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            //Getting current position

            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // getLastLocation returns null when no fix is cached.
            if (mLastLocation == null || mMap == null) {
                return;
            }
            myPos = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

            //Adding markers to google API

            mMap.addMarker(new MarkerOptions()
                    .position(myPos)
                    .title("Minha posição")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_me))
            );

            // Several showInfoWindow calls in a row leave only the last marker's window open,
            // because the map shows one info window at a time.
            mMap.addMarker(new MarkerOptions()
                    .position(pos_coliseu)
                    .title("Coliseu Micaelense")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_coliseu))
            ).showInfoWindow();

            mMap.addMarker(new MarkerOptions()
                    .position(pos_uac)
                    .title("Universidade dos Açores")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_uac))
            ).showInfoWindow();

            mMap.addMarker(new MarkerOptions()
                    .position(pos_camara)
                    .title("Câmara Municipal De Ponta Delgada")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_cmpd))
            ).showInfoWindow();

            //Setting the zoom
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPos, 17.0f));
        }

    }


    /**
     * Suspension and failure are ignored, leaving the map without markers.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
