/*
 * Application entry point that sets up multidex, the Facebook SDK, the image loader, Services and
 * ShPref before any activity runs. It registers itself for activity lifecycle callbacks so the
 * Bienestapp singleton is written into each activity's saved state and read back when an activity
 * is recreated without it. It also records whether the most recent lifecycle step was a pause or a
 * resume.
 */
package co.symemex.bienestapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.network.Services;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import net.alexandroid.shpref.ShPref;

public class BienestappApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "Bienestapp";
    /**
     * True from an activity's onPause until any activity's onResume. Because a screen switch
     * pauses one activity before resuming the next, it is briefly true during transitions.
     */
    private boolean applicationOnPause = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files load
        // before other code touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        initImageLoader(getApplicationContext());
        // onCreate runs before any activity, so Services.getInstance is ready when the first
        // screen needs it.
        Services.init(getApplicationContext());
        ShPref.init(this, 0);
    }

    /**
     * Configures the global image loader. Images are cached on disk (50 MiB, MD5 file names) and
     * in a 2 MiB LRU memory cache, with a 300 ms fade-in. LIFO means the most recently requested
     * images load first.
     */
    public static void initImageLoader(Context context) {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.memoryCache( new LruMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize( 2 * 1024 * 1024 );
        config.memoryCacheSizePercentage(13);
        config.defaultDisplayImageOptions(defaultOptions);
        // Decoded images for cache are limited to 480 by 800 pixels.
        config.memoryCacheExtraOptions(480, 800);
        config.diskCacheExtraOptions(480, 800, null);
        config.writeDebugLogs();

        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity recreated from saved state restores the singleton only when the process lost
        // it; a live one is newer than any saved copy. On failure the current instance is kept.
        if(savedInstanceState!=null && Bienestapp.instance==null) {
            try {
                Bienestapp.setInstance((Bienestapp) savedInstanceState.getSerializable("bienestapp_object"));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed ");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        applicationOnPause = true;
        Log.d(TAG, "onActivityPaused " + activity.getClass());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        applicationOnPause = false;
        Log.d(TAG, "onActivityResumed "+ activity.getClass());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        try {
            // Runs for every activity, so each saved state carries the current singleton under
            // "bienestapp_object". Bienestapp must be Serializable, and failures are only printed.
            outState.putSerializable("bienestapp_object", Bienestapp.getInstance());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped");
    }

    public boolean isApplicationOnPause() {
        return applicationOnPause;
    }
}
