/*
 * Robolectric tests drive the wallet, recharge, deposit and bill screens against the test server's
 * store, then check toasts, screen texts, stored trades and local prefs. A test logs in, seeds the
 * store's user and clicks through click, which idles the main looper. When a screen starts a
 * payment for result, the test calls pay. pay finds that start, builds the payment screen with
 * PayStandIn's static paid flag set, marks the trade paid on the server if asked, and feeds the
 * result back to the caller. tradeNumber reads the order number from the payment intent so the
 * test can look up the Store.Trade; trade amounts and server balances are in cents, while prefs
 * balances are in yuan.
 */
package com.solbelia.gxxc.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.BasicApplication;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.account.AuthenticationActivity;
import com.solbelia.gxxc.activity.account.PayDepositActivity;
import com.solbelia.gxxc.activity.alipay.PayDemoActivity;
import com.solbelia.gxxc.activity.profile.CarWashRecordActivity;
import com.solbelia.gxxc.activity.profile.UserCenterActivity;
import com.solbelia.gxxc.component.Custom_PayClickBtn;
import com.solbelia.gxxc.http.bean.WxReq;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pay.PayStandIn;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {

    /** Builds the next Activity of the given class that the app started, skipping the others. */
    private static <T extends Activity> T startedNext(Class<T> type) {
        // Intents for other classes are taken off the queue and dropped, so a later call only sees
        // starts made after the match; the loop ends when nextStarted returns null.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                // setup() runs the create, start and resume steps, so the screen's views exist
                // before the test touches it.
                return Robolectric.buildActivity(type, i).setup().get();
            }
        }
        // fail throws, so the return below is never reached; it only satisfies the compiler.
        fail(type.getName() + " not started");
        return null;
    }

    /**
     * The host's part for a payment screen: waits until the caller starts it, runs it with the pay stand-in
     * answering as given (a test alone may set it paid) and hands its result back. A paid order is paid on the
     * server first, as the payment service would tell it. Returns the screen's intent.
     */
    private static Intent pay(Activity caller, Class<? extends Activity> screen, boolean paid) throws Exception {
        // A one-element array lets the lambda hand the matched start back out, since a lambda can
        // only capture effectively final locals.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            // Skips what the app started before (the home screen after login, plain starts).
            while ((started[0] = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                // Non-matching starts, including ones with no component, are consumed here and not
                // seen again.
                if (started[0].intent.getComponent() != null
                        && screen.getName().equals(started[0].intent.getComponent().getClassName())) {
                    return true;
                }
            }
            // The queue is empty without a match, so waitUntil polls again; this also covers a
            // start that comes later.
            return false;
        });
        // The flag is set before the screen is built, so it holds while setup() runs the screen;
        // being static, it is shared by every screen built meanwhile.
        Field f = PayStandIn.class.getDeclaredField("paid");
        f.setAccessible(true);
        f.set(null, paid);
        try {
            // The screen is built from the caller's own intent, so it gets the same order extras
            // that tradeNumber reads.
            Activity payScreen = Robolectric.buildActivity(screen, started[0].intent).setup().get();
            if (paid) {
                // The trade is marked paid before the result reaches the caller, so any check the
                // caller makes on that result finds it paid; payTrade must report success.
                assertTrue(server.store().payTrade(tradeNumber(started[0].intent)));
            }
            // Delivers the screen's result code and data to the caller's onActivityResult, as the
            // system would after the screen finishes.
            shadowOf(caller).receiveResult(started[0].intent, shadowOf(payScreen).getResultCode(),
                    shadowOf(payScreen).getResultIntent());
        } finally {
            // Reset in finally, so a failing assertion cannot leave the static flag true for later
            // tests.
            f.set(null, false);
        }
        return started[0].intent;
    }

    /**
     * WeChat intents carry a WxReq under wxReq. Otherwise the number is cut from the signedstr
     * extra, keeping the word characters after out_trade_no=, so "a=1&out_trade_no=T42&b=2" gives
     * T42. A string without that key comes back whole.
     */
    private static String tradeNumber(Intent payIntent) {
        WxReq req = (WxReq) payIntent.getSerializableExtra("wxReq");
        return req != null ? req.out_trade_number
                : payIntent.getStringExtra("signedstr").replaceAll(".*out_trade_no=(\\w+).*", "$1");
    }

    /** Clicks the view and lets the main looper run, as butterknife takes one click per frame. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsBalanceAndGiftAndRechargesByWechat() throws Exception {
        logIn("13900000701");
        Store.User u = server.store().user("13900000701");
        // The values are seeded straight into the server's store: 1234 balance plus 66 gift is
        // 1300 cents, shown as ¥13.0, and the 2 shown is free_times.
        u.balance = 1234;
        u.gift = 66;
        u.free_times = 2;
        // A thread-safe list is used because the interceptor may run on OkHttp's threads while the
        // test thread reads the list.
        List<String> paths = new CopyOnWriteArrayList<>();
        // Rebuilding OkGo's client with an interceptor records every request path, so the test can
        // tell whether the app asked the server to check the order.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            paths.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());

        start(UserCenterActivity.class).findViewById(R.id.bt_wallet).performClick();
        MyWalletActivity wallet = startedNext(MyWalletActivity.class);
        // Polled because the user data arrives from the server after the screen opens.
        waitUntil(() -> text(wallet, R.id.txt_money).equals("剩余2次余额¥13.0"));

        // The amount rules: an emptied amount, the minimum, Alipay not in use.
        EditText amount = (EditText) wallet.findViewById(R.id.edit_money);
        // Clearing a filled field is what raises the empty-amount toast, so the text is set first
        // and then emptied.
        amount.setText("20");
        amount.setText("");
        assertEquals("请输入正确的金额", latestToast());
        // With the field empty, the recharge button shows the amount prompt.
        click(wallet, R.id.btn_recharge);
        assertEquals(string(R.string.recharge_money_desc), latestToast());
        // 8 is below the 9-yuan minimum that the toast names.
        amount.setText("8");
        click(wallet, R.id.btn_recharge);
        assertEquals("充值金额不能低于9元", latestToast());
        // The Alipay button here only toasts, so WeChat stays the channel, as t.channel shows
        // below.
        click(wallet, R.id.bt_alipay);
        assertEquals(string(R.string.ali_unuse), latestToast());

        // Unpaid: the order is on the server, the balance stays.
        amount.setText("20");
        click(wallet, R.id.btn_recharge);
        // The toast echoes the amount before the payment screen starts.
        assertEquals("20", latestToast());
        Store.Trade t = server.store().trade(tradeNumber(pay(wallet, WXPayEntryActivity.class, false)));
        // The typed 20 becomes 2000 on the trade, the amount in cents.
        assertEquals(2000, t.amount);
        assertEquals("wx", t.channel);
        assertFalse(t.paid);
        assertEquals(1234, u.balance);
        // An unpaid result must not lead to the check request, and the shown total stays ¥13.0.
        assertFalse(paths.toString().contains("/recharge/check/"));
        assertEquals("剩余2次余额¥13.0", text(wallet, R.id.txt_money));

        // Paid: the order is checked and the user reloaded.
        click(wallet, R.id.btn_recharge);
        // The path is built after pay returns the intent. The paid result makes the app call the
        // check and reload, and 1234 + 2000 + 66 = 3300 cents is shown as ¥33.0.
        String check = "/recharge/check/" + tradeNumber(pay(wallet, WXPayEntryActivity.class, true));
        waitUntil(() -> text(wallet, R.id.txt_money).equals("剩余2次余额¥33.0") && paths.contains(check));
    }

    @Test
    public void rechargePaysByAlipayOrWechat() throws Exception {
        // Home opens this screen when the balance is too low.
        logIn("13900000702");
        RechargeActivity recharge = start(RechargeActivity.class);
        // The local prefs balance is in yuan; the 50 paid later must raise it to 150.
        UserPrefs.setUserBalance(100);

        // The highlighted 300 is chosen as the screen opens; touching the field drops it.
        click(recharge, R.id.btn_pay);
        // Alipay is the default channel, so the preselected 300 goes to PayDemoActivity and
        // becomes 30000 cents.
        assertEquals(30000, server.store().trade(tradeNumber(pay(recharge, PayDemoActivity.class, false))).amount);
        EditText amount = (EditText) recharge.findViewById(R.id.edit_money);
        // An ACTION_DOWN at 0,0 sent to the field clears the preselected amount, so the next pay
        // gives the amount prompt.
        amount.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        click(recharge, R.id.btn_pay);
        assertEquals(string(R.string.recharge_money_desc), latestToast());

        // No minimum here: 0 goes to the server, which refuses it with its message.
        amount.setText("0");
        click(recharge, R.id.btn_pay);
        // Polled because the refusal comes back from the server asynchronously.
        waitUntil(() -> "参数错误".equals(latestToast()));

        // Alipay (the default) with a typed amount, unpaid: the screen stays, nothing is credited.
        amount.setText("30");
        click(recharge, R.id.btn_pay);
        Store.Trade t = server.store().trade(tradeNumber(pay(recharge, PayDemoActivity.class, false)));
        assertEquals(3000, t.amount);
        assertEquals("ali", t.channel);
        // item 0 marks a recharge; the deposit test expects 1.
        assertEquals(0, t.item);
        // An unpaid result leaves the screen open and the prefs balance at 100.
        assertFalse(recharge.isFinishing());
        assertEquals(100, UserPrefs.getUserBalance(), 0);

        // WeChat with the grid's 50, paid: success and back to the caller.
        click(recharge, R.id.bt_wx);
        // Choosing WeChat selects its button's image and clears Alipay's, so only one channel is
        // marked.
        assertTrue(((Custom_PayClickBtn) recharge.findViewById(R.id.bt_wx)).img_select.isSelected());
        assertFalse(((Custom_PayClickBtn) recharge.findViewById(R.id.bt_alipay)).img_select.isSelected());
        // getChildAt(3) is the fourth laid-out cell of the amount grid, so the grid must already
        // be laid out; its text is checked before it is clicked.
        TextView fifty = (TextView) ((RecyclerView) recharge.findViewById(R.id.recy_money)).getChildAt(3)
                .findViewById(R.id.txt_content);
        assertEquals("50元(洗7次)", fifty.getText().toString());
        fifty.performClick();
        click(recharge, R.id.btn_pay);
        t = server.store().trade(tradeNumber(pay(recharge, WXPayEntryActivity.class, true)));
        assertEquals(5000, t.amount);
        assertEquals("支付成功", latestToast());
        // 100 plus the 50 paid gives 150, so a successful payment updates the prefs balance
        // locally.
        assertEquals(150, UserPrefs.getUserBalance(), 0);
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        // The server store holds the same 50 as 5000 cents.
        assertEquals(5000, server.store().user("13900000702").balance);
    }

    @Test
    public void depositPays199ByAlipayOrWechat() throws Exception {
        logIn("13900000703");
        // A zero deposit and identity status 0 set up this path: the screen asks for ¥199 and,
        // after payment, sends the user on to authentication.
        UserPrefs.setUserCashMoney(0);
        UserPrefs.setIdentityStatus(0);
        PayDepositActivity deposit = start(PayDepositActivity.class);
        assertEquals("¥199", text(deposit, R.id.txt_deposit_money));

        click(deposit, R.id.btn_pay);
        // Alipay is the default here as well, so the first pay goes to PayDemoActivity.
        Store.Trade t = server.store().trade(tradeNumber(pay(deposit, PayDemoActivity.class, false)));
        assertEquals(19900, t.amount);
        // item 1 marks a deposit trade, against 0 for a recharge.
        assertEquals(1, t.item);
        assertFalse(deposit.isFinishing());
        // An unpaid result leaves cash money at 0 and the screen open.
        assertEquals(0, UserPrefs.getUserCashMoney(), 0);

        click(deposit, R.id.bt_wx);
        click(deposit, R.id.btn_pay);
        t = server.store().trade(tradeNumber(pay(deposit, WXPayEntryActivity.class, true)));
        assertEquals(19900, t.amount);
        assertEquals("支付成功", latestToast());
        // A paid deposit stores 199 as cash money in prefs.
        assertEquals(199, UserPrefs.getUserCashMoney(), 0);
        // Identity not yet verified: on to authentication, whose OK closes the deposit screen.
        ShadowActivity.IntentForResult auth = shadowOf(deposit).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), auth.intent.getComponent().getClassName());
        // The deposit screen acts on the result for request 1008; RESULT_OK makes it finish.
        assertEquals(1008, auth.requestCode);
        shadowOf(deposit).receiveResult(auth.intent, Activity.RESULT_OK, null);
        assertTrue(deposit.isFinishing());
    }

    /** Each row as "type|amount|method". */
    private static String rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // The loop stops one short of the count because the adapter's last position is the load
        // footer. Each row gets a fresh holder, so rows outside the visible area are read too.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            sb.append(((TextView) h.itemView.findViewById(R.id.txt_consume_type)).getText()).append('|')
                    .append(((TextView) h.itemView.findViewById(R.id.txt_money)).getText()).append('|')
                    .append(((TextView) h.itemView.findViewById(R.id.txt_pay_type)).getText()).append('\n');
        }
        return sb.toString();
    }

    private static String footer(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binds the last position, the footer; a GONE footer reads as "hidden", otherwise the
        // method returns its prompt text.
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(adapter.getItemCount() - 1));
        adapter.bindViewHolder(h, adapter.getItemCount() - 1);
        return h.itemView.getVisibility() == View.GONE ? "hidden"
                : ((TextView) h.itemView.findViewById(R.id.tv_load_prompt)).getText().toString();
    }

    private static BillDetailsActivity openBills() {
        // The wallet's top-bar right button opens the bills, and startedNext builds that screen
        // from the start it made.
        start(MyWalletActivity.class).findViewById(R.id.topview_right_layout).performClick();
        return startedNext(BillDetailsActivity.class);
    }

    @Test
    public void billsListPageByPageTellingTopUpsFromSpending() throws Exception {
        logIn("13900000704");
        RecyclerView list = (RecyclerView) openBills().findViewById(R.id.recy_bill);
        // Polled until the bills reply sets an adapter.
        waitUntil(() -> list.getAdapter() != null);
        // A new user has no bills: the single item is the footer, and it is hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("hidden", footer(list));

        // 11 washes, then top-ups by Alipay and WeChat: 13 bills, the newest first.
        Store.User u = server.store().user("13900000704");
        // The balance covers 11 washes at 800 cents each, the -8 shown on each row.
        u.balance = 11 * 800;
        for (int i = 0; i < 11; i++) {
            for (Store.Device d : server.store().devices()) {
                // The first idle device serves one wash, and break keeps it to one wash per outer
                // pass.
                if ("IDLE".equals(d.state)) {
                    // startWash returns the order whose id finishWash closes, leaving one spending
                    // bill per pass.
                    server.store().finishWash(server.store().startWash(u.uin, d.sn).order.order_id);
                    break;
                }
            }
        }
        // Alipay tops up 20 and then WeChat tops up 10, so the WeChat bill is the newest and lists
        // first.
        for (int id : new int[]{R.id.bt_alipay, R.id.bt_wx}) {
            RechargeActivity recharge = start(RechargeActivity.class);
            click(recharge, id);
            EditText money = (EditText) recharge.findViewById(R.id.edit_money);
            // The touch clears the preselected amount before the typed one is set.
            money.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            money.setText(id == R.id.bt_alipay ? "20" : "10");
            click(recharge, R.id.btn_pay);
            pay(recharge, id == R.id.bt_alipay ? PayDemoActivity.class : WXPayEntryActivity.class, true);
        }

        RecyclerView bills = (RecyclerView) openBills().findViewById(R.id.recy_bill);
        waitUntil(() -> bills.getAdapter() != null);
        // The first page holds 12 bills (2 top-ups and 10 washes) plus the footer, which makes 13
        // items; the 11th wash is on the next page.
        assertEquals(13, bills.getAdapter().getItemCount());
        String spend = "消费|-8|余额\n";
        // Replacing each of the ten NUL chars with spend repeats the spend row ten times.
        assertEquals("充值|+10余额|微信支付\n充值|+20余额|支付宝支付\n" + new String(new char[10]).replace("\0", spend), rows(bills));
        assertEquals("上拉加载更多", footer(bills));

        // Scrolling to position 12, the footer, asks for the next page; idleFor runs two seconds
        // of looper time so the scroll can play out.
        bills.smoothScrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 14 items are the 13 bills plus the footer.
        waitUntil(() -> bills.getAdapter().getItemCount() == 14);
        // The new page adds the 11th wash, so the last two rows are spends and the footer now says
        // there is no more.
        assertTrue(rows(bills).endsWith(spend + spend));
        assertEquals("已无更多加载", footer(bills));
    }

    @Test
    public void billsAndWashRecordsStopSpinningAndTellWhenTheServerIsUnreachable() throws Exception {
        logIn("13900000705");
        // The app is pointed at port 1 on the loopback address, so the requests from these screens
        // fail to connect.
        System.setProperty(BasicApplication.SERVER_PROPERTY, "http://127.0.0.1:1/");
        try {
            for (Class<? extends Activity> type : Arrays.asList(BillDetailsActivity.class, CarWashRecordActivity.class)) {
                SwipeRefreshLayout swipe = (SwipeRefreshLayout) start(type).findViewById(R.id.swipeLayout);
                // The failure toast names the host, which tells it apart from other toasts.
                waitUntil(() -> latestToast() != null && latestToast().contains("127.0.0.1"));
                // The pull-to-refresh spinner must be off once the failure is reported.
                assertFalse(swipe.isRefreshing());
                // Cleared so the second screen's wait cannot match the first screen's toast.
                ShadowToast.reset();
            }
        } finally {
            // Restored in finally so later tests reach the test server again.
            System.setProperty(BasicApplication.SERVER_PROPERTY, server.httpUrl());
        }
    }
}
