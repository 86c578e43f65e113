// Stand-in for the TodayStep step counter library's service. The library reads the phone's step
// sensor: here the service counts the steps that the step counter sensor reports after it starts
// (km from a 0.7 m stride, kcal from 0.04 a step).
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {

    private float firstCount = -1;
    private int steps;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return steps;
        }

        @Override
        public String getTodaySportStepArray() {
            return String.format(Locale.US, "[{\"stepNum\":%d,\"km\":\"%.2f\",\"kaluli\":\"%.2f\"}]",
                    steps, steps * 0.7 / 1000, steps * 0.04);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The sensor counts since the phone started; today's steps are those since the service did.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (firstCount < 0) {
            firstCount = event.values[0];
        }
        steps = (int) (event.values[0] - firstCount);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }
}
