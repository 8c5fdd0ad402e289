package com.unity3d.ads.plugins.debugger;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Opens the debugger screen when the device is laid face down, once each time it is.
 */
public enum DevicePoseMonitor implements SensorEventListener {
    Instance;

    /**
     * Gravity on z below this (m/s²) means the screen faces the ground.
     */
    private static final float FACE_DOWN_Z = -8f;
    private boolean mFaceDown;

    public void init(Activity activity) {
        SensorManager sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean faceDown = event.values[2] < FACE_DOWN_Z;
        if (faceDown && !mFaceDown) {
            MediationDebugger.getInstance().startDebuggerActivity();
        }
        mFaceDown = faceDown;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
