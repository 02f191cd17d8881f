/*
 * Loads an app-open ad and shows it when the app process returns to the foreground. The
 * constructor registers for per-activity callbacks, which track the current activity and a list of
 * live activities. It also registers for process lifecycle events, where ON_START triggers
 * showAdIfAvailable. A loaded ad is kept until it is shown or becomes too old. Dismissal clears it
 * and loads the next one, and the static isShowingAd flag blocks a second show.
 */
package com.peltatec.wasttracker.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.peltatec.wasttracker.MainApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  private Activity currentActivity;
  
  private final MainApplication application;
  
  private AppOpenAd appOpenAd = null;
  
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  
  /**
   * Wall-clock milliseconds at which the current ad finished loading; 0 until the first load
   * succeeds.
   */
  private long loadTime = 0L;
  
  /**
   * Static, so it is shared across instances. It is set true only once an ad is on screen and
   * false on dismissal.
   */
  private static boolean isShowingAd = false;
  
  private List<Activity> activities = new ArrayList<>();
  
  public AppOpenManager(MainApplication application) {
    this.application = application;
    application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }
  
  private AdRequest createAdRequest() {
    return (new AdRequest.Builder()).build();
  }
  
  private boolean isLoadedWithinHours(long hours) {
    // Compares the elapsed milliseconds with the hours converted to milliseconds; for 4 hours the
    // limit is 14,400,000 ms.
    return ((new Date()).getTime() - this.loadTime < 3600000L * hours);
  }
  
  public void loadAd() {
    // Returns early only when a fresh ad is held. When the app is ad-free, isAdAvailable is false,
    // so a load still starts.
    if (isAdAvailable())
      return; 
    this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
          // Only a successful load replaces the ad and restarts its age clock; a failed load
          // changes nothing.
          AppOpenManager.this.appOpenAd = ad;
          AppOpenManager.this.loadTime = (new Date()).getTime();
        }
        
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {}
      };
    AppOpenAd.load(this.application, "ca-app-pub-0000000000000000/0000000000", createAdRequest(), 1, this.loadCallback);
  }
  
  public int getActivityCount() {
    return this.activities.size();
  }
  
  public List<Activity> getActivities() {
    return this.activities;
  }
  
  // A loaded ad is only used for four hours.
  public boolean isAdAvailable() {
    return MainApplication.Companion.getInstance().isAdFree() ? 
      false : ((this.appOpenAd != null && isLoadedWithinHours(4L)));
  }
  
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (!this.activities.contains(activity))
      this.activities.add(activity); 
  }
  
  @Override
  public void onActivityDestroyed(Activity activity) {
    Log.d("fb", "onActivityDestroyed:" + activity);
    this.activities.remove(activity);
    // Clears the current activity whichever activity was destroyed, so no ad shows until another
    // activity starts or resumes.
    this.currentActivity = null;
  }
  
  @Override
  public void onActivityPaused(Activity activity) {}
  
  @Override
  public void onActivityResumed(Activity activity) {
    Log.d("fb", "onActivityResumed:" + activity);
    this.currentActivity = activity;
  }
  
  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
  
  @Override
  public void onActivityStarted(Activity activity) {
    this.currentActivity = activity;
  }
  
  @Override
  public void onActivityStopped(Activity activity) {}
  
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d("AppOpenManager", "onStart:");
  }
  
  public void showAdIfAvailable() {
    if (!isShowingAd && isAdAvailable()) {
      Log.d("AppOpenManager", "Will show ad." + this.currentActivity);
      // Shows only over an activity whose class name equals MainActivity. From any other screen
      // the loaded ad is kept for a later foreground.
      if (this.currentActivity != null && "com.peltatec.wasttracker.MainActivity".equals(this.currentActivity.getComponentName().getClassName())) {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Dropping the shown ad makes isAdAvailable false, so loadAd fetches a new ad
              // instead of returning early.
              AppOpenManager.this.appOpenAd = null;
              AppOpenManager.isShowingAd = false;
              AppOpenManager.this.loadAd();
            }
            
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              Log.d("AppOpenManager", "onAdFailedToShowFullScreenContent" + adError.getMessage());
            }
            
            @Override
            public void onAdShowedFullScreenContent() {
              AppOpenManager.isShowingAd = true;
            }
          };
        Log.d("AppOpenManager", "Show show ad." + this.currentActivity.getClass().toString());
        if (!MainApplication.Companion.getInstance().isAdFree())
          this.appOpenAd.show(this.currentActivity, fullScreenContentCallback); 
      } 
    } else {
      // Also reached while an ad is on screen; loadAd then returns at once because the held ad is
      // still fresh.
      Log.d("AppOpenManager", "Can not show ad.");
      loadAd();
    } 
  }
}
