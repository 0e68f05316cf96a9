/*
 * Robolectric tests of the photo booth screen and of the screen that sends its picture, with
 * native graphics so bitmaps carry real pixels. A custom Camera shadow makes open fail for a
 * missing camera id and makes takePicture hand a small two-colour JPEG to the picture callback.
 * Before each test the phone gets back camera 0, front camera 1 and a new DCIM folder. The tests
 * check the preview's size and orientation, camera switching, the saved and composed picture,
 * front-camera mirroring, overlay cycling and sharing.
 */
package dddd.com.elacor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dddd.com.elacor.camera.CameraPreview;
import dddd.com.elacor.views.FotoActivity;
import dddd.com.elacor.views.SendPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo booth and sending its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTest.DeviceCamera.class)
public class PhotoTest {
    /**
     * The folder where the booth must save its pictures.
     */
    private final File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);

    /**
     * The phone's camera: its picture is a landscape JPEG, red on its left half, blue on its right.
     * Opening a camera that the phone lacks fails, as on a device.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Robolectric injects the Camera this shadow belongs to, so the picture callback gets that
         * same camera object.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected static Camera open(int cameraId) {
            // Valid ids run from 0 to the number of registered cameras minus one; any other id
            // throws, so with no camera info every open fails.
            if (cameraId >= ShadowCamera.getNumberOfCameras()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The frame is 40 × 30, wider than tall, like a landscape camera frame.
            Bitmap view = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(view);
            canvas.drawColor(Color.BLUE);
            // Clipping to x 0 to 20 repaints only the left half red; the right half stays blue.
            canvas.clipRect(0, 0, 20, 30);
            canvas.drawColor(Color.RED);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 keeps the colours close, but JPEG is still lossy, so the colour checks
            // below allow some error.
            view.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Only the JPEG callback is called; the shutter and raw callbacks are ignored.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Before
    public void phoneWithTwoCamerasAndDcim() {
        // Back camera id 0 is mounted at 90 degrees, and front camera id 1 at 270.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // mkdirs returns false if the folder already exists, so the folder must be new at the
        // start of each test.
        assertTrue(dcim.mkdirs());
    }

    private static Activity startBooth() throws Exception {
        return Device.start(new Intent(RuntimeEnvironment.getApplication(), FotoActivity.class));
    }

    /** Takes a picture; returns the intent of SendPhoto, which opens with the saved JPEG. */
    private Intent takePicture(Activity booth) throws Exception {
        // Capture starts SendPhoto; the helper checks where the file went and that it is a JPEG.
        booth.findViewById(R.id.takepicture).performClick();
        Intent send = Device.nextStarted();
        assertEquals(SendPhoto.class.getName(), send.getComponent().getClassName());
        // The extra holds a file Uri, and its path is the saved picture.
        File photo = new File(((Uri) send.getParcelableExtra(SendPhoto.EXTRA_IMAGE_PATH)).getPath());
        assertEquals(dcim, photo.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            in.read(head);
        }
        // FF D8 is the JPEG start-of-image marker: head[0] shifted left 8 bits, ORed with head[1],
        // gives 0xFFD8.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        return send;
    }

    private static Bitmap decode(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap photo(Intent send) throws IOException {
        return decode(new File(((Uri) send.getParcelableExtra(SendPhoto.EXTRA_IMAGE_PATH)).getPath()));
    }

    private static void assertColour(int expected, int actual) {
        // Each channel may be off by up to 7, since JPEG compression shifts colours slightly.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    private static boolean isRed(int pixel) {
        // The loose thresholds, red above 200 with blue below 60, let JPEG noise through while
        // still telling red from blue.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    private static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void previewIn3To4CameraSwitchAndAPictureComposedSavedAndSent() throws Exception {
        Activity booth = startBooth();
        // The preview is the first child of the camera frame.
        SurfaceView preview = (SurfaceView) ((FrameLayout) booth.findViewById(R.id.cam)).getChildAt(0);
        assertTrue(preview instanceof CameraPreview);
        Point screen = new Point();
        booth.getWindowManager().getDefaultDisplay().getSize(screen);
        ViewGroup.LayoutParams area = preview.getLayoutParams();
        assertEquals(screen.x, area.width);
        // The height is the width divided by 3, then times 4, giving a 3:4 area; e.g. a width of
        // 480 gives 160 × 4 = 640.
        assertEquals(screen.x / 3 * 4, area.height);
        // The overlay has the same layout params, so it covers exactly the preview area.
        assertEquals(area, booth.findViewById(R.id.overlay).getLayoutParams());

        // Robolectric's fake holder never creates a surface itself, so the test calls
        // surfaceCreated on each registered callback; CameraPreview then marks the surface ready
        // and starts the preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the activity's private camera field, which holds the camera that is open now.
        Camera back = ReflectionHelpers.getField(booth, "camera");
        assertTrue(shadowOf(back).isPreviewing());
        // With display rotation 0 and the back camera at 90 degrees, (90 − 0 + 360) % 360 = 90.
        assertEquals(90, shadowOf(back).getDisplayOrientation());

        // Switching releases the back camera and opens id 1, whose preview starts on the surface
        // that is already ready.
        booth.findViewById(R.id.swithCamera).performClick();
        Camera front = ReflectionHelpers.getField(booth, "camera");
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());
        booth.findViewById(R.id.swithCamera).performClick();
        // A second switch goes back to id 0, so the picture below comes from the back camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        Bitmap photo = photo(takePicture(booth));
        // The saved picture is portrait, 1280 × 1706, although the camera frame was landscape.
        assertEquals(1280, photo.getWidth());
        assertEquals(1706, photo.getHeight());
        // The red left half of the frame ends up in the upper part and the blue right half in the
        // lower part, sampled at x 640, y 426 and y 1280.
        assertTrue(isRed(photo.getPixel(640, 426)));
        assertTrue(isBlue(photo.getPixel(640, 1280)));
        assertColour(Color.rgb(204, 51, 51), photo.getPixel(234, 234)); // overlay0's dot
        assertColour(Color.rgb(0x7A, 0x17, 0x12), photo.getPixel(640, 1700)); // the footer
    }

    @Test
    public void withoutACameraTheCaptureButtonDoesNothing() throws Exception {
        // With no camera info the number of cameras is 0, so DeviceCamera.open throws and the
        // booth shows this toast.
        ShadowCamera.clearCameraInfo();
        Activity booth = startBooth();
        assertEquals("Erro ao tentar estabelecer ligacao com a Camera", ShadowToast.getTextOfLatestToast());
        booth.findViewById(R.id.takepicture).performClick();
        // null means no screen was started, so no picture was taken.
        assertEquals(null, shadowOf(booth).getNextStartedActivity());
    }

    @Test
    public void frontCameraPictureIsMirrored() throws Exception {
        Activity booth = startBooth();
        booth.findViewById(R.id.swithCamera).performClick();
        Bitmap photo = photo(takePicture(booth));
        // The front camera's colours come out swapped, blue above and red below, the mirror of the
        // back camera's picture.
        assertTrue(isBlue(photo.getPixel(640, 426)));
        assertTrue(isRed(photo.getPixel(640, 1280)));
    }

    @Test
    public void overlaysWrapAroundAtBothEnds() throws Exception {
        Activity booth = startBooth();
        ImageView overlay = (ImageView) booth.findViewById(R.id.overlay);
        // The first and last overlays of the cycle.
        int[] ends = {R.drawable.overlay0, R.drawable.overlaydoze};
        // Left from the first overlay wraps to the last, and right from there wraps back to the
        // first.
        booth.findViewById(R.id.btn_left).performClick();
        assertEquals(booth.getResources().getDrawable(ends[1]).getConstantState(), overlay.getDrawable().getConstantState());
        booth.findViewById(R.id.btn_right).performClick();
        assertEquals(booth.getResources().getDrawable(ends[0]).getConstantState(), overlay.getDrawable().getConstantState());
        // Twelve steps right from overlay0 reach overlaydoze, so the cycle holds 13 overlays; one
        // more step wraps to overlay0.
        for (int i = 0; i < 12; i++) {
            booth.findViewById(R.id.btn_right).performClick();
        }
        assertEquals(booth.getResources().getDrawable(ends[1]).getConstantState(), overlay.getDrawable().getConstantState());
        booth.findViewById(R.id.btn_right).performClick();
        assertEquals(booth.getResources().getDrawable(ends[0]).getConstantState(), overlay.getDrawable().getConstantState());
    }

    @Test
    public void sendPhotoShowsThePictureAndSharesIt() throws Exception {
        final Activity send = Device.start(takePicture(startBooth()));
        // The picture loads after the screen opens, so the test waits until the view holds a
        // bitmap.
        Device.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) send.findViewById(R.id.send_image)).getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap shown = ((BitmapDrawable) ((ImageView) send.findViewById(R.id.send_image)).getDrawable()).getBitmap();
        // The picture is shown at the saved width of 1280.
        assertEquals(1280, shown.getWidth());

        send.findViewById(R.id.sharebtn).performClick();
        // The shared PNG has the saved picture's height of 1706.
        Bitmap shared = decode(TestData.sharedPng(TestData.shared()));
        assertEquals(1706, shared.getHeight());
    }
}
