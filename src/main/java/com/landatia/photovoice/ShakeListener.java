/*
 * Detects a shake by comparing each accelerometer-style sample with the previous one. A fast
 * enough change vibrates the device for 200 ms and posts message 10 to the activity's
 * ShakeHandler.
 */
package com.landatia.photovoice;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

class ShakeListener implements SensorEventListener	  
 {	  
	 final ShareTemplateActivity activity;

     ShakeListener(ShareTemplateActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts at 0, so the first sample always passes the rate check and is compared against zeroed
	 * axes.
	 */
	private long lastShakeTime;  
     private float lastX;  
     private float lastY;  
     private float lastZ;  
     public void onAccuracyChanged(Sensor sensor, int accuracy) {  
           
     }  

     public void onSensorChanged(SensorEvent event) {
    	 
       long shakeTime = System.currentTimeMillis();  
       
       long deltaTime = shakeTime - lastShakeTime;  
         
       // sample at most once every 60 ms
       if (deltaTime < 30 * 2) {
    		   return;  
       }
       
       lastShakeTime = shakeTime;
                     

 
         float curX = event.values[0];  
         float curY = event.values[1];  
         float curZ = event.values[2];  
                   

 
         float deltaX = curX - lastX;  
         float deltaY = curY - lastY;  
         float deltaZ = curZ - lastZ;  
           
         lastX = curX;  
         lastY = curY;  
         lastZ = curZ;  
         
         // Speed is the length of the change vector per millisecond, scaled by 10000. For example,
         // a change of 7.2 over 60 ms gives 7.2 / 60 * 10000 = 1200, just enough to trigger.
         double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);        
         double magnitude = distance / deltaTime * 10000;
         
         if (magnitude >= 1200.0) {          	  
             activity.vibrator.vibrate(200);
             Message message = new Message();  
             message.what = 10;  
             activity.shakeHandler.sendMessage(message);  
         }  
     }
 }
