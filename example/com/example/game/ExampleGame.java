/*
 * Runs the host side of the SDK under Robolectric and exposes the same steps as static helpers for
 * other tests. startGame saves credentials, installs an FsListener that appends every callback to
 * the shared heard list, and inits the adapter from AdapterManager. waitFor, waitHeard and
 * nextIntent then pump the paused main looper until a callback, a log line or a started activity
 * shows up. nextScreen turns each queued Intent into a live activity, view, find and printTexts
 * read its views, and browse makes the one HTTP step a real WebView would make. State is shared
 * through heard, the application's started-activity queue and the SDK singletons, so screens must
 * be taken in the order the SDK starts them.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.PayManagement;
import com.weldatra.paysdk.choosepay.SessionManager;
import com.weldatra.paysdk.utils.SpUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * A short example game (the host's part only), run in Robolectric against the server stand-in:
 * it inits the channel adapter from the shipped config, logs in, submits a role, pays with
 * platform currency through the fusion pay route and exits. Its helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Holds messages in arrival order and is read by the lambdas in waitHeard; startGame empties
     * it.
     */
    public static final List<String> heard = new ArrayList<String>();

    /**
     * Starts StandInServer on a fixed port; play calls this again only to read a balance from the
     * returned server.
     */
    public static StandInServer server() throws Exception {
        return StandInServer.start(18917);
    }

    /** A game screen with the SDK's listener set and a saved account, the channel adapter inited. */
    public static Activity startGame(String account, String password) throws Exception {
        // Started first so it is listening before any SDK call below.
        server();
        // Leftover messages from an earlier run would let waitHeard prefixes match too early.
        heard.clear();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SpUtils.putString("account", account, game);
        SpUtils.putString("password", password, game);
        // Set before initSDK because BaseAdapter.afterInitSDK logs and drops the result when no
        // listener is stored yet.
        FsLocalSaveHelper.getInstance().setFsListener(new FsListener() {
            public void onInitSuccess() { hear("init ok"); }
            // Heard as "login <userId> <params>", with the params map in HashMap.toString form
            // such as {k=v}.
            public void onLoginSuccess(ApiLoginAccount a) { hear("login " + a.getUserId() + " " + a.getParams()); }
            public void onLoginFailed(int code, String msg) { hear("login failed " + code); }
            public void onPaySuccess() { hear("pay ok"); }
            public void onPayFailed(int from, int code, String msg) { hear("pay failed " + from + " " + code + " " + msg); }
            public void onExit() { hear("exit"); }
        });
        // Requires fusion_config.properties on the classpath to name the known sdk, since
        // getAdapter returns null otherwise.
        AdapterManager.getAdapter().initSDK(game);
        return game;
    }

    static void hear(String what) {
        System.out.println("[game] " + what);
        heard.add(what);
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive there), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The do-while idles and checks at least once, even if the deadline is already past.
        do {
            // idle() runs every task queued on the paused main looper; without it, callbacks
            // posted there never run in the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The pause gives background HTTP threads time to post their replies.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    public static void waitHeard(final String prefix) throws InterruptedException {
        // Prefix match only, so "login" is met by "login failed 3" as well as by a success.
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith(prefix)));
    }

    public static Intent nextIntent() throws InterruptedException {
        // A one-element array lets the lambda hand back the Intent, since it cannot assign a
        // local.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the Intent off the queue, so each call yields the next
        // started screen.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the next screen the SDK started as the system would, checking its class. */
    public static <T extends Activity> T nextScreen(Class<T> type) throws Exception {
        Intent next = nextIntent();
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next);
        }
        // setup() drives the screen through create, start and resume with the SDK's own Intent.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static <V extends View> V view(Activity screen, String idName) {
        // Resolves the id by name in the app package, so tests reach SDK views without its R
        // class.
        return screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
    }

    public static void printTexts(String title, View view) {
        StringBuilder out = new StringBuilder("[screen] " + title + ":");
        collect(view, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; two labels print as "[screen] receipt: [a] [b]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Plays the browser: fetches the pay page the screen's WebView loaded and follows its redirect. */
    public static void browse(Activity screen) throws Exception {
        WebView web = find(screen.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed so the Location header of the 3xx reply can be read;
        // getHeaderField sends the request.
        page.setInstanceFollowRedirects(false);
        String next = page.getHeaderField("Location");
        page.disconnect();
        // Gives the redirect target to the screen's WebViewClient as a navigation; in
        // MainPaymentActivity this is where checkSuccess matches the success prefix.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
    }

    public static <V extends View> V find(View view, Class<V> type) {
        // Depth-first: the root is checked first, then children in order, and the first match
        // wins; the result is null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fixed values; JyApiManager sends serverID 1 as server_id=1 and level 12 as role_level=12.
     */
    public static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID(1);
        role.setServerName("一区");
        role.setRoleID("r100");
        role.setRoleName("勇者");
        role.setRoleLevel(12);
        role.setDataType(3);
        return role;
    }

    /**
     * payMoney "600" stays a string here; FsOrderInfo.getPayMoneyLong would parse it to 600.
     */
    public static FsPayParams goods(String goodsId) {
        FsPayParams params = new FsPayParams();
        params.setGoodsId(goodsId);
        params.setPayMoney("600");
        params.setGoodsName("60元宝");
        params.setGoodsDesc("60个元宝");
        params.setCpExt("cp-ext");
        return params;
    }

    @Test
    public void play() throws Exception {
        // Logs are no longer echoed to stdout but are still recorded for getLogsForTag.
        ShadowLog.stream = null;
        Activity game = startGame("player1", "pass123");
        IAdapter adapter = AdapterManager.getAdapter();
        adapter.onResume(game);
        printTexts("game with the floating button", game.getWindow().getDecorView());

        adapter.login(game, "bengwan");
        // Waits for a login success or a failure, whichever arrives.
        waitHeard("login");

        adapter.submitGameRoleInfo(game, role());
        // Polls the JyLog tag, which matches JyLog.TAG, until the role upload's log line appears.
        waitFor(() -> ShadowLog.getLogsForTag("JyLog").stream().anyMatch(l -> l.msg.startsWith("上传角色回调")));
        System.out.println("[sdk] " + ShadowLog.getLogsForTag("JyLog").get(0).msg);

        PayManagement.createManagement(game);
        // The bill number is FS followed by the current milliseconds, so each run uses a new one.
        PayManagement.fusionSdkPay(game, "FS" + System.currentTimeMillis(), goods("coin60"), role());
        Activity choose = nextScreen(com.weldatra.paysdk.activity.MCChoosePayActivity.class);
        // Polls until the ll_zfb row turns visible before the screen is printed.
        waitFor(() -> view(choose, "ll_zfb").getVisibility() == View.VISIBLE);
        printTexts("choose pay", choose.getWindow().getDecorView());

        // Selects the ptb row before its pay button is clicked.
        view(choose, "ll_ptb").performClick();
        view(choose, "btn_mc_ptb_pay").performClick();
        waitFor(() -> choose.getFragmentManager().findFragmentByTag("mc_ptb_type") != null);
        View dialog = choose.getFragmentManager().findFragmentByTag("mc_ptb_type").getView();
        // The click after this printout picks the child third from the end; with 7 children that
        // is index 4.
        printTexts("platform currency", dialog);
        ((ViewGroup) dialog).getChildAt(((ViewGroup) dialog).getChildCount() - 3).performClick();
        Activity receipt = nextScreen(com.weldatra.paysdk.activity.PTBPayResultActivity.class);
        printTexts("receipt", receipt.getWindow().getDecorView());
        System.out.println("[server] player1 balance " + server().balance("player1"));

        adapter.exit(game);
        // Takes the dialog adapter.exit just showed.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[screen] " + shadowOf(exit).getMessage());
        // The positive button is the one whose confirmation the listener hears as "exit".
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitHeard("exit");
        SessionManager.getInstance().logout(game);
    }
}
