/*
 * Fronts the pay platform for a channel adapter. setParams fills the SdkInfo singleton, init keeps
 * the application context, and login, pay and role upload each hand off to their own helper. Login
 * results are rebuilt from SessionManager into a GPUserResult, and the exit dialog reports only a
 * confirmed exit. It also adds and removes a tagged floating text button inside an activity's
 * content frame, and it logs lifecycle calls.
 */
package com.weldatra.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldatra.paysdk.choosepay.CustomerServiceModel;
import com.weldatra.paysdk.choosepay.LoginHelper;
import com.weldatra.paysdk.choosepay.PayManager;
import com.weldatra.paysdk.choosepay.RoleUploader;
import com.weldatra.paysdk.choosepay.SdkInfo;
import com.weldatra.paysdk.choosepay.SessionManager;
import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.net.PlatformRequest;
import com.weldatra.paysdk.utils.Logger;

public class MCApi {
    private static final String TAG = "MCApi";
    private static final String FLOAT_TAG = "mc_float";

    /**
     * Set only by init, from the activity's application context.
     */
    private Context appContext;
    /**
     * Stored by initExitFromPersonInfoParams and replaced on each call.
     */
    private IGPExitObsv personExitObsv;

    public void setParams(String channelId, String channelName, String gameId, String gameName,
                          String appId, String accessKey, String sdkUrl) {
        SdkInfo.getInstance().setParams(channelId, channelName, gameId, gameName, appId, accessKey, sdkUrl);
    }

    public void init(Activity activity, boolean debug) {
        appContext = activity.getApplicationContext();
        // Logs the game id from SdkInfo, so setParams goes first for it to show; debug is only
        // logged.
        Logger.i(TAG, "init debug=" + debug + " game=" + SdkInfo.getInstance().getGameId());
    }

    public void initExitFromPersonInfoParams(IGPExitObsv obsv) {
        personExitObsv = obsv;
    }

    public void startlogin(Activity activity, final IGPUserObsv obsv) {
        new LoginHelper(activity).login(new LoginHelper.LoginCallback() {
            @Override
            public void onLoginResult(boolean result) {
                SessionManager session = SessionManager.getInstance();
                // Success reads account, user id and token from SessionManager after login
                // finishes; failure carries only the code.
                obsv.onFinish(result
                        ? new GPUserResult(1, session.getAccount(), session.getUserId(), session.getToken())
                        : new GPUserResult(-1, null, null, null));
            }
        });
    }

    public void pay(Activity activity, OrderInfo order, PayCallback callback) {
        // Hands the order and callback straight to the PayManager singleton.
        PayManager.getInstance().startPay(activity, order, callback);
    }

    public void exitDialog(Activity activity, final IGPExitObsv obsv) {
        // Confirm reports GPExitResult -2 to the observer; cancel has no listener, so it only
        // closes the dialog and the observer hears nothing.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        obsv.onExitFinish(new GPExitResult(-2));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void uploadRole(Activity activity, String roleId, String userId, String serverName,
                           String roleName, String roleLevel, UploadRoleCallBack callBack) {
        // Every role field, the level included, travels as a string, and the callback is passed on
        // to RoleUploader.
        new RoleUploader(roleId, userId, serverName, roleName, roleLevel, callBack).upload();
    }

    /** 悬浮客服按钮，每个 activity 只加一次 */
    public void startFloating(final Activity activity) {
        // android.R.id.content is the FrameLayout holding the activity's layout, so the button
        // floats over the game.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Found by FLOAT_TAG inside the content frame, so a second call on the same activity adds
        // nothing.
        if (content.findViewWithTag(FLOAT_TAG) != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setTag(FLOAT_TAG);
        button.setText("客服");
        button.setTextColor(Color.WHITE);
        // ARGB 0x99000000 is black at alpha 0x99 of 0xFF, about 60 percent opaque.
        button.setBackgroundColor(0x99000000);
        button.setPadding(20, 12, 20, 12);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes to the CustomerServiceModel singleton's openCustomerServiceQq.
                CustomerServiceModel.getInstance().openCustomerServiceQq(activity, false);
            }
        });
        // Pinned to the start edge, centred vertically and sized to its text.
        content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void stopFloating(Activity activity) {
        // Looks up the same tag and does nothing when no button was added.
        View button = activity.findViewById(android.R.id.content).findViewWithTag(FLOAT_TAG);
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }

    public void onResume() {
        Logger.i(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Logger.i(TAG, "onStop " + activity.getClass().getSimpleName());
    }

    /** 通知平台用户下线 */
    public void offLineAnnounce(Context context) {
        // Logs the current session account, then posts to the offline URL from AppConfig.
        Logger.i(TAG, "offLineAnnounce " + SessionManager.getInstance().getAccount());
        new PlatformRequest(AppConfig.getInstance().getOfflineUrl(), 0, 0).post(null);
    }
}
