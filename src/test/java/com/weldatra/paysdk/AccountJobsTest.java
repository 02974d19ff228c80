/*
 * Runs init, login, role upload, logout, exit, the floating button and the customer-service QQ
 * through the channel adapter on the example game. Most tests start the game, act through the
 * adapter, then wait for a heard line, a log entry or a toast before asserting, because the server
 * calls finish asynchronously.
 */
package com.weldatra.paysdk;

import static com.example.game.ExampleGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.payment.PayManagement;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.choosepay.CustomerServiceModel;
import com.weldatra.paysdk.choosepay.SdkInfo;
import com.weldatra.paysdk.choosepay.SessionManager;
import com.weldatra.paysdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Init, login, role upload, logout, exit, floating button and customer-service QQ through the channel adapter. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One adapter instance from AdapterManager, used by every test in the class.
     */
    private final IAdapter adapter = AdapterManager.getAdapter();

    /**
     * Starts the game with working credentials and blocks until the game hears the login result.
     */
    private Activity loggedIn() throws Exception {
        Activity game = startGame("player1", "pass123");
        adapter.login(game, "bengwan");
        waitHeard("login");
        return game;
    }

    @Test
    public void initPassesTheShippedConfigAndTellsTheGame() throws Exception {
        startGame("player1", "pass123");
        assertTrue(SdkInfo.getInstance().hasChannelInfo());
        assertEquals("1", SdkInfo.getInstance().getGameId());
        // heard keeps the game's callback lines in order, and index 0 is the init report.
        assertEquals("init ok", heard.get(0));
    }

    @Test
    public void loginGivesTheGameUserIdAndToken() throws Exception {
        loggedIn();
        // The login line carries the user id and a map that must hold a token made of word
        // characters.
        assertTrue(heard.get(1), heard.get(1).matches("login 10001 \\{.*token=\\w+.*\\}"));
        assertTrue(heard.get(1).contains("user_id=10001"));
        assertFalse(SessionManager.getInstance().getSessionKey().isEmpty());
    }

    @Test
    public void wrongPasswordFailsTheLogin() throws Exception {
        Activity game = startGame("player1", "nope");
        adapter.login(game, "bengwan");
        waitHeard("login");
        // A wrong password reaches the game as a login failure with -1.
        assertEquals("login failed -1", heard.get(1));
    }

    /**
     * Counts JyLog lines that report an upload callback with the given result, so tests can wait
     * for a set number of uploads.
     */
    private long uploads(String result) {
        return ShadowLog.getLogsForTag("JyLog").stream().filter(l -> l.msg.equals("上传角色回调: " + result)).count();
    }

    @Test
    public void roleUploadKeepsTheRoleFromDataTypeThree() throws Exception {
        Activity game = loggedIn();
        GameRoleInfo early = role();
        early.setDataType(2);
        // The data type 2 role goes first; the final count of one success shows it produced no
        // successful upload.
        adapter.submitGameRoleInfo(game, early);
        adapter.submitGameRoleInfo(game, role());
        waitFor(() -> uploads("1") == 1);
        GameRoleInfo nameless = role();
        nameless.setRoleName("");
        adapter.submitGameRoleInfo(game, nameless);
        // An empty role name gives a callback result of 0, and the success count stays at one.
        waitFor(() -> uploads("0") == 1);
        assertEquals(1, uploads("1"));
    }

    @Test
    public void roleUploadWithoutLoginOnlyLogs() throws Exception {
        Activity game = startGame("player1", "pass123");
        // Clearing userData leaves no logged-in user, so the upload only logs a request to log in.
        SessionManager.getInstance().userData = new UserInfo();
        adapter.submitGameRoleInfo(game, role());
        assertTrue(ShadowLog.getLogsForTag("UploadRole").stream().anyMatch(l -> l.msg.equals("请登录")));
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        Activity game = loggedIn();
        SessionManager.getInstance().logout(game);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(SessionManager.getInstance().getSessionKey() == null
                || SessionManager.getInstance().getSessionKey().isEmpty());
        // the old token is no longer a live session for the fusion server
        Thread.sleep(300);
        PayManagement.createManagement(game);
        PayManagement.fusionSdkPay(game, "FS-OUT", goods("coin60"), role());
        waitHeard("pay failed");
        // The fusion server refuses the old token with 1018.
        assertEquals("pay failed 2 1018 登录失效", heard.get(2));
        SessionManager.getInstance().logout(game);
        // A second logout with no session shows the not-logged-in toast.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingButtonComesWithResumeAndGoesWithStop() throws Exception {
        Activity game = startGame("player1", "pass123");
        adapter.onResume(game);
        // Resuming twice still leaves one findable floating button, and onStop removes it.
        adapter.onResume(game);
        View content = game.findViewById(android.R.id.content);
        assertNotNull(content.findViewWithTag("mc_float"));
        adapter.onStop(game);
        assertNull(content.findViewWithTag("mc_float"));
    }

    @Test
    public void confirmedExitGoesHomeAndCancelStays() throws Exception {
        Activity game = startGame("player1", "pass123");
        adapter.onResume(game);
        adapter.exit(game);
        // Cancel must neither report exit nor start any activity; idling the main looper runs
        // pending work before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(heard.contains("exit"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        adapter.exit(game);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitHeard("exit");
        // Confirming reports exit, starts the home screen and removes the floating button.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(game.findViewById(android.R.id.content).findViewWithTag("mc_float"));
    }

    /**
     * Sets the SDK up again with another game id and key, then opens the customer-service QQ; only
     * game 1 gets an intent back. The game field must be set before this is called.
     */
    private Intent qqFor(String gameId, String key, boolean newTask) throws Exception {
        MCApiFactory.getMCApi().setParams("1", "官方渠道", gameId, "", "", key, SdkInfo.getInstance().getSdkUrl());
        CustomerServiceModel.getInstance().openCustomerServiceQq(game, newTask);
        return gameId.equals("1") ? nextIntent() : null;
    }

    private Activity game;

    @Test
    public void floatingButtonOpensTheCustomerServiceQq() throws Exception {
        game = startGame("player1", "pass123");
        adapter.onResume(game);
        game.findViewById(android.R.id.content).findViewWithTag("mc_float").performClick();
        Intent qq = nextIntent();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", qq.getDataString());
        // The button opens the QQ chat without FLAG_ACTIVITY_NEW_TASK, while passing true for
        // newTask adds that flag.
        assertEquals(0, qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNotEquals(0, qqFor("1", "a1b2c3d4e5f6", true).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        qqFor("2", "k2k2k2k2", false);
        // Game 2 has no QQ number and game 9 does not exist; each case ends in its own toast, with
        // no intent.
        waitFor(() -> "未设置QQ号!".equals(ShadowToast.getTextOfLatestToast()));
        qqFor("9", "k9", false);
        waitFor(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
