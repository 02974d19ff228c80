/*
 * Pays through MCChoosePayActivity with each method the server switches on: platform currency, the
 * web pages and the jby and jft SDKs, plus refusal, relogin and back-out paths. choosePay logs in,
 * orders 60元宝 at 600 and waits until the screen shows its pay entries. Results come from toasts,
 * dialogs, next screens, the test server's balances and the game's heard lines, where index 2 is
 * the pay outcome after the init and login lines.
 */
package com.weldatra.paysdk;

import static com.example.game.ExampleGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fanwei.jubaosdk.shell.FWPay;
import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.*;
import com.weldatra.paysdk.choosepay.SessionManager;
import com.weldatra.paysdk.entity.UserInfo;
import com.weldatra.paysdk.utils.SpUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Payments through the choose-pay screen, started by the channel adapter. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private Activity game;

    private void pay() {
        // The price 600 shows on the screen as 6.00, and FS-T is the bill number.
        AdapterManager.getAdapter().pay(game, new FsOrderInfo("600", "60元宝", "60个元宝", "coin60", "FS-T", ""), role(), null);
    }

    private Activity choosePay(String account, String password) throws Exception {
        game = startGame(account, password);
        AdapterManager.getAdapter().login(game, "bengwan");
        waitHeard("login");
        pay();
        Activity choose = nextScreen(MCChoosePayActivity.class);
        // Waiting for ll_zfb to show keeps each test from clicking before the screen has its pay
        // entries.
        waitFor(() -> view(choose, "ll_zfb").getVisibility() == View.VISIBLE);
        return choose;
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static void click(Activity screen, String... ids) {
        for (String id : ids) {
            view(screen, id).performClick();
        }
    }

    /** Opens the platform currency dialog and picks the n-th choice from the end (3 regular, 2 bound). */
    private static String payPtb(Activity choose, int fromEnd) throws Exception {
        // Opens the platform currency path, waits for the mc_ptb_type dialog fragment and reads
        // the amount from child 3 before clicking.
        click(choose, "ll_ptb", "btn_mc_ptb_pay");
        waitFor(() -> choose.getFragmentManager().findFragmentByTag("mc_ptb_type") != null);
        ViewGroup dialog = (ViewGroup) choose.getFragmentManager().findFragmentByTag("mc_ptb_type").getView();
        String amount = ((TextView) dialog.getChildAt(3)).getText().toString();
        dialog.getChildAt(dialog.getChildCount() - fromEnd).performClick();
        // Returns the text after the first colon, so "x:4.80" gives "4.80"; with no colon indexOf
        // is -1 and the whole text comes back.
        return amount.substring(amount.indexOf(':') + 1);
    }

    @Test
    public void startShowsOrderDiscountAndConfiguredTypes() throws Exception {
        // Under the German locale %.2f would print 6,00, so the 6.00 checks show that amounts are
        // formatted independently of the default locale.
        Locale.setDefault(Locale.GERMANY);
        Activity choose = choosePay("player2", "pass456");
        assertEquals("60元宝", text(choose, "tv_goodname"));
        assertEquals("6.00", text(choose, "textView5"));
        // A discount of 8.0 takes 6.00 down to 6.00 × 0.8 = 4.80, the amount the currency dialog
        // shows below.
        assertEquals("首冲折扣:8.0", text(choose, "txt_mch_user_discount"));
        assertEquals(View.GONE, view(choose, "ll_hfb").getVisibility());
        assertEquals(View.VISIBLE, view(choose, "ll_jft").getVisibility());
        assertEquals(View.GONE, view(choose, "btn_mc_ptb_pay").getVisibility());
        // ll_hfb is hidden; clicking it and then pay still leaves the pay button enabled.
        click(choose, "ll_hfb", "btn_mc_pay");
        assertTrue(view(choose, "btn_mc_pay").isEnabled());
        assertEquals("4.80", payPtb(choose, 3));
    }

    @Test
    public void noChannelInfoOrNoLoginOpensNoScreen() throws Exception {
        game = startGame("player1", "pass123");
        MCApiFactory.getMCApi().setParams("", "", "", "", "", "", "");
        pay();
        // Empty channel params stop the pay with a toast. After initSDK restores them, an empty
        // user stops it with another toast, and no screen opens either time.
        assertEquals("渠道信息异常", ShadowToast.getTextOfLatestToast());
        AdapterManager.getAdapter().initSDK(game);
        SessionManager.getInstance().userData = new UserInfo();
        pay();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void platformCurrencyPaysAndShowsTheReceipt() throws Exception {
        Activity choose = choosePay("player1", "pass123");
        String before = server().balance("player1");
        String amount = payPtb(choose, 3);
        Activity receipt = nextScreen(PTBPayResultActivity.class);
        assertEquals(amount, receipt.getIntent().getStringExtra("price"));
        assertTrue(heard.contains("pay ok"));
        // The server balance drops by exactly the paid amount, formatted to two decimals.
        assertEquals(String.format("%.2f", Float.parseFloat(before) - Float.parseFloat(amount)), server().balance("player1"));
        assertTrue(choose.isFinishing());
        // after a paid order the discount ends; bound currency pays the full price
        pay();
        Activity again = nextScreen(MCChoosePayActivity.class);
        waitFor(() -> view(again, "ll_zfb").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(again, "txt_mch_user_discount").getVisibility());
        payPtb(again, 2);
        // Bound currency pays 6.00, the full price.
        assertEquals("6.00", nextIntent().getStringExtra("price"));
    }

    @Test
    public void shortBalanceIsRefused() throws Exception {
        Activity choose = choosePay("player2", "pass456");
        payPtb(choose, 3);
        // A short regular balance is refused with an alert dialog, while the bound attempt below
        // ends in a toast and a failed pay line.
        assertEquals("平台币余额不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // 5.00 bound currency covers the discounted 4.80 here, but the server charges bound currency 6.00
        payPtb(choose, 2);
        waitHeard("pay failed");
        assertEquals("绑定平台币余额不足", ShadowToast.getTextOfLatestToast());
        // This is the same failure line the game hears when the user backs out.
        assertEquals("pay failed 1 3 支付失败-1", heard.get(2));
    }

    private static Activity payOnPage(Activity choose, String type) throws Exception {
        // Picks a method, presses pay and expects the web pay screen.
        click(choose, type, "btn_mc_pay");
        return nextScreen(MCWapPayActivity.class);
    }

    @Test
    public void wechatPageReportsItsOutcome() throws Exception {
        Activity choose = choosePay("player1", "pass123");
        browse(payOnPage(choose, "ll_wx"));
        // An unpaid page ends in a failure toast and re-enables pay for another try.
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(view(choose, "btn_mc_pay").isEnabled());

        SessionManager.getInstance().setToken("stale");
        click(choose, "btn_mc_pay");
        // A stale token makes the server refuse the new order, and the toast carries its reason.
        waitFor(() -> "支付失败:登录失效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(choose, "btn_mc_pay").isEnabled());

        Activity paid = choosePay("player1", "pass123");
        Activity page = payOnPage(paid, "ll_wx");
        // Takes the order number from the page url's order_no query, marks it paid on the test
        // server, then browses the page again.
        server().setPaid(Uri.parse(page.getIntent().getStringExtra("url")).getQueryParameter("order_no"));
        browse(page);
        assertTrue(heard.contains("pay ok"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void alipayWebPagePays() throws Exception {
        Activity page = payOnPage(choosePay("player1", "pass123"), "ll_zfb");
        server().setPaid(Uri.parse(page.getIntent().getStringExtra("url")).getQueryParameter("order_no"));
        browse(page);
        assertTrue(heard.contains("pay ok"));
    }

    @Test
    public void jbyPaysThroughItsSdk() throws Exception {
        Activity choose = choosePay("player1", "pass123");
        click(choose, "ll_jby", "btn_mc_pay");
        nextScreen(MCJBYPayActivity.class);
        // FWPay starts unpaid, so the first try ends in the failure toast.
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        FWPay.setPaid(true);
        try {
            click(choose, "btn_mc_pay");
            nextScreen(MCJBYPayActivity.class);
            waitHeard("pay ok");
        } finally {
            // Resetting in finally keeps the paid flag out of later tests.
            FWPay.setPaid(false);
        }
    }

    @Test
    public void jftSignsTheOrderAndChecksTheResultOnReturn() throws Exception {
        Activity choose = choosePay("player1", "pass123");
        click(choose, "ll_jft", "btn_mc_pay");
        // The jft screen is built from the intent the choose screen started, so the test can drive
        // its lifecycle.
        ActivityController<MCJFTPayActivity> jft = Robolectric.buildActivity(MCJFTPayActivity.class, nextIntent()).setup();
        // Both pay options must be in the list before submitting.
        waitFor(() -> ((ListView) view(jft.get(), "junpay_listview")).getChildCount() == 2);
        assertEquals("60元宝", text(jft.get(), "junpay_TextView_name"));
        assertEquals("6.00", text(jft.get(), "junpay_TextView_price"));
        for (String outcome : new String[]{"支付失败", "支付成功"}) {
            sdk.pay.PayManager.setPaid(outcome.equals("支付成功"));
            click(jft.get(), "junpay_button_submit");
            // Pausing and resuming acts as the return from the pay SDK; the result is checked on
            // resume and shown as a toast.
            jft.pause().resume();
            waitFor(() -> outcome.equals(ShadowToast.getTextOfLatestToast()));
        }
        sdk.pay.PayManager.setPaid(false);
    }

    @Test
    public void payLogsInAgainWithoutSessionKey() throws Exception {
        Activity choose = choosePay("player1", "pass123");
        SessionManager.getInstance().userData.setAccessKey("");
        click(choose, "btn_mc_pay");
        nextScreen(MCWapPayActivity.class);
        // With the access key cleared, pay logs in again from the stored credentials and the
        // session key is set again.
        assertFalse(SessionManager.getInstance().getSessionKey().isEmpty());
        SessionManager.getInstance().userData.setAccessKey("");
        SpUtils.putString("password", "wrong", game);
        click(choose, "btn_mc_pay");
        // With a wrong stored password the new login fails and the user is asked to log in.
        waitFor(() -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backReportsTheCancelToTheGame() throws Exception {
        Activity choose = choosePay("player1", "pass123");
        click(choose, "iv_mch_pay_back");
        // Backing out reports a failed pay to the game and closes the screen.
        assertEquals("pay failed 1 3 支付失败-1", heard.get(2));
        assertTrue(choose.isFinishing());
    }
}
