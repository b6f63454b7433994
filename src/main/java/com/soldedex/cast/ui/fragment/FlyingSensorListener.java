/*
 * Turns sensor readings into cursor moves for the flying remote and writes sensorX, sensorY and
 * sensorTick into the fragment. Each event multiplies the values by the seconds since the last
 * event to get angles, then projects them with tan and flyOffset into X and Y offsets. The cursor
 * moves by the negated offsets only if the motion is large and quick, fly mode is on, and no text
 * input is active.
 */
package com.soldedex.cast.ui.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.soldedex.cast.application.StarApplication;

class FlyingSensorListener implements SensorEventListener {
    boolean shaking;
    final FlyingRemoteFragment fragment;
    private long lastTime;
    private long currentTime;
    private double angleX;
    private double angleZ;

    FlyingSensorListener(FlyingRemoteFragment fragment) {
        this.fragment = fragment;
        this.shaking = false;
        this.lastTime = 0;
        this.currentTime = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        fragment.flyOffset = MotionFlyingFragment.flyAdjustView.getRate();
        currentTime = System.currentTimeMillis();
        // For example, values[2] = 2.0 with events 100 ms apart gives an angle of 0.2.
        angleZ = event.values[2] * (currentTime - lastTime)/1000;
        angleX = event.values[0] * (currentTime - lastTime)/1000;
        fragment.sensorX = (float) (1000 * fragment.flyOffset * Math.tan(angleZ));
        fragment.sensorY = (float) (700 * fragment.flyOffset * Math.tan(angleX));
        fragment.sensorTick = (int) Math.sqrt(fragment.sensorX * fragment.sensorX + fragment.sensorY * fragment.sensorY);
        // The first event after construction has lastTime 0, so its gap is far above 500 ms and it
        // never counts as shaking.
        if (fragment.sensorTick > fragment.flyOffset * 1.5 && currentTime - lastTime < 500) {
            shaking = true;
        } else {
            shaking = false;
        }
        lastTime = currentTime;
        if (shaking && FlyingRemoteFragment.flyEnabled && !StarApplication.getInstance().isInputActive()) {
            fragment.moveCursor(-fragment.sensorX, -fragment.sensorY);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
