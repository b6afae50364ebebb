package com.jalnero.fengyun;

import android.provider.MediaStore;

import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric, where there is no native library folder: SoLoader runs in test mode
 * before AppApplication sets up Fresco. The phone's media store is MediaStoreProvider.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}
