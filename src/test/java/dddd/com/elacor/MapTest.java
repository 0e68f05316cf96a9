/*
 * Robolectric tests of the venue map screen, with fine location granted. The first test puts the
 * device at a known position and waits for the map. It then checks the four markers, the camera on
 * start and after each venue button, the info window, and the directions intent the window opens.
 * The second test taps buttons before the map is ready, with no known location, and expects no
 * crash and no venue markers.
 */
package dddd.com.elacor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import dddd.com.elacor.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The venue map. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Latitude and longitude must match within 1e-9 degrees, and the zoom must match exactly.
     */
    private static void assertCamera(GoogleMap map, double latitude, double longitude, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(latitude, camera.target.latitude, 1e-9);
        assertEquals(longitude, camera.target.longitude, 1e-9);
        assertEquals(zoom, camera.zoom, 0);
    }

    @Test
    public void markersCameraButtonsInfoWindowAndDirections() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The device is placed at these coordinates, which come back as the starting camera
        // target, as the my-position target and as the saddr of the directions link.
        TestData.locateDeviceAt(37.7412, -25.6698);

        FragmentActivity maps = (FragmentActivity) Device.start(new Intent(app, MapsActivity.class));
        SupportMapFragment fragment = (SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the anonymous callback hand the map out, because a captured
        // local must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync delivers the map through the main looper, so idling here fills map[0] before
        // it is used.
        shadowOf(maps.getMainLooper()).idle();

        View mapView = fragment.getView();
        for (String title : new String[]{"Minha posição", "Coliseu Micaelense", "Universidade dos Açores",
                "Câmara Municipal De Ponta Delgada"}) {
            ArrayList<View> marker = new ArrayList<>();
            // Markers are found as views whose content description is their title; each title must
            // appear exactly once.
            mapView.findViewsWithText(marker, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            assertEquals(title, 1, marker.size());
        }
        // On start the camera is on the device's position at zoom 17.
        assertCamera(map[0], 37.7412, -25.6698, 17);
        // The info window open after start is the last venue's.
        assertEquals("Câmara Municipal De Ponta Delgada",
                ((TextView) mapView.findViewById(R.id.info_textView)).getText().toString());

        // Each venue button centres the camera on its venue at zoom 16; my position returns to the
        // device at zoom 16, not the starting 17.
        maps.findViewById(R.id.btn_coliseu).performClick();
        assertCamera(map[0], 37.739158, -25.674429, 16);
        maps.findViewById(R.id.btn_uac).performClick();
        assertCamera(map[0], 37.744101, -25.663361, 16);
        maps.findViewById(R.id.btn_camara).performClick();
        assertCamera(map[0], 37.739653, -25.668431, 16);
        maps.findViewById(R.id.btn_mypos).performClick();
        assertCamera(map[0], 37.7412, -25.6698, 16);

        ArrayList<View> coliseu = new ArrayList<>();
        mapView.findViewsWithText(coliseu, "Coliseu Micaelense", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Clicking the marker opens its info window in place of the previous one.
        coliseu.get(0).performClick();
        TextView window = (TextView) mapView.findViewById(R.id.info_textView);
        assertEquals("Coliseu Micaelense", window.getText().toString());
        ((View) window.getParent()).performClick();
        Intent directions = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is the device position and daddr is the venue, at the same coordinates the venue
        // button moved the camera to.
        assertEquals("https://maps.google.com/maps?saddr=37.7412,-25.6698&daddr=37.739158,-25.674429",
                directions.getDataString());
    }

    @Test
    public void tapsBeforeTheMapIsReadyAndNoKnownLocationLeaveTheMapWithoutMarkers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only create and start run, so the map is not ready and the location client is not
        // connected when the buttons below are tapped.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).create().start();
        MapsActivity maps = controller.get();
        // The map is handed over, and the client connects, only when the main thread runs.
        maps.findViewById(R.id.btn_coliseu).performClick();
        maps.findViewById(R.id.btn_mypos).performClick();
        // Resuming and showing the activity lets the map arrive; this test never sets a location
        // for the device.
        controller.resume().visible();

        // With the map ready but no known location, my position is tapped once more.
        maps.findViewById(R.id.btn_mypos).performClick();
        View mapView = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        ArrayList<View> markers = new ArrayList<>();
        mapView.findViewsWithText(markers, "Coliseu Micaelense", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Not even a venue marker is on the map after those taps.
        assertEquals(0, markers.size());
    }
}
