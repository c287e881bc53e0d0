/*
 * Measures the milliseconds between start and stop in static fields, so overlapping measurements
 * overwrite each other; stop logs the result tagged with the name.
 */
package ru.welvivel.android.utils;

import android.util.Log;

public final class TimeTest {

    private static long lastTime;
    private static long elapsed;
    private static String name;

    public static void start() {
    	start("");
    }
    
    public static void start(String name) {
    	TimeTest.name = name;
    	lastTime = System.currentTimeMillis();
    }  
    
    public static void stop() {
        long now = System.currentTimeMillis();
        elapsed = (now - lastTime);
        Log.e("Test:"+name, String.valueOf(elapsed));
    }
    
    public static long getElapsed() {
		return elapsed;
	}

}
