/*
 * Tests the user centre, the profile screen and its edits (avatar, nickname, gender, identity),
 * and the paged message list, each checked against the stub server's user record and the values
 * saved in UserPrefs. openUserInfo logs in, opens the user centre, follows its avatar to the
 * profile screen, and waits until the masked phone shows the user has loaded. It also stores that
 * user centre in the static center field, so tests can check that an edit made on the profile
 * screen shows up there too. Sub-screens started for result are built from the recorded intent,
 * and their result is passed back by hand with receiveResult.
 */
package com.solbelia.gxxc.activity.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.SimpleInputActivity;
import com.solbelia.gxxc.activity.HomeActivity;
import com.solbelia.gxxc.activity.account.AuthFinishActivity;
import com.solbelia.gxxc.activity.account.AuthenticationActivity;
import com.solbelia.gxxc.component.Custom_ProfileClickBtn;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.image.CircleImageView;
import com.solbelia.gxxc.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 user centre, J22 profile (avatar, nickname), J5 identity verification, J24 messages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * The masked form expected on screen keeps the first three and last four digits: "13900000801"
     * becomes "139****0801".
     */
    private static final String PHONE = "13900000801";

    /**
     * Reassigned on each openUserInfo call and read after edits; it always holds the user centre
     * from the latest call.
     */
    private static UserCenterActivity center;

    /** The profile screen as the user centre's avatar opens it, once the user has loaded. */
    private static UserInfoActivity openUserInfo() throws Exception {
        logIn(PHONE);
        center = start(UserCenterActivity.class);
        click(center, R.id.img_avatar);
        // The profile screen is built from the intent the avatar click started, so it gets the
        // same extras the app sent.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, nextStarted()).setup().get();
        Custom_UserinfoClickBtn mobile = (Custom_UserinfoClickBtn) info.findViewById(R.id.bt_mobile);
        waitUntil(() -> "139****0801".equals(mobile.getValue()));
        return info;
    }

    /** Clicks a view and lets ButterKnife's click guard, which is reset on the main looper, open again. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String value(Activity activity, int id) {
        return ((Custom_UserinfoClickBtn) activity.findViewById(id)).getValue();
    }

    @Test
    public void userCentreShowsMaskedPhoneThenUser() throws Exception {
        logIn(PHONE);
        // Only create has run here, so the nickname field still shows the masked phone saved at
        // login. The server's name appears only after start and resume, when the user is loaded.
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).create();
        UserCenterActivity center = controller.get();
        TextView nickname = (TextView) center.findViewById(R.id.txt_nickname);
        assertEquals("139****0801", nickname.getText().toString());
        controller.start().resume().visible();
        String name = server.store().user(PHONE).name;
        waitUntil(() -> name.equals(nickname.getText().toString()));
        Custom_ProfileClickBtn wallet = (Custom_ProfileClickBtn) center.findViewById(R.id.bt_wallet);
        assertTrue(wallet.getTxtDesc().getText().toString().contains("余额"));
        click(center, R.id.bt_msg);
        assertEquals(MyMsgActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newAvatarIsUploadedSavedAndShown() throws Exception {
        UserInfoActivity info = openUserInfo();
        // The camera permission is granted before the avatar dialog opens, so choosing a photo is
        // not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.bt_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // A 7×5 image makes the new avatar easy to tell apart: a bitmap 7 pixels wide on screen
        // can only come from this file.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The server's portrait becomes a ".jpg" URL whose file name must be among the stored
        // uploads, so the photo was uploaded before the profile was updated.
        waitUntil(() -> server.store().user(PHONE).portrait.endsWith(".jpg"));
        String url = server.store().user(PHONE).portrait;
        assertTrue(server.store().fileNames().contains(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals(string(R.string.upload_success), latestToast());
        // The new avatar must appear both on the profile screen and on the user centre that opened
        // it.
        for (Activity screen : new Activity[]{info, center}) {
            CircleImageView avatar = (CircleImageView) screen.findViewById(R.id.img_avatar);
            waitUntil(() -> {
                Drawable d = avatar.getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 7;
            });
        }
        assertEquals(url, UserPrefs.getAvatar());
    }

    @Test
    public void nicknameRefusesSymbolsAndLengthThenIsSaved() throws Exception {
        UserInfoActivity info = openUserInfo();
        click(info, R.id.bt_nickname);
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        // The nickname editor is started for result with request code 1013 and opens with the
        // current nickname filled in.
        assertEquals(1013, edit.requestCode);
        SimpleInputActivity input = Robolectric.buildActivity(SimpleInputActivity.class, edit.intent).setup().get();
        EditText text = (EditText) input.findViewById(R.id.edit_content);
        assertEquals(value(info, R.id.bt_nickname), text.getText().toString());

        text.setText("");
        click(input, R.id.topview_right_layout);
        // An empty nickname is not saved, so the editor stays open.
        assertFalse(input.isFinishing());
        text.append("洗车!");
        text.append("（车）");
        // Both appends are dropped whole, not just their symbol characters, so the field stays
        // empty.
        assertEquals("", text.getText().toString());
        text.append("小王子abcdef");
        // 3 + 6 = 9 characters are appended and cut to 7, so the field keeps at most seven
        // characters.
        assertEquals("小王子abcd", text.getText().toString());

        click(input, R.id.topview_right_layout);
        waitUntil(input::isFinishing);
        assertEquals("小王子abcd", server.store().user(PHONE).name);
        // The editor's own result is passed back, after which the profile, UserPrefs and the
        // stored user centre all show the new name.
        shadowOf(info).receiveResult(edit.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("小王子abcd", value(info, R.id.bt_nickname));
        assertEquals("小王子abcd", UserPrefs.getNickname());
        assertEquals("小王子abcd", ((TextView) center.findViewById(R.id.txt_nickname)).getText().toString());
    }

    @Test
    public void identityVerificationChecksNameAndIdNumber() throws Exception {
        UserInfoActivity info = openUserInfo();
        assertEquals(string(R.string.profile_verify_not), value(info, R.id.bt_idcode));
        click(info, R.id.bt_auth);
        ShadowActivity.IntentForResult auth = shadowOf(info).getNextStartedActivityForResult();
        // Identity verification is started for result with request code 1008.
        assertEquals(1008, auth.requestCode);
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class, auth.intent).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.edit_real_name);
        EditText number = (EditText) screen.findViewById(R.id.edit_code);

        number.setText("11010519491231002X");
        click(screen, R.id.btn_auth);
        // A valid number is still refused while the real name is empty; the name is checked first.
        assertEquals(string(R.string.auth_remind_name), latestToast());

        name.setText("张三");
        // Each row is a number and the exact toast it must produce: 17 digits, a letter before the
        // last place, a wrong final check character, a February 30 birthday, and an unknown area
        // code.
        String[][] wrong = {
                {"11010519491231002", "身份证号码长度应该为15位或18位"},
                {"11010519491231002A", "身份证号码格式不正确，除最后一位外都应为数字"},
                {"110105194912310021", "身份证校验码无效，不是合法的身份证号码"},
                {"110105194902300026", "身份证生日无效"},
                {"990105194912310024", "身份证地区编码错误"}};
        for (String[] w : wrong) {
            number.setText(w[0]);
            click(screen, R.id.btn_auth);
            assertEquals(w[0], w[1], latestToast());
            assertFalse(screen.isFinishing());
        }
        // None of the refused numbers may reach the server; the stored identity stays empty.
        assertEquals("", server.store().user(PHONE).identity);

        // A lowercase final x is accepted.
        number.setText("11010519491231002x");
        click(screen, R.id.btn_auth);
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, UserPrefs.getIdentityStatus());
        shadowOf(info).receiveResult(auth.intent, Activity.RESULT_OK, null);
        waitUntil(() -> string(R.string.profile_verify_ok).equals(value(info, R.id.bt_auth)));
        // The shown number hides all but its last eight characters: 10 stars plus "1231002x" make
        // 18.
        assertEquals("**********1231002x", value(info, R.id.bt_idcode));
        // and still after logging in again
        UserInfoActivity again = openUserInfo();
        assertEquals(1, UserPrefs.getIdentityStatus());
        waitUntil(() -> "**********1231002x".equals(value(again, R.id.bt_idcode)));
        assertEquals(string(R.string.profile_verify_ok), value(again, R.id.bt_auth));

        // As one step of the deposit flow it passes through AuthFinishActivity and home.
        Intent step = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("isAloneAuth", false);
        screen = Robolectric.buildActivity(AuthenticationActivity.class, step).setup().get();
        ((EditText) screen.findViewById(R.id.edit_real_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.edit_code)).setText("11010519491231002X");
        click(screen, R.id.btn_auth);
        // The one-element array lets the lambda store the found intent, and step2 is an
        // effectively final copy of screen, which is reassigned above and so cannot be used inside
        // a lambda.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AuthenticationActivity step2 = screen;
        waitUntil(() -> (started[0] = shadowOf(step2).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult finish = started[0];
        assertEquals(1011, finish.requestCode);
        AuthFinishActivity done = Robolectric.buildActivity(AuthFinishActivity.class, finish.intent).setup().get();
        click(done, R.id.btn_bike);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Passing the finish screen's result back makes the verification screen finish with
        // RESULT_OK as well.
        shadowOf(screen).receiveResult(finish.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void genderChoiceIsSaved() throws Exception {
        UserInfoActivity info = openUserInfo();
        click(info, R.id.bt_gender);
        // The gender dialog reuses the bt_pick_photo id for its first option, which must be the
        // female choice.
        TextView woman = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt_pick_photo);
        assertEquals(string(R.string.gender_woman), woman.getText().toString());
        woman.performClick();
        waitUntil(() -> string(R.string.gender_woman).equals(value(info, R.id.bt_gender)));
        // The server stores that choice as gender "1".
        assertEquals("1", server.store().user(PHONE).gender);
        UserInfoActivity again = openUserInfo();
        waitUntil(() -> string(R.string.gender_woman).equals(value(again, R.id.bt_gender)));
    }

    @Test
    public void messagesPageIn() throws Exception {
        logIn(PHONE);
        MyMsgActivity messages = start(MyMsgActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recy_msg);
        // The first page holds 13 messages; the test waits until all of them are bound before it
        // reads the top row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView title = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_title);
        assertEquals("夏季提醒", title.getText().toString());

        list.smoothScrollToPosition(12);
        // Scrolling to the last row should load the next page. The loop allows at most 50 × 100 ms
        // = 5 s of looper time while the count is still 13, then waits for the 14th item.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 13; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
    }
}
