/*
 * A single Robolectric test drives the home screen through its life. The menu button expands the
 * sliding panel, each menu button starts its own screen, an accelerometer reading moves the
 * background image, and pausing then resuming the activity removes and restores the background as
 * a sensor listener. The accelerometer is added to the shadow sensor manager before setup so the
 * screen can find it. The same controller then drives the pause and resume at the end.
 */
package dddd.com.elacor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dddd.com.elacor.listConvidados.ConvidadosListActivity;
import dddd.com.elacor.listMensagens.MensagensListActivity;
import dddd.com.elacor.listtunasVotacao.VotacaoListActivity;
import dddd.com.elacor.views.AfterPartyDetailActivity;
import dddd.com.elacor.views.BilhetesDetailActivity;
import dddd.com.elacor.views.ElacorDetailActivity;
import dddd.com.elacor.views.FotoActivity;
import dddd.com.elacor.views.MainActivity;
import dddd.com.elacor.views.MapsActivity;
import dddd.com.elacor.views.PremioDetailActivity;
import dddd.com.elacor.views.ProgramaDetailActivity;
import dddd.com.elacor.views.TunalhosDetailActivity;
import dddd.com.elacor.views.TunasListActivity;
import dddd.com.elacor.views.TunideosDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void menuOpensThePanelButtonsOpenTheirScreensAndTheBackgroundFollowsTheTilt() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        // setup runs create, start and resume; the controller is kept so the test can pause and
        // resume the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = controller.get();

        home.findViewById(R.id.btn_menu).performClick();
        // The panel slides as the display draws it: a second of frames.
        View window = home.getWindow().getDecorView();
        // The canvas is only a drawing target, sized to the window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each move the clock on by 960 ms, drawing the window after each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED,
                ((SlidingUpPanelLayout) home.findViewById(R.id.sliding_layout)).getPanelState());

        // buttons and screens are parallel arrays: the button at index i must start screens[i],
        // thirteen pairs in all.
        int[] buttons = {R.id.btn_tunas, R.id.btn_tunideos, R.id.btn_tunalhos, R.id.btn_convidados,
                R.id.btn_elacor, R.id.btn_programa, R.id.btn_mensagem, R.id.btn_premios,
                R.id.btn_menu_mapa, R.id.btn_bilhetes, R.id.btn_menu_foto, R.id.btn_afterParty,
                R.id.btn_voto_home};
        Class<?>[] screens = {TunasListActivity.class, TunideosDetailActivity.class,
                TunalhosDetailActivity.class, ConvidadosListActivity.class, ElacorDetailActivity.class,
                ProgramaDetailActivity.class, MensagensListActivity.class, PremioDetailActivity.class,
                MapsActivity.class, BilhetesDetailActivity.class, FotoActivity.class,
                AfterPartyDetailActivity.class, VotacaoListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes each started intent off the queue, so each check sees
            // only the intent from that click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        ImageView background = (ImageView) home.findViewById(android.R.id.background);
        // The matrix is copied because it is compared after the sensor event, and the view may
        // change the same object in place.
        Matrix still = new Matrix(background.getImageMatrix());
        // A reading of x 3, y -2 and z 9 m/s² tilts the phone; any change in the matrix passes.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{3f, -2f, 9f}).build());
        assertNotEquals(still, background.getImageMatrix());

        // Away from the screen the tilt sensor is let go, and back on it listened to again.
        controller.pause();
        // The cast shows the background view itself is the listener: after pause it must be
        // unregistered, and after resume registered again.
        assertFalse(shadowOf(sensors).hasListener((SensorEventListener) background));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener((SensorEventListener) background));
    }
}
