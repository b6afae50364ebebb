package com.jalnero.fengyun;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalnero.fengyun.utils.PreferenceHelper;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application: holds the one preference store and sets up the image loaders (UIL and Fresco).
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private static PreferenceHelper preferenceHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferenceHelper = new PreferenceHelper(this);
        // A stored uid (-1 when logged out) means the user logged in on an earlier run.
        RuntimeHelper.getInstance().setIsLogin(preferenceHelper.getInt("uid", -1) != -1);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);
    }

    public static PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    /**
     * The application, for work that needs a context before a screen has one.
     */
    public static AppApplication getInstance() {
        return instance;
    }
}
