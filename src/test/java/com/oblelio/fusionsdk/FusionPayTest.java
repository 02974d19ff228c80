/*
 * Drives PayManagement.fusionSdkPay on the example game and its test server, where the goods id
 * picks the pay route the server names. Each test starts the game, logs in through the channel
 * adapter and pays, then checks the next started intent, the order captured by ApiCallback, or the
 * lines the game heard.
 */
package com.oblelio.fusionsdk;

import static com.example.game.ExampleGame.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.payment.PayManagement;
import com.oblelio.fusionsdk.payment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.util.CryptAES;
import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.activity.MCChoosePayActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PayManagement.fusionSdkPay takes the pay route the fusion server names. */
@RunWith(RobolectricTestRunner.class)
public class FusionPayTest {
    private Activity game;

    /**
     * Waits for the login line first, so the pay call runs with a logged-in session.
     */
    private void pay(String bill, String goodsId) throws Exception {
        game = startGame("player1", "pass123");
        AdapterManager.getAdapter().login(game, "bengwan");
        waitHeard("login");
        PayManagement.createManagement(game);
        PayManagement.fusionSdkPay(game, bill, goods(goodsId), role());
    }

    @Test
    public void channelRouteOpensTheChoosePayScreen() throws Exception {
        pay("FS-2", "coin60");
        assertEquals(MCChoosePayActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The bill number travels as the order's extend info, and the goods price shows as 6.00.
        assertEquals("FS-2", ApiCallback.order().getExtendInfo());
        assertEquals("6.00", ApiCallback.order().getGoodsPriceYuan());
        assertEquals("60元宝", ApiCallback.order().getProductName());
    }

    @Test
    public void thirdSdkRouteHandsTheOrderOn() throws Exception {
        pay("FS-3", "coin60_3rd");
        assertEquals(MCChoosePayActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("FS-3", ApiCallback.order().getExtendInfo());
    }

    @Test
    public void platformPagesRoutePaysOnItsSuccessAddress() throws Exception {
        pay("FS-1", "coin60_web");
        Activity screen = nextScreen(MainPaymentActivity.class);
        Button wap = find(screen.getWindow().getDecorView(), Button.class);
        assertEquals("支付宝网页", wap.getText().toString());
        wap.performClick();
        // Browsing before the server marks FS-1 paid must not report success; after setPaid,
        // browsing the same page reports pay ok.
        browse(screen);
        assertFalse(heard.contains("pay ok"));
        server().setPaid("FS-1");
        browse(screen);
        assertTrue(heard.contains("pay ok"));
    }

    @Test
    public void aesPayArgsAreOpenedWithTheKey() throws Exception {
        pay("FS-AES", "coin60_aes");
        Intent intent = nextIntent();
        // The platform page addresses arrive as intent extras that read as plain text.
        assertTrue(intent.getStringExtra("alipayWapUrl").endsWith("order_no=FS-AES"));
        assertTrue(intent.getStringExtra("heePaySuccessUrl").endsWith("pay_status=1"));
        // AES_Decrypt is expected to return null for this input rather than throw.
        assertNull(CryptAES.AES_Decrypt("YOUR_AES_KEY_16B", "bm90IGFlcw=="));
    }

    @Test
    public void refusedOrdersReachTheGame() throws Exception {
        pay("FS-X", "no_such_goods");
        waitHeard("pay failed");
        // Index 2 follows the init and login lines; the failure line carries the server's code and
        // message.
        assertEquals("pay failed 2 1002 商品不存在", heard.get(2));
        // a login without a token: the server asks for a new login, and the adapter pays an empty order
        ((BaseAdapter) AdapterManager.getAdapter()).afterLoginSDK(new ApiLoginAccount("10001", new HashMap<String, String>()));
        PayManagement.fusionSdkPay(game, "FS-R", goods("coin60"), role());
        nextIntent();
        // The empty order has a price of 0.00 and no extend info.
        assertEquals("0.00", ApiCallback.order().getGoodsPriceYuan());
        assertNull(ApiCallback.order().getExtendInfo());
    }
}
