/*
 * Stand-in for motion's ParallaxImageView, which no registry serves: an ImageView whose image
 * follows the device's tilt. Only the members that this app calls. See README.
 */
package com.nvanbenschoten.motion;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image covers the view with a margin on every side; tilting the device moves it across that
 * margin, by the tilt times the sensitivity.
 */
public class ParallaxImageView extends ImageView implements SensorEventListener {
    /** The image is this much larger than the view, so that it can move without showing an edge. */
    private static final float MARGIN_SCALE = 1.2f;

    private float tiltSensitivity = 1;
    private float tiltX;
    private float tiltY;

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTiltSensitivity(float sensitivity) {
        tiltSensitivity = sensitivity;
    }

    /** Listens to the accelerometer, whose reading tells how the device is tilted. */
    public void registerSensorManager() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensorManager() {
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The share of gravity along the screen's axes: 0 lying flat, 1 standing on an edge.
        tiltX = event.values[0] / SensorManager.GRAVITY_EARTH;
        tiltY = event.values[1] / SensorManager.GRAVITY_EARTH;
        placeImage();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeImage();
    }

    private void placeImage() {
        Drawable image = getDrawable();
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = MARGIN_SCALE * Math.max(getWidth() / (float) image.getIntrinsicWidth(),
                getHeight() / (float) image.getIntrinsicHeight());
        float marginX = (image.getIntrinsicWidth() * scale - getWidth()) / 2;
        float marginY = (image.getIntrinsicHeight() * scale - getHeight()) / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-marginX * (1 + shift(tiltX)), -marginY * (1 + shift(tiltY)));
        setImageMatrix(matrix);
    }

    /** The tilt times the sensitivity, kept within the margin (-1 to 1). */
    private float shift(float tilt) {
        return Math.max(-1, Math.min(1, tilt * tiltSensitivity));
    }
}
