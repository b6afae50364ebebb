/*
 * Checks that pushes from three push services reach the app as notifications or as server calls,
 * and that tapping a notification opens the right screen with the pushed ids. Each test sends
 * broadcasts into the Robolectric application, or starts the push intent service for Getui. It
 * then reads the posted notifications from the shadow NotificationManager and fires their content
 * intents through tap. The ApiServer from setUp is shared by the helpers and the tests, and its
 * store is read to see what the app reported. The notification and tap helpers throw
 * AssertionError when no notification has the title or when another screen opens.
 */
package com.jalnero.fengyun.receiver;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * A register id sent after login. The test only checks that the server stores this exact
     * string for account 1.
     */
    private static final String REG_ID = "d//igwEhgBGCI2TG6lWqlK3rW8S+mW6D1ELb8wq4B9Nw=";

    /**
     * Read by the tests through server.store, to see which devices, register ids and accounts the
     * app reported.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every notification posted so far, read from the shadow of the system NotificationManager.
     * Nothing is cleared between calls, so the list grows for the whole test.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void broadcast(Intent intent) {
        // Receivers run on the main looper. Idling it delivers the broadcast before this method
        // returns, so the next assertion already sees any notification it posted.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(String title) {
        for (Notification notification : notifications()) {
            // Compares the content title as a string and returns the first match. Two
            // notifications with the same title can't be told apart here.
            if (title.equals(shadowOf(notification).getContentTitle().toString())) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** The screen a notification opens when tapped, checked against the expected type. */
    private Intent tap(Notification notification, Class<?> expected) throws PendingIntent.CanceledException {
        // Fires the PendingIntent as a tap would. Robolectric records the activity it starts
        // instead of showing it, and getNextStartedActivity takes that record off the queue.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Builds a news push body with the nid written as a string. For example, news(5, "第二条") gives
     * "nid":"5" and an article url ending in /5.json. The tests read nid back as the int 5, so the
     * app must parse it from the string.
     */
    private static String news(int nid, String title) {
        return "{\"nid\":\"" + nid + "\",\"title\":\"" + title + "\",\"message\":\"点击阅读\",\"author\":\"风云\","
                + "\"new_url\":\"http://api.newsapp.example/article/" + nid + ".json\"}";
    }

    @Test
    public void xgNewsPushOpensItsArticleThroughTheMainScreen() throws Exception {
        // A text that is not a news push is let by without a notification.
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", "今日要闻已更新"));
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", news(3, "第一条")));
        // Pushes arrive apart in time (notification id and request code come from the clock).
        Thread.sleep(5);
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", news(5, "第二条")));
        // The plain text left nothing, and each of the two news pushes left one notification.
        assertEquals(2, notifications().size());
        Notification second = notification("第二条");
        assertEquals("点击阅读", shadowOf(second).getContentText().toString());

        // Each notification opens its own article, not the first push's.
        Intent intent = tap(second, MainActivity.class);
        // The main screen gets the pushed nid and forwards it to the article screen opened below.
        assertEquals(5, intent.getIntExtra("nid", 0));
        MainActivity main = start(MainActivity.class, intent);
        Intent article = next(main, IndexNewsShowActivity.class);
        assertEquals(5, article.getIntExtra("nid", 0));
        assertEquals("第二条", article.getStringExtra("news_title"));
        assertEquals("风云", article.getStringExtra("news_author"));
        // The home feed below it loads too; its answers are let in before the next test.
        waitFor("the home feed", () -> main.findViewById(R.id.slv_news_content) != null
                && ((PullToRefreshListView) main.findViewById(R.id.slv_news_content)).getRefreshableView().getAdapter() != null);
        // The first notification still carries nid 3, so each PendingIntent kept its own extras.
        // This relies on the two pushes getting different request codes.
        assertEquals(3, tap(notification("第一条"), MainActivity.class).getIntExtra("nid", 0));
    }

    @Test
    public void xiaomiRegistrationAnnouncesTheDeviceOnceAndTiesItsIdToTheAccount() {
        // A base intent that each broadcast copies with new Intent(register), so every copy adds
        // only its own reg_id.
        Intent register = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra("type", "register");
        broadcast(new Intent(register).putExtra("reg_id", "first-id"));
        // Once the announcement has been made, the app sets is_first_push in its preferences. The
        // test waits on that flag rather than on the server.
        waitFor("the device announced", () -> AppApplication.getPreferenceHelper().getBoolean("is_first_push", false));
        // The server keys announced devices by register id. The entry for first-id must equal 1.
        assertEquals(Integer.valueOf(1), server.store.push.devices.get("first-id"));
        assertTrue("logged out: no account to tie it to", server.store.push.regIds.isEmpty());

        login("13800000001", "123456");
        broadcast(new Intent(register).putExtra("reg_id", REG_ID));
        waitFor("the register id saved", () -> server.store.push.regIds.containsKey(1));
        assertEquals(REG_ID, server.store.push.regIds.get(1));
        // Still one device: the second registration ties REG_ID to account 1 without announcing
        // the device again.
        assertEquals(1, server.store.push.devices.size());
    }

    @Test
    public void xiaomiMessageOpensTheArticleWithItsPushId() throws Exception {
        // A pass-through message whose message_id, m-42, must come back later as the article's
        // push_flag.
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra("type", "pass_through")
                .putExtra("message_id", "m-42").putExtra("content", news(7, "小米推送")));
        // A pass-through with empty content must leave no notification, which is why the count
        // below is 1.
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra("type", "pass_through")
                .putExtra("content", ""));
        assertEquals(1, notifications().size());
        // Unlike the XG news push, this notification opens the article screen directly, not the
        // main screen.
        Intent article = tap(notification("小米推送"), IndexNewsShowActivity.class);
        assertEquals(7, article.getIntExtra("nid", 0));
        assertEquals("m-42", article.getStringExtra("push_flag"));
        // notify_num counts only the valid message, so it is 1 after the two broadcasts.
        assertEquals(1, AppApplication.getPreferenceHelper().getInt("notify_num", 0));
    }

    @Test
    public void getuiMessageOpensLoginOrTheMainScreen() throws Exception {
        // Logged out, a type 3 message leads to login, while type 1 leads to the main screen.
        // After login, type 3 leads to the main screen too.
        getui("{\"type\":3,\"title\":\"领金币\",\"message\":\"登录领取\"}");
        getui("{\"type\":1,\"title\":\"活动\",\"message\":\"去看看\"}");
        tap(notification("领金币"), LoginActivity.class);
        tap(notification("活动"), MainActivity.class);

        login("13800000001", "123456");
        getui("{\"type\":3,\"title\":\"登录后领金币\",\"message\":\"领取\"}");
        tap(notification("登录后领金币"), MainActivity.class);
        // Each of the three Getui messages left its own notification.
        assertEquals(3, notifications().size());
    }

    /** Delivers a Getui message as the push service does: a start of the app's push service. */
    private void getui(String payload) {
        // Taken before the service starts, so the wait below can see one more notification than
        // before.
        int count = notifications().size();
        Intent intent = new Intent(app, DemoIntentService.class).putExtra("payload", payload).putExtra("message_id", "g-1");
        // Runs the service's start command with flags 0 and start id 1. The notification may
        // appear only after this returns, so the helper waits for the count to rise instead of
        // asserting at once.
        Robolectric.buildIntentService(DemoIntentService.class, intent).create().startCommand(0, 1);
        waitFor("the notification", () -> notifications().size() > count);
    }
}
