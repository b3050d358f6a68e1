package com.solbelia.gxxc;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solbelia.gxxc.activity.account.LoginActivity;
import com.solbelia.gxxc.service.LockService;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.netty.NettyClient;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one stubs/server for the whole run, the app pointed at it, and waits that run the main
 * looper while the HTTP and TCP answers come in on other threads.
 */
public abstract class AppTest {

    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = Server.start(0);
            System.setProperty(BasicApplication.SERVER_PROPERTY, server.httpUrl());
        }
    }

    /**
     * ButterKnife drops clicks until a task it posted to the main looper has run; a test that ended before that
     * would leave every later click dropped, so each test starts with clicks open.
     */
    @Before
    public void openClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Screens and lock services of an earlier test stay registered on the event bus and the local broadcasts, its TCP
     * session stays open, and the file provider keeps its folders: each test drops all four.
     */
    @Before
    public void newSession() throws Exception {
        NettyClient.getInstance().disconnect();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * An HTTP answer that comes in after its test has ended would be delivered to the next test's looper, into
     * screens that no longer exist: each test waits for its calls, whose answers the looper's reset then drops.
     */
    @After
    public void endCalls() throws Exception {
        awaitCalls();
    }

    /** Waits up to ten seconds until no HTTP call is queued or running; their answers are then on the main looper. */
    protected static void awaitCalls() throws Exception {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Delivers every HTTP answer still to come to the screens that asked, as before they are closed. */
    protected static void settleCalls() throws Exception {
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** A private field of the object, declared by its own class: the state a stand-in or library keeps. */
    protected static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The next Activity started by the app, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in through the login screen, with the SMS code that the server wrote to its log. */
    protected static void logIn(final String phone) throws Exception {
        // Answers to the screens already open come under the session that asked, not as a 401 under the new one.
        settleCalls();
        UserPrefs.clearLoginInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText(phone);
        final String before = server.store().smsCode(phone);
        login.findViewById(R.id.bt_get_code).performClick();
        waitUntil(() -> server.store().smsCode(phone) != null && !server.store().smsCode(phone).equals(before));
        // The code's toast comes now, not later over a toast that the test reads.
        settleCalls();
        ((EditText) login.findViewById(R.id.edit_code)).setText(server.store().smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(UserPrefs::isLoggedIn);
        waitUntil(login::isFinishing);
    }

    /**
     * The host's part of binding: the LockService that Home binds is created and hands over its binder. The
     * system would also call its onBind, which sends the TCP login; a test that needs the login calls it.
     */
    protected static ServiceController<LockService> serveLockService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LockService.class),
                lock.get().new LocalBinder());
        return lock;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
