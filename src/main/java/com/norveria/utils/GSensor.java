/*
 * Turns gravity-sensor readings into two values clamped to 0..127 and hands them to the subclass
 * through onOrientation, with the raw x and y going to onAcceleration. On devices whose maker is
 * Meizu the accelerometer is used instead. Call initSensor first, then onResume to register the
 * listener and onPause to unregister it. calibrate, run off the main thread after onResume, stores
 * the current tilt as the zero point and sets the full-scale range that outXY divides by.
 */
package com.norveria.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

public abstract class GSensor {
    private SensorManager sensorManager;
    private Sensor sensor;
    public abstract void onOrientation(int x,int y);
    public abstract void onAcceleration(float x, float y, float z);
    private float max;
    private int ky;
    private int kx;
    // The readings are written on the sensor's thread and polled by calibrate on its own.
    private volatile float sensor_y;
    private volatile float sensor_x;
    /**
     * Zero offsets set by calibrate; until then they stay 0, so raw readings map directly.
     */
    private float oy = 0;
    private float ox = 0;
    /**
     * Full-scale range used by outXY; 20 until calibrate sets it to the z reading, or to 9.8 when
     * oy is exactly 0.
     */
    private float sensor_max = 20;
    private volatile float sensor_z;
    private boolean isOpen;
    private Context context;

    public void initSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("Meizu")) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        }
        max =sensor_max * 0.25f;
    }

    public boolean calibrate() {
        do{
            // sensor_z is 0 until the first event arrives, so the loop keeps polling until
            // onResume has delivered a reading. Events come on the main thread, so calibrate
            // must run on another.
            if (sensor_z == 0) {
                continue;
            }else if(sensor_z < 7.35f){
                System.out.println("calibrate err");
                return false;
            }
            else {
                oy = sensor_y;
                ox = sensor_x;
                System.out.println("sensor_y="+sensor_y+",sensor_x="+sensor_x);
                if(oy==0){
                    sensor_max=9.8f;
                }
                else{
                    System.out.println("校准角度nei,sensor_max="+sensor_max);
                    sensor_max=sensor_z;
                }
            }
            break;
        }while(true);

        System.out.println("oy="+oy+",ox="+ox+",sensor_max="+sensor_max);
        return true;
    }

    public boolean isOpen(){
        return isOpen;
    }

    private SensorEventListener listener= new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            sensor_x= event.values[0];
            sensor_y= event.values[1];
            sensor_z= event.values[2];
            outXY(event.values[0], event.values[1]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void onPause(){
        isOpen=false;
        sensorManager.unregisterListener(listener);
    }
    public void onResume() {
        isOpen=true;
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }
    protected void outXY(float _x, float _y) {
        // z is always passed as 0 here, not the sensor's z reading.
        onAcceleration(_x,_y, 0);
        // In portrait the sensor's y drives kx and its x drives ky. If the orientation is neither
        // portrait nor landscape, onOrientation is not called.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float x = _y - oy;
            float y = _x - ox + sensor_max / 2;
            kx = make(Math.round((127 - (x + sensor_max / 2) * 127 / sensor_max)));
            ky = make(Math.round(127 - (y * 127 / sensor_max)));
            onOrientation(kx,ky);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example with ox=oy=0 and sensor_max=20: _x=0 gives 127-63.5=63.5, rounded to 64;
            // _x=10 gives 0; _x=-10 gives 127. _y=0 gives y=10, 63.5, so ky is 64.
            float x = _x - ox;
            float y = _y - oy + sensor_max / 2;
            kx = make(Math.round(127 - (x + sensor_max / 2) * 127 / sensor_max));
            ky = make(Math.round(y * 127 / sensor_max));
            onOrientation(kx, ky);
        }
    }

    public void onDestory(){
        isOpen=false;
        sensorManager = null;
        sensor = null;
    }

    /**
     * Clamps to 0..127: -3 becomes 0 and 140 becomes 127.
     */
    int make(int b) {
        if (b > 127) return 127;
        else if (b < 0) return 0;
        return b;
    }
}
