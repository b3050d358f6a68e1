/*
 * Tests the account flows against the stub server: requesting an SMS code, logging in with it,
 * registering, losing an expired session, refreshing the token from home, and logging out. The
 * server's store is the source of truth for codes, users and tokens, and UserPrefs shows what the
 * app saved locally. Each test that starts logged out first clears the saved login, so saved state
 * does not leak between tests. The screens that end a session must open login as the root of a new
 * task, which assertOpensLoginAsNewTask checks.
 */
package com.solbelia.gxxc.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.HomeActivity;
import com.solbelia.gxxc.activity.about.SettingActivity;
import com.solbelia.gxxc.activity.profile.UserCenterActivity;
import com.solbelia.gxxc.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The L suffix makes the product a
     * long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view, then lets the main looper run what the click posted. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensLoginAsNewTask() {
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so login replaces the whole back
        // stack and no other flag may be set.
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void getCodeChecksNumberThenSendsAndCountsDown() throws Exception {
        UserPrefs.clearLoginInfo();
        final String phone = "13912340001";
        LoginActivity login = start(LoginActivity.class);
        // A 7-digit number is rejected on the phone before any request, so the server holds no
        // code for the full number.
        type(login, R.id.edit_mobile, "1391234");
        click(login, R.id.bt_get_code);
        assertEquals(string(R.string.check_mobile), latestToast());
        assertNull(server.store().smsCode(phone));

        type(login, R.id.edit_mobile, phone);
        click(login, R.id.bt_get_code);
        waitUntil(() -> "获取验证码成功".equals(latestToast()));
        assertNotNull(server.store().smsCode(phone));
        // One second after a successful send, the button is still enabled; a second tap is refused
        // by the countdown toast, not by disabling the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.findViewById(R.id.bt_get_code).isEnabled());
        click(login, R.id.bt_get_code);
        assertEquals(string(R.string.code_count_down), latestToast());
    }

    @Test
    public void loginChecksCodeThenOpensHome() throws Exception {
        UserPrefs.clearLoginInfo();
        final String phone = "13912340003";
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_mobile, phone);
        click(login, R.id.bt_get_code);
        waitUntil(() -> "获取验证码成功".equals(latestToast()));
        click(login, R.id.btn_login);
        assertEquals(string(R.string.code_not_null), latestToast());

        String code = server.store().smsCode(phone);
        // The wrong code is chosen so that it never equals the real one: "1111" if the server
        // issued "0000", otherwise "0000".
        type(login, R.id.edit_code, code.equals("0000") ? "1111" : "0000");
        click(login, R.id.btn_login);
        waitUntil(() -> "验证码错误或已过期".equals(latestToast()));
        // A rejected code must leave the user logged out.
        assertFalse(UserPrefs.isLoggedIn());

        type(login, R.id.edit_code, code);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        int uin = server.store().user(phone).uin;
        assertEquals(uin, UserPrefs.getUin());
        // The saved token must be one the server accepts for this user's uin, not just any
        // non-empty value.
        assertTrue(server.store().tokenValid(uin, UserPrefs.getToken()));
        assertEquals(phone, UserPrefs.getMobile());
    }

    @Test
    public void registerCreatesUserWithLoginCode() throws Exception {
        UserPrefs.clearLoginInfo();
        final String phone = "13912340002";
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_mobile, phone);
        click(login, R.id.bt_get_code);
        // Waiting on the stored code, not on a toast, is enough here because registration only
        // needs the code to exist.
        waitUntil(() -> server.store().smsCode(phone) != null);
        click(login, R.id.bt_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.edit_mobile, phone);
        type(register, R.id.edit_code, server.store().smsCode(phone));
        click(register, R.id.bt_register);
        waitUntil(register::isFinishing);
        assertNotNull(server.store().user(phone));
        assertEquals(server.store().user(phone).uin, UserPrefs.getUin());
    }

    @Test
    public void expiredSessionClearsItAndOpensLogin() throws Exception {
        // A uin and token the server will reject; opening the user centre triggers a request that
        // fails and ends the session.
        UserPrefs.setUin(10001);
        UserPrefs.setToken("expired");
        start(UserCenterActivity.class);
        waitUntil(() -> !UserPrefs.isLoggedIn());
        // Logging out resets the saved uin to 0.
        assertEquals(0, UserPrefs.getUin());
        assertEquals("请重新登录", latestToast());
        assertOpensLoginAsNewTask();
    }

    @Test
    public void homeRefreshesTokenOnlyAfterSixDays() throws Exception {
        logIn("13800000000");
        String token = UserPrefs.getToken();
        // The test brackets the refresh threshold with two ages of the login time: 5 days (no
        // refresh) and 7 days (refresh).
        long fiveDays = System.currentTimeMillis() - 5 * DAY;
        UserPrefs.setLoginTime(fiveDays);
        // -1 is a marker: the balance changing shows that home finished its load from the server.
        UserPrefs.setUserBalance(-1f);
        serveLockService();
        start(HomeActivity.class);
        waitUntil(() -> UserPrefs.getUserBalance() != -1f);
        // The short sleep and the idle give any token refresh time to finish, so the next
        // assertions can show that none happened.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fiveDays, UserPrefs.getLoginTime());
        assertEquals(token, UserPrefs.getToken());

        UserPrefs.setLoginTime(System.currentTimeMillis() - 7 * DAY);
        start(HomeActivity.class);
        // After the refresh the login time is reset to within a day of now, and the token is
        // replaced by a new one that the server accepts.
        waitUntil(() -> System.currentTimeMillis() - UserPrefs.getLoginTime() < DAY);
        assertNotEquals(token, UserPrefs.getToken());
        assertTrue(server.store().tokenValid(10001, UserPrefs.getToken()));
    }

    @Test
    public void logoutInSettingsReturnsToLogin() throws Exception {
        logIn("13800000001");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.bt_logout);
        assertFalse(UserPrefs.isLoggedIn());
        assertEquals("退出成功", latestToast());
        assertOpensLoginAsNewTask();
        // Logging out also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
