package com.jalnero.fengyun;

import android.provider.MediaStore;

import com.facebook.soloader.SoLoader;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The app under Robolectric. Each test starts the app afresh, as a new process would: the
 * process-wide singletons (EventBus, RuntimeHelper) start over. There is no native library folder,
 * so SoLoader runs in test mode before AppApplication sets up Fresco. The phone's media store is
 * MediaStoreProvider. After each test the app's requests still under way are let finish, so their
 * answers are dropped with the test's main looper, and image loading stops: nothing of one test
 * lands in the next.
 */
public class TestAppApplication extends AppApplication implements TestLifecycleApplication {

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

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Field client = HttpManager.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).getDispatcher();
            long deadline = System.currentTimeMillis() + 10000;
            while (dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() > 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ImageLoader.getInstance().stop();
    }
}
