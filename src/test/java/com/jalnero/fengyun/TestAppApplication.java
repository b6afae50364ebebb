package com.jalnero.fengyun;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, where there is no native library folder: SoLoader runs in test mode
 * before AppApplication sets up Fresco.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
