/*
 * Overwrites the density values in both the application's and an activity's display metrics so
 * that layouts scale with screen width while keeping the user's font scale. The first call records
 * the original density and scaled density as a baseline. It also registers a callback that
 * refreshes the scaled baseline on configuration changes.
 */
package com.peltatec.wasttracker;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DensityAdjuster {
  private static float baseDensity;
  
  private static float baseScaledDensity;
  
  // Rescales the display metrics so that the screen width spans 360dp.
  public static void adjustDensity(Activity activity, final Application application) {
    DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
    // A zero baseDensity marks the first call, so the baseline and the callback are set up only
    // once.
    if (baseDensity == 0.0F) {
      baseDensity = displayMetrics.density;
      baseScaledDensity = displayMetrics.scaledDensity;
      application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
              if (newConfig != null && newConfig.fontScale > 0.0F)
                DensityAdjuster.baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity; 
            }
            
            @Override
            public void onLowMemory() {}
          });
    } 
    // Example: a screen 1080 pixels wide gives density 3.0 and densityDpi 480. With a baseline of
    // 2.0 density and 2.4 scaled density, scaledDensity becomes 2.4 / 2.0 * 3.0 = 3.6.
    float targetDensity = displayMetrics.widthPixels / 360.0F;
    float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
    int targetDensityDpi = (int)(160.0F * targetDensity);
    displayMetrics.density = targetDensity;
    displayMetrics.scaledDensity = targetScaledDensity;
    displayMetrics.densityDpi = targetDensityDpi;
    DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
    activityDisplayMetrics.density = targetDensity;
    activityDisplayMetrics.scaledDensity = targetScaledDensity;
    activityDisplayMetrics.densityDpi = targetDensityDpi;
  }
}
