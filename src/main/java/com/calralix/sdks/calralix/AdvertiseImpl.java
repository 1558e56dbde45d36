/*
 * Combines several ad SDK adapters, each loaded by class name in init, behind one Advertise.
 * preloadAds passes the configuration to each adapter and reads the weights for two of them.
 * pickAdsOrder turns those weights into a random two-entry queue, checkAdsReady walks that queue
 * through tryNextAds to find a ready SDK, and showRewardAds shows through whichever SDK the walk
 * stopped on. The queue and currentAdsType are the state these calls share, so a show is meant to
 * follow a successful readiness check. Lifecycle and permission calls are passed on to each loaded
 * adapter.
 */
package com.calralix.sdks.calralix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calralix.game.sdkcommon.Advertise;
import com.calralix.game.sdkcommon.AdvertiseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseImpl implements Advertise {
  private String logTag = "CalralixAds";
  private Advertise buAds = null;
  private Advertise gdtAds = null;
  private Advertise coralAds = null;
  /**
   * Relative weights for BUADS and GDTADS. preloadAds overwrites them from config and copies them
   * into oddsByType, which is the map tryNextAds actually checks.
   */
  private int buadsOdds = 50;
  private int gdtadsOdds = 50;

  enum AdsType {
    GDTADS,
    BUADS,
    CORAL
  };

  /**
   * The type the next showRewardAds uses. tryNextAds sets it to each SDK it asks, and pickAdsOrder
   * sets it to the first queued type.
   */
  private AdsType currentAdsType = AdsType.GDTADS;

  private List<AdsType> adTypeQueue = null;
  /**
   * Only adapters that were created and initialized without throwing get an entry.
   */
  private HashMap<AdsType,Advertise> adsByType = null; 
  /**
   * Stays empty until preloadAds parses the weights, so before that tryNextAds skips every type.
   */
  private HashMap<AdsType,Integer> oddsByType = null;
  /**
   * Error code of the latest SDK that was not ready while others were still queued; it is reported
   * when a walk starts with an empty queue.
   */
  private int lastErrorCode = 0;

  public AdvertiseImpl()
  {
    super();
    adsByType  = new HashMap<>();
    oddsByType = new HashMap<>();
    adTypeQueue = new ArrayList<>();
  }

  // Walks the queue of ads sdks until one reports ready or the queue runs out
  private void tryNextAds(final String subAds, final AdvertiseListener listener)
  {
    if(adTypeQueue.size() <= 0) {
      listener.onReadyResult(false, lastErrorCode);
      return;
    }

    AdsType adsType = adTypeQueue.get(0);
    // The queue is consumed as it is walked; a ready SDK goes back to its head, and pickAdsOrder
    // refills it after a show or a failed walk.
    adTypeQueue.remove(0);
    // Types with no weight, or a weight of zero or less, are skipped without asking their SDK.
    if(!oddsByType.containsKey(adsType) || oddsByType.get(adsType) <= 0) {
      tryNextAds(subAds, listener);
      return;
    }
    
    currentAdsType = adsType;
    Advertise ads = adsByType.get(adsType);
    
    if (ads == null) {
        tryNextAds(subAds, listener);
    } else {
        ads.checkAdsReady(subAds, new AdvertiseListener(){
            @Override
            public void onReadyResult(boolean isReady, int errorCode) {
                if(isReady) {
                    // Putting the ready type back at the head means a repeated check asks it
                    // first.
                    adTypeQueue.add(0, adsType);
                    listener.onReadyResult(isReady, errorCode);
                    return;
                }
                
                // When this was the last queued type, its own error code is reported rather than
                // lastErrorCode.
                if(adTypeQueue.size() <= 0) {
                  listener.onReadyResult(isReady, errorCode);
                } else {
                  lastErrorCode = errorCode;
                  tryNextAds(subAds, listener);
                }
            }
        });
    }
  }

  // Picks the preferred ads sdk at random, weighted by the configured odds
  private void pickAdsOrder()
  {
      adTypeQueue.clear();
   
      double v = Math.random();
      // Example: odds 30 and 70 give a range of 100; v = 0.25 yields r = 25, which is below 30, so
      // BUADS leads. If both odds are 0, r is 0 and GDTADS leads. Only BUADS and GDTADS are ever
      // queued here.
      int range = this.buadsOdds + this.gdtadsOdds;
      int r = (int) (v * range);
      
      if (r < buadsOdds) {
        currentAdsType = AdsType.BUADS;
        adTypeQueue.add(currentAdsType);
        adTypeQueue.add(AdsType.GDTADS);
      }else{
        currentAdsType = AdsType.GDTADS;
        adTypeQueue.add(currentAdsType);
        adTypeQueue.add(AdsType.BUADS);
      }
      
      String log = String.format("random cur ads type, buads[1:%d] vs gdt[0:%d], r=%d, winner: ", buadsOdds, gdtadsOdds, r);
      log += currentAdsType;
      Log.d(logTag, log);
     
  }

    @Override
    @Nullable
    public String[] getPermissions() {
        HashSet<String> permissionSet = new HashSet<>();
        
        // Merges the list of every loaded adapter. The set drops duplicates, so the order of the
        // array is unspecified, and the result is empty rather than null when no adapter is
        // loaded.
        Iterator<Map.Entry<AdsType, Advertise>> oIt = adsByType.entrySet().iterator();
        while(oIt.hasNext()) {
          Map.Entry<AdsType, Advertise> oEntry = oIt.next();
          String[] permissions = oEntry.getValue().getPermissions();
          if (permissions != null) {
            for(int i = 0; i < permissions.length; ++i){
              permissionSet.add(permissions[i]);
            }
          }
        }
        
        return permissionSet.toArray(new String[0]);
    }

    @Override
    public int getNameResId() {
        // Only the BUADS adapter's name is reported, or -1 when that adapter did not load.
        return buAds != null ? buAds.getNameResId() : -1;
    }

  @Override
  public void showRewardAds(String extra, AdvertiseListener listener) {
        // currentAdsType is whatever the last readiness walk or pickAdsOrder left, so without a
        // successful checkAdsReady first, this may be an SDK that has not reported ready.
        Advertise ads = adsByType.get(currentAdsType);
        if(ads == null) {
            listener.onRewardResult(false);
            Log.e(logTag, "can't find impl for ads sdk type = " + currentAdsType);
            return;
        }
        
        ads.showRewardAds(extra, listener);
        // The queue is re-randomized as soon as the show is started, not when its result arrives.
        this.pickAdsOrder();
  }

  @Override
  public void onCreate(Activity activity) {

  }

  @Override
  public void attachBaseContext(Context context) {
    // Reaches only adapters that init has already loaded, so a call made before init has no
    // effect.
    Iterator<Map.Entry<AdsType, Advertise>> oIt = adsByType.entrySet().iterator();
    while(oIt.hasNext()) {
      Map.Entry<AdsType, Advertise> oEntry = oIt.next();
      oEntry.getValue().attachBaseContext(context);
    }
  }

  @Override
  public void checkAdsReady(final String extra, final AdvertiseListener listener) {
        tryNextAds(extra, new AdvertiseListener(){
        @Override
            public void onReadyResult(boolean isReady, int errorCode) {
                // A failed walk leaves the queue empty, and re-picking refills it; a success
                // leaves the ready SDK at the head of the queue until the next show.
                if(!isReady) {
                    pickAdsOrder();
                }
                listener.onReadyResult(isReady, errorCode);
            }
        });  
  }

  @Override
  public void init(Context context) {
    // Each adapter is created by reflection, so any exception, including a missing class, is
    // logged and that type stays out of adsByType. If the adapter's init throws after it is
    // created, the field stays set, so a later init does not try it again.
    if (buAds == null){
        try {
          buAds = (Advertise) Class.forName("com.calralix.sdks.buads.AdvertiseImpl").newInstance();
          buAds.init(context);
          adsByType.put(AdsType.BUADS, buAds);
        } catch (Exception e) {
          Log.e(logTag, e.getLocalizedMessage(), e);
        }
      }

      if (gdtAds == null) {
        try {
          gdtAds = (Advertise) Class.forName("com.calralix.sdks.gdtads.AdvertiseImpl").newInstance();
          gdtAds.init(context);
          adsByType.put(AdsType.GDTADS, gdtAds);
        } catch (Exception e) {
          Log.e(logTag, e.getLocalizedMessage(), e);
        }
      }

      if (coralAds == null) {
        try {
          coralAds = (Advertise) Class.forName("com.calralix.sdks.coralads.AdvertiseImpl").newInstance();
          coralAds.init(context);
          adsByType.put(AdsType.CORAL, coralAds);
        } catch (Exception e) {
          Log.e(logTag, e.getLocalizedMessage(), e);
        }
      }

  }

  @Override
  public void hideAds(String extra) {

  }

  @Override
  public boolean onApplicationCreate(Application application) {
    return false;
  }

  @Override
  public void preloadAds(final Activity activity, final JSONObject jsonObject, final AdvertiseListener listener) {
      // Every adapter gets the same config object and listener, so the listener may be called once
      // per adapter.
      Iterator<Map.Entry<AdsType, Advertise>> oIt = adsByType.entrySet().iterator();
      while(oIt.hasNext()) {
        Map.Entry<AdsType, Advertise> oEntry = oIt.next();
        oEntry.getValue().preloadAds(activity, jsonObject, listener);
      }  
        
    // A missing buadsOdd key stops the parsing before either weight changes. A missing gdtadsOdd
    // key leaves only the BUADS weight updated.
    try{
       this.buadsOdds = jsonObject.getInt("buadsOdd");
       oddsByType.put(AdsType.BUADS, this.buadsOdds);
       this.gdtadsOdds = jsonObject.getInt("gdtadsOdd");
       oddsByType.put(AdsType.GDTADS, this.gdtadsOdds);
    }
    catch (JSONException e) {
        Log.e(logTag, e.toString(), e);
    }
      
    // Builds the first queue. Until this runs, checkAdsReady finds an empty queue and reports not
    // ready.
    pickAdsOrder();

  }

  @Override
  public void onDestroy(Activity activity) {
    // The lifecycle calls here and below go to each loaded adapter, in the map's unspecified
    // order.
    Iterator<Map.Entry<AdsType, Advertise>> oIt = adsByType.entrySet().iterator();
    while(oIt.hasNext()) {
      Map.Entry<AdsType, Advertise> oEntry = oIt.next();
      oEntry.getValue().onDestroy(activity);
    }
  }

  @Override
  public void onResume(Activity activity) {
    Iterator<Map.Entry<AdsType, Advertise>> oIt = adsByType.entrySet().iterator();
    while(oIt.hasNext()) {
      Map.Entry<AdsType, Advertise> oEntry = oIt.next();
      oEntry.getValue().onResume(activity);
    }
  }

  @Override
  public void onPause(Activity activity) {
    Iterator<Map.Entry<AdsType, Advertise>> oIt = adsByType.entrySet().iterator();
    while(oIt.hasNext()) {
      Map.Entry<AdsType, Advertise> oEntry = oIt.next();
      oEntry.getValue().onPause(activity);
    }
  }
}
