package dddd.com.elacor.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Shows the preview of the camera it is given, turned to the screen's orientation. The camera is
 * opened and released by its owner; this view only starts and stops the preview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Stops the preview of the current camera and starts the new one's; (null, null) only stops
     * it and lets the camera go.
     */
    public void setCamera(Camera camera, Camera.CameraInfo cameraInfo) {
        // The old preview stops before the swap; the camera itself stays open for its owner to
        // release.
        if (this.camera != null) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        this.cameraInfo = cameraInfo;
        startPreview();
    }

    private void startPreview() {
        // Until surfaceCreated, a camera is only stored, and surfaceCreated starts its preview.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setDisplayOrientation(displayOrientation());
            camera.startPreview();
        } catch (IOException e) {
            // A failed preview is only logged and stays off until the surface changes or a camera
            // is set.
            Log.e(TAG, "preview failed", e);
        }
    }

    /**
     * Degrees to turn the preview so that it stands upright on the screen; the front camera's
     * preview is mirrored, so its turn goes the other way.
     */
    private int displayOrientation() {
        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3 quarter turns.
        int degrees = 90 * ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Needs the info passed with the camera.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        }
        // Back camera at 90 on a screen turned a quarter: (90 - 90 + 360) % 360 = 0; adding 360
        // keeps it non-negative.
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stopped before restarting so the orientation is worked out again for the changed
        // surface.
        if (camera != null) {
            camera.stopPreview();
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
