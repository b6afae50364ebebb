package com.jalnero.fengyun;

import android.provider.MediaStore;

import com.facebook.soloader.SoLoader;
import com.jalnero.fengyun.utils.RuntimeHelper;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app under Robolectric. Each test starts the app afresh, as a new process would: the
 * process-wide singletons (EventBus, RuntimeHelper) start over. There is no native library folder,
 * so SoLoader runs in test mode before AppApplication sets up Fresco. The phone's media store is
 * MediaStoreProvider.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (Field field : RuntimeHelper.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    Object zero = null;
                    if (type == boolean.class) {
                        zero = false;
                    } else if (type == int.class) {
                        zero = 0;
                    } else if (type == float.class) {
                        zero = 0f;
                    }
                    field.set(RuntimeHelper.getInstance(), zero);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}
