/*
 * Runs a payment-method chooser inside a given root view. The constructor binds the option rows
 * and buttons, then sends a discount request; its reply on callbackHandler sets payPrice and
 * triggers a pay-config request, whose reply shows the enabled rows and preselects one. A tap on
 * the main pay button starts the selected payment (web, WeChat order, JBY or JFT activity), while
 * the separate PTB button queries balances, shows a type dialog and sends a PTB payment request;
 * replies to these arrive on resultHandler. Outcomes reach PayManager's callback through
 * finishPay, which closes the activity only on code "0".
 */
package com.weldatra.paysdk.choosepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.choosepay.webpay.WebPayer;
import com.weldatra.paysdk.activity.MCJBYPayActivity;
import com.weldatra.paysdk.activity.MCJFTPayActivity;
import com.weldatra.paysdk.activity.MCWapPayActivity;
import com.weldatra.paysdk.activity.PTBPayResultActivity;
import com.weldatra.paysdk.callback.JbyPayCallback;
import com.weldatra.paysdk.callback.PtbTypeCallback;
import com.weldatra.paysdk.callback.PayResultCallback;
import com.weldatra.paysdk.callback.WftPayCallback;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.MessageDialog;
import com.weldatra.paysdk.dialog.SelectPTBTypeDialog;
import com.weldatra.paysdk.entity.DiscountInfo;
import com.weldatra.paysdk.entity.JftOrder;
import com.weldatra.paysdk.entity.PayConfig;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.entity.PtbBalance;
import com.weldatra.paysdk.http.process.WechatOrder;
import com.weldatra.paysdk.http.process.DiscountRequest;
import com.weldatra.paysdk.http.process.PtbInfoRequest;
import com.weldatra.paysdk.http.process.JftOrderRequest;
import com.weldatra.paysdk.http.process.PtbPayRequest;
import com.weldatra.paysdk.http.process.PayConfigRequest;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.MoneyUtil;
import com.weldatra.paysdk.utils.ResUtil;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * Several paths cast context to Activity (back, tips, web pay, result screen), so the context
 * passed in must be an Activity.
 */
@SuppressLint("NewApi")
public class ChoosePayModel {

    private View rootView;
    private Button ptbPayButton;
    private Button payButton;
    private LinearLayout layoutJft;
    private CheckBox cbJft;
    private Context context;

    private boolean isBoundType;//true为绑定平台币，false为平台币
    /**
     * Holds the tip shown last; each showTip replaces this reference and dismissTip closes
     * whichever tip it points to.
     */
    MCTipDialog tipDialog;
    /**
     * Assigned in showPtbDialog; pay and dismissListener call into it, so they rely on a balance
     * reply (24) having shown the dialog first.
     */
    SelectPTBTypeDialog ptbTypeDialog;

    /**
     * These values are compared against selectedType in doPay and selectPayType and are also set
     * as view tags in bindViews.
     */
    private final int TYPE_PTB = 0;
    private final int TYPE_WECHAT = 1;
    private final int TYPE_ALIPAY = 2;
    private final int TYPE_JBY = 3;
    private final int TYPE_HFB = 4;
    private final int TYPE_JFT = 5;
    private int selectedType = TYPE_ALIPAY;// 默认选择支付宝支付
    /**
     * Both balances are filled from a balance reply, formatted with two decimals, and stay empty
     * until then; ptbTypeCallback parses them with MoneyUtil.
     */
    private String balance = "";
    private String boundBalance = "";// 绑定平台币余额

    /**
     * Field initializers run before the constructor body, so the price is read from the current
     * order when the model is created and this field is not reassigned afterwards.
     */
    private String goodsPrice = ApiCallback.order().getGoodsPriceYuan();//商品原价
    private String payPrice = goodsPrice;//实际支付金额
    /**
     * Discount in tenths of the full price: 10 means no discount, 8 means paying 80 percent.
     */
    private float discount;
    private PayInfo payInfo;//组装的支付信息对象

    private TextView tvDiscount;// 折扣View
    private LinearLayout layoutPtb;
    private LinearLayout layoutAlipay;
    private LinearLayout layoutWechat;
    private LinearLayout layoutJby;
    private LinearLayout layoutHfb;
    private CheckBox cbPtb;
    private CheckBox cbAlipay;
    private CheckBox cbWechat;
    private CheckBox cbJby;
    private CheckBox cbHfb;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the model and runs the setup replies there.
     */
    private Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A DiscountInfo reply; applyDiscount both prices the order and requests the pay
                // config.
                case 82:
                    DiscountInfo discountInfo = (DiscountInfo) msg.obj;
                    applyDiscount(discountInfo);

                    break;
                // A String reply: it is toasted and DiscountInfo(0, 10) is applied, which keeps
                // the original price yet still requests the pay config.
                case 81:
                    ToastUtil.show(context, (String) msg.obj);
                    applyDiscount(new DiscountInfo(0, 10));
                    break;

                // The PayConfig reply, which shows or hides the rows and preselects a type.
                case 80:
                    applyPayConfig((PayConfig) msg.obj);
                    break;
                // Only shows the text; no config is applied, so the rows keep the visibility from
                // the layout and no checkbox is drawn as selected.
                case 83:
                    ToastUtil.show(context, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * bindViews must run before loadDiscount because the replies it triggers write to tvDiscount
     * and the payment rows.
     */
    public ChoosePayModel(Context context, View rootView) {
        bindContext(context, rootView);
        bindViews();
        loadDiscount();

    }

    /**
     * Leaves context and every view null and sends no request; only the two-argument constructor
     * prepares the screen.
     */
    public ChoosePayModel() {
        super();
    }

    private void bindContext(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    /**
     * A null config changes nothing, so the rows keep their layout visibility and no type is drawn
     * as selected.
     */
    private void applyPayConfig(PayConfig payConfig) {
        if (null != payConfig) {// 服务器配置了就显示
            Logger.info("ChoosePayModel", payConfig.toString());
            layoutAlipay.setVisibility(payConfig.isAlipayEnabled() ? View.VISIBLE : View.GONE);
            layoutWechat.setVisibility(payConfig.isWechatEnabled() ? View.VISIBLE : View.GONE);
            layoutJby.setVisibility(payConfig.isJbyEnabled() ? View.VISIBLE : View.GONE);
            layoutHfb.setVisibility(payConfig.isHfbEnabled() ? View.VISIBLE : View.GONE);
            layoutJft.setVisibility(payConfig.isJftEnabled() ? View.VISIBLE : View.GONE);

            // The last enabled type below is preselected (Alipay first), otherwise platform
            // currency.
            if (payConfig.isHfbEnabled()) {
                selectedType = TYPE_HFB;
            } else {
                selectedType = TYPE_PTB;
            }
            // Priority from highest is Alipay, JFT, WeChat, JBY, HFB, then PTB; for example, with
            // only WeChat and JBY enabled, JBY is set here and the WeChat check then overwrites
            // it.
            if (payConfig.isJbyEnabled()) {
                selectedType = TYPE_JBY;
            }
            if (payConfig.isWechatEnabled()) {
                selectedType = TYPE_WECHAT;
            }
            if (payConfig.isJftEnabled()) {
                selectedType = TYPE_JFT;
            }
            if (payConfig.isAlipayEnabled()) {
                selectedType = TYPE_ALIPAY;
            }

            // Repaints the checkboxes and, when PTB is the result, swaps the main pay button for
            // the PTB button.
            selectPayType(selectedType);

        }
    }

    /**
     * Example: goodsPrice "100.00", type 1 and discount 8 give payPrice "80.00" and the
     * first-charge label with the discount value.
     */
    private void applyDiscount(DiscountInfo discountInfo) {
        // Type 0 or a discount of exactly 10 skips this block, so payPrice keeps its initial value
        // of goodsPrice and the label stays hidden.
        if (discountInfo.getType() != 0
                && 10 != discountInfo.getDiscount()) {
            discount = discountInfo.getDiscount();
            // Locale.US keeps a dot as the decimal separator, so the later Float.parseFloat on
            // payPrice also works under locales that write a comma.
            payPrice = String.format(Locale.US, "%.2f",
                    (Float.parseFloat(goodsPrice) * discount) / 10);

            String text = "折扣:--";
            // Types 1 and 2 get their own labels; any other nonzero type shows the fallback text
            // with no value.
            if (1 == discountInfo.getType()) {
                text = "首冲折扣:" + discountInfo.getDiscount();
            } else if (2 == discountInfo
                    .getType()) {
                text = "续冲折扣:" + discountInfo.getDiscount();
            }
            tvDiscount.setText(text);
            tvDiscount.setVisibility(View.VISIBLE);
        }

        // Rebuilt on each discount reply and later handed to the PTB dialog together with the
        // discounted payPrice.
        payInfo = new PayInfo();
        payInfo.setGoodsPrice(goodsPrice);
        payInfo.setPayPrice(payPrice);

        // The pay config is requested only here, after a discount reply (82, or 81 at full
        // price). The payment types are neither shown nor preselected until that config arrives.
        PayConfigRequest request = new PayConfigRequest();
        request.send(callbackHandler);
    }

    /**
     * Every id looked up here must exist in the layout, since each result is used without a null
     * check; each row and its checkbox share typeClickListener, so a tap on either selects the
     * type.
     */
    private void bindViews() {

        layoutPtb = (LinearLayout) rootView.findViewById(getResId("ll_ptb"));
        cbPtb = (CheckBox) rootView.findViewById(getResId("cb_ptb"));
        cbPtb.setTag(TYPE_PTB);
        layoutPtb.setTag(TYPE_PTB);
        cbPtb.setOnClickListener(typeClickListener);
        layoutPtb.setOnClickListener(typeClickListener);

        layoutAlipay = (LinearLayout) rootView.findViewById(getResId("ll_zfb"));
        cbAlipay = (CheckBox) rootView.findViewById(getResId("cb_zfb"));
        cbAlipay.setTag(TYPE_ALIPAY);
        layoutAlipay.setTag(TYPE_ALIPAY);
        cbAlipay.setOnClickListener(typeClickListener);
        layoutAlipay.setOnClickListener(typeClickListener);

        layoutWechat = (LinearLayout) rootView.findViewById(getResId("ll_wx"));
        cbWechat = (CheckBox) rootView.findViewById(getResId("cb_wx"));
        layoutWechat.setTag(TYPE_WECHAT);
        cbWechat.setTag(TYPE_WECHAT);
        cbWechat.setOnClickListener(typeClickListener);
        layoutWechat.setOnClickListener(typeClickListener);

        layoutJby = (LinearLayout) rootView.findViewById(getResId("ll_jby"));
        cbJby = (CheckBox) rootView.findViewById(getResId("cb_jby"));
        layoutJby.setTag(TYPE_JBY);
        cbJby.setTag(TYPE_JBY);
        cbJby.setOnClickListener(typeClickListener);
        layoutJby.setOnClickListener(typeClickListener);

        layoutHfb = (LinearLayout) rootView.findViewById(getResId("ll_hfb"));
        cbHfb = (CheckBox) rootView.findViewById(getResId("cb_hfb"));
        layoutHfb.setTag(TYPE_HFB);
        cbHfb.setTag(TYPE_HFB);
        cbHfb.setOnClickListener(typeClickListener);
        layoutHfb.setOnClickListener(typeClickListener);

        layoutJft = (LinearLayout) rootView.findViewById(getResId("ll_jft"));
        cbJft = (CheckBox) rootView.findViewById(getResId("cb_jft"));
        layoutJft.setTag(TYPE_JFT);
        cbJft.setTag(TYPE_JFT);
        cbJft.setOnClickListener(typeClickListener);
        layoutJft.setOnClickListener(typeClickListener);

        payButton = (Button) rootView.findViewById(getResId("btn_mc_pay"));
        payButton.setVisibility(View.VISIBLE);
        ptbPayButton = (Button) rootView.findViewById(getResId("btn_mc_ptb_pay"));
        payButton.setOnClickListener(payClickListener);
        // The PTB button starts hidden and shares typeClickListener, which tells it apart by id
        // and starts the balance query.
        ptbPayButton.setVisibility(View.GONE);
        ptbPayButton.setOnClickListener(typeClickListener);

        tvDiscount = (TextView) rootView
                .findViewById(getResId("txt_mch_user_discount"));
        tvDiscount.setVisibility(View.GONE);

        // The amount shown is the original order price, not the discounted payPrice.
        TextView txtGoodName = (TextView) rootView.findViewById(getResId("tv_goodname"));
        TextView txtAmount = (TextView) rootView.findViewById(getResId("textView5"));

        txtGoodName.setText(ApiCallback.order().getProductName());
        txtAmount.setText(ApiCallback.order().getGoodsPriceYuan());

        ImageView back = (ImageView) rootView.findViewById(getResId("iv_mch_pay_back"));
        back.setOnClickListener(backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finishPay closes the activity only for "0", so after reporting "-1" the activity is
            // finished here explicitly.
            finishPay("-1");
            ((Activity) context).finish();
        }
    };

    /**
     * Resets discount to full price before the request; the reply arrives later on
     * callbackHandler.
     */
    private void loadDiscount() {
        discount = 10;
        DiscountRequest discountRequest = new DiscountRequest();
        discountRequest.send(callbackHandler);
    }

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.info("ChoosePayModel", "start pay");
            onPayClick();


        }
    };

    /**
     * Matches by view id; an id that matches no branch leaves selectedType unchanged and the
     * current selection is simply redrawn.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.info("ChoosePayModel", "select pay type");
            if (v.getId() == ptbPayButton.getId()) {
                // The PTB button starts the balance query, and the call to selectPayType below
                // then only redraws the current selection.
                onPtbPayClick();
            } else if (v.getId() == layoutPtb.getId() || v.getId() == cbPtb.getId()) {
                selectedType = TYPE_PTB;

            } else if (v.getId() == layoutJby.getId() || v.getId() == cbJby.getId()) {
                selectedType = TYPE_JBY;

            } else if (v.getId() == layoutWechat.getId()
                    || v.getId() == cbWechat.getId()) {
                selectedType = TYPE_WECHAT;

            } else if (v.getId() == layoutAlipay.getId()
                    || v.getId() == cbAlipay.getId()) {
                selectedType = TYPE_ALIPAY;

            } else if (v.getId() == layoutHfb.getId()
                    || v.getId() == cbHfb.getId()) {
                selectedType = TYPE_HFB;

            } else if (v.getId() == layoutJft.getId()
                    || v.getId() == cbJft.getId()) {
                selectedType = TYPE_JFT;
            }

            selectPayType(selectedType);
        }
    };

    /**
     * Drawables are looked up by name in the host package; all six checkboxes are reset first, so
     * at most one shows as selected.
     */
    private void selectPayType(int type) {
        Logger.info("ChoosePayModel", "selectPayType:" + type);
        int selectDrawable = context.getResources().getIdentifier(
                "mch_choosepay_select", "drawable", context.getPackageName());
        int unselectDrawable = context.getResources().getIdentifier(
                "mch_choosepay_unselect", "drawable", context.getPackageName());

        cbPtb.setBackgroundResource(unselectDrawable);
        cbAlipay.setBackgroundResource(unselectDrawable);
        cbWechat.setBackgroundResource(unselectDrawable);
        cbJby.setBackgroundResource(unselectDrawable);
        cbHfb.setBackgroundResource(unselectDrawable);
        cbJft.setBackgroundResource(unselectDrawable);


        // The main button is restored for every type and hidden again only for PTB, so switching
        // away from PTB brings it back.
        payButton.setVisibility(View.VISIBLE);
        ptbPayButton.setVisibility(View.GONE);
        payButton.setText("立即支付");
        switch (type) {
            case TYPE_PTB:
                cbPtb.setBackgroundResource(selectDrawable);
                payButton.setVisibility(View.GONE);
                ptbPayButton.setVisibility(View.VISIBLE);

                break;
            case TYPE_ALIPAY:
                cbAlipay.setBackgroundResource(selectDrawable);
                break;
            case TYPE_WECHAT:
                cbWechat.setBackgroundResource(selectDrawable);
                break;
            case TYPE_HFB:
                cbHfb.setBackgroundResource(selectDrawable);
                break;
            case TYPE_JBY:
                cbJby.setBackgroundResource(selectDrawable);
                break;
            case TYPE_JFT:
                cbJft.setBackgroundResource(selectDrawable);
                payButton.setText("前往竣付通支付");
                break;

            default:
                break;
        }
    }

    /**
     * Only "0" reports success and closes the screen; any other code just shows a toast.
     */
    PayResultCallback payCallback = new PayResultCallback() {

        @Override
        public void onResult(String code) {
            if ("0".equals(code)) {
                finishPay(code);
            } else {
                showToast("支付失败！");
            }
        }
    };

    /**
     * Registered with ApiCallback before the JBY activity starts; success closes the screen, and
     * any other code toasts and re-enables the pay button that doPay disabled.
     */
    private JbyPayCallback jbyCallback = new JbyPayCallback() {

        @Override
        public void onResult(String code, String message) {
            Logger.debug("ChoosePayModel", "fun # jbyPayCallback code = " + code
                    + " message" + message);
            if (code.equals("0")) {
                finishPay(code);
            } else {
                showToast("支付失败！");
                enableButton();
            }
        }
    };

    /**
     * Registered before the WeChat order is sent; it handles the final code the same way as
     * jbyCallback.
     */
    private WftPayCallback wftCallback = new WftPayCallback() {

        @Override
        public void onResult(String code) {
            Logger.debug("ChoosePayModel", "fun # wftPayCallback code = " + code);
            if (code.equals("0")) {
                finishPay(code);
            } else {
                showToast("支付失败！");
                enableButton();
            }

        }
    };

    /**
     * The tip is shown on the Activity's fragment manager and kept in tipDialog so resultHandler
     * can close it on any reply.
     */
    private void showTip(String message) {
        tipDialog = new MCTipDialog.Builder().setMessage(message).show(
                context, ((Activity) context).getFragmentManager());
    }

    /**
     * PTB has no branch here; PTB payment goes through the separate PTB button and the balance
     * dialog.
     */
    private void doPay() {
        Logger.info("ChoosePayModel", "selectType = " + selectedType);
        // Disabling blocks a second submit while an order is pending. Replies 101 and 35, a
        // failed JBY or WeChat payment, and HFB enable the button again.
        disableButton();

        if (TYPE_ALIPAY == selectedType) {

            payWithWeb();
        } else if (TYPE_WECHAT == selectedType) {
            payWechat();
        } else if (TYPE_JBY == selectedType) {

            payJby();
        } else if (TYPE_HFB == selectedType) {
            // 该类型不发起支付
            enableButton();
        } else if (TYPE_JFT == selectedType) {

            payJft();
        }
    }

    private void showToast(String message) {
        ToastUtil.show(context, message);
        Logger.debug("ChoosePayModel", message);
    }

    private int getResId(String id) {
        return ResUtil.getIdentifier(context, "id", id);
    }

    /*竣付通支付*/
    private void payJft() {
        // The reply comes to resultHandler: 100 opens the JFT activity, and 101 shows a message
        // and re-enables the pay button.
        JftOrderRequest request=new JftOrderRequest();
        request.setProductName(ApiCallback.order().getProductName());
        request.setGoodsPrice(ApiCallback.order().getGoodsPriceYuan());
        request.setProductDesc(ApiCallback.order().getProductDesc());
        request.setExtendInfo(ApiCallback.order().getExtendInfo());
        request.setServerName(ApiCallback.order().getServerName());
        request.setRoleName(ApiCallback.order().getRoleName());
        request.setPayType("1");
        request.send(resultHandler);

        showTip("给俊付通下单...");
    }

    /**
     * The returned order gets the name and original price from the current order before being
     * passed on as a Serializable extra under "jft".
     */
    private void startJftPay(Message msg) {
        dismissTip();

        JftOrder order = (JftOrder) msg.obj;
        order.setGoodsPrice(ApiCallback.order().getGoodsPriceYuan());
        order.setProductName(ApiCallback.order().getProductName());


        Intent intent = new Intent(context, MCJFTPayActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("jft", order);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    private void payWithWeb() {
        // No result callback is registered on this path; WebPayer receives the Activity and pay
        // type "1".
        WebPayer webPayer = new WebPayer((Activity) context);
        webPayer.pay("1");
    }

    /*微信支付*/
    private void payWechat() {
        // The callback is registered first; the order reply then arrives on resultHandler as 34
        // with a page URL or 35 with a failure text.
        ApiCallback.setWFTWapPayCallback(wftCallback);
        WechatOrder request = new WechatOrder();
        request.setProductName(ApiCallback.order().getProductName());
        request.setGoodsPrice(ApiCallback.order().getGoodsPriceYuan());
        request.setProductDesc(ApiCallback.order().getProductDesc());
        request.setExtendInfo(ApiCallback.order().getExtendInfo());
        request.setRoleName(ApiCallback.order().getRoleName());
        request.setServerName(ApiCallback.order().getServerName());
        request.setPayType("1");

        request.send(resultHandler);

        showTip("给微信下单...");
    }

    private void payJby() {
        // jbyCallback is registered for the outcome, then the JBY activity receives the order
        // fields as string extras.
        ApiCallback.setJBYCallback(jbyCallback);

        Intent intent = new Intent(context, MCJBYPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsname", ApiCallback.order().getProductName());// 商品名称
        bundle.putString("goodsprice",
                ApiCallback.order().getGoodsPriceYuan());// 商品价格
        bundle.putString("remark", ApiCallback.order().getProductDesc());// 商品描述
        bundle.putString("extend", ApiCallback.order().getExtendInfo());
        bundle.putString("paytype", "1");
        bundle.putString("serverName", ApiCallback.order().getServerName());
        bundle.putString("roleName", ApiCallback.order().getRoleName());

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /* 查询平台币信息 */
    private void queryPtbInfo() {
        // The tip stays open until resultHandler gets a reply: 24 opens the balance dialog and 25
        // toasts the error.
        showTip("获取平台币信息..");

        PtbInfoRequest request = new PtbInfoRequest();
        request.send(resultHandler);
    }

    /**
     * With a non-empty session key the payment starts at once; otherwise it starts only after
     * LoginHelper reports a successful login, and a failed login shows a prompt.
     */
    private void onPayClick() {

        if (!TextUtils.isEmpty(SessionManager.getInstance().getSessionKey())) {
            doPay();
        } else {
            LoginHelper loginHelper = new LoginHelper(context);
            loginHelper.login(new LoginHelper.LoginCallback() {

                @Override
                public void onLoginResult(boolean res) {
                    Logger.debug("ChoosePayModel", "reLogin res = " + res);
                    if (res) {
                        doPay();
                    } else {
                        showToast("请登录");
                    }
                }
            });
        }
    }

    /**
     * Same login gate as onPayClick, leading to the balance query instead of doPay.
     */
    private void onPtbPayClick() {
        if (!TextUtils.isEmpty(SessionManager.getInstance().getSessionKey())) {
            queryPtbInfo();
        } else {
            LoginHelper loginHelper = new LoginHelper(context);
            loginHelper.login(new LoginHelper.LoginCallback() {

                @Override
                public void onLoginResult(boolean res) {
                    Logger.debug("ChoosePayModel", "reLogin res = " + res);
                    if (res) {
                        queryPtbInfo();
                    } else {
                        showToast("请登录");
                    }
                }
            });
        }
    }

    /**
     * Example: payPrice "50.00" and balance "50.00" give gap 0, which is enough, so pay("1") is
     * sent; the bound balance uses pay type "2". isBoundType is stored first because onPayResult
     * uses it to pick the reported price.
     */
    private PtbTypeCallback ptbTypeCallback = new PtbTypeCallback() {
        @Override
        public void onSelect(View view, boolean isBoundBalance) {
            Logger.debug("ChoosePayModel", "fun#selectPtbTypeCallback  isBoundType = "
                    + isBoundBalance);

            isBoundType = isBoundBalance;
            float price = Float.parseFloat(payPrice);
            if (isBoundBalance) {
                // 使用绑定的平台币,先检查绑定平台币余额是否够
                float gap = MoneyUtil.parse(boundBalance) - price;
                if (gap >= 0) {
                    // 可以支付
                    pay("2");
                } else {
                    MessageDialog.show(context, "提示", "绑定平台币余额不足",
                            context, "确定");
                }
            } else {
                // 使用平台币,先检查平台币余额是否够
                float gap = MoneyUtil.parse(balance) - price;
                if (gap >= 0) {
                    // 可以支付
                    pay("1");
                } else {
                    MessageDialog.show(context, "提示", "平台币余额不足",
                            context, "确定");
                }
            }
        }
    };

    View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ptbTypeDialog.dismissAllowingStateLoss();
        }
    };

    private void showPtbDialog(Object ptbInfo) {
        // Both balances are formatted with Locale.US to two decimals, so the dialog texts and the
        // later MoneyUtil parsing see the same strings; payInfo is the object built by
        // applyDiscount.
        PtbBalance ptbBalance = (PtbBalance) ptbInfo;

        balance = String.format(Locale.US, "%.2f", ptbBalance.getBalance());
        boundBalance = String.format(Locale.US, "%.2f", ptbBalance.getBoundBalance());

        ptbTypeDialog = new SelectPTBTypeDialog.Builder()
                .setTitle("平台币")
                .setBalanceText("平台币余额:" + balance)
                .setPayAmountText("应付款平台币数量:" + payPrice)
                .setBoundBalanceText("绑定平台币余额:" + boundBalance)
                .setTypeCallback(ptbTypeCallback)
                .setDismissListener(dismissListener)
                .show(context, ((Activity) context).getFragmentManager(), payInfo);
    }

    /**
     * Closes the type dialog first, then sends the order with the original goods price; the reply
     * arrives on resultHandler as 22 with a result or 23 with a message.
     */
    public final void pay(String payType) {
        ptbTypeDialog.closeDialog();

        PtbPayRequest request = new PtbPayRequest();
        request.setProductName(ApiCallback.order().getProductName());
        request.setGoodsPrice(ApiCallback.order().getGoodsPriceYuan());
        request.setProductDesc(ApiCallback.order().getProductDesc());
        request.setExtendInfo(ApiCallback.order().getExtendInfo());
        request.setPayType(payType);
        request.send(resultHandler);

        showTip("正在交易...");
    }

    /**
     * Built with the no-argument Handler constructor, so replies run on the constructing thread;
     * the tip is closed before the switch, so every reply ends the current wait dialog.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            dismissTip();
            switch (msg.what) {
                // Re-enables the pay button so the user can try again.
                case 101:
                    showToast((String) msg.obj);

                    enableButton();
                    break;

                // 23 and 25 only toast; the PTB flow never calls disableButton, so there is no
                // button to restore.
                case 23:
                    showToast((String) msg.obj);
                    break;
                case 22:// 平台币支付
                    onPayResult(msg.obj);
                    break;
                case 25:
                    showToast("获取平台币出现异常：" + msg.obj);
                    break;

                case 24:

                    showPtbDialog(msg.obj);
                    break;

                // Opens the JFT activity with the order carried by the reply.
                case 100:
                    startJftPay(msg);
                    break;
                // An empty URL is only logged and no page opens.
                case 34:
                    String payUrl = msg.obj.toString();
                    if (TextUtils.isEmpty(payUrl)) {
                        Logger.debug("ChoosePayModel", "pay_info url is null!");
                    } else {
                        // 打开支付页面
                        Intent intent = new Intent(context, MCWapPayActivity.class);
                        intent.putExtra("url", payUrl);
                        context.startActivity(intent);
                    }
                    break;
                // Shows the reason and re-enables the pay button that doPay disabled.
                case 35:
                    showToast("支付失败:" + msg.obj);
                    enableButton();
                    break;
                default:
                    break;

            }
        }
    };

    private void dismissTip() {
        if (null != tipDialog) {
            tipDialog.dismiss();
        }
    }

    /**
     * Changes both the look and the enabled state; enableButton reverses both.
     */
    private void disableButton() {
        payButton.setBackgroundResource(ResUtil.getDrawable(context,
                "mch_tocerticate_btn_bg2"));
        payButton.setEnabled(false);
    }

    /**
     * Public so code outside this class can restore the button; it resets both the drawable and
     * the enabled flag.
     */
    public void enableButton() {
        payButton.setBackgroundResource(ResUtil.getDrawable(context,
                "mch_button_selector_green"));
        payButton.setEnabled(true);
    }

    /**
     * Success needs a non-null result whose getResult is "1"; it opens the result screen and
     * finishes this activity without calling finishPay. Any other result toasts the server
     * message, or a default text, and reports "-1".
     */
    protected void onPayResult(Object msg) {
        PayResult result = (PayResult) msg;
        dismissTip();

        if (null != result && result.getResult().equals("1")) {
            Bundle bundle = new Bundle();

            // With the bound balance the reported price is goodsPrice, otherwise the discounted
            // payPrice; for goods "100.00" at discount 8 that is "100.00" versus "80.00".
            if (isBoundType) {
                bundle.putString("price", goodsPrice);
            } else {
                bundle.putString("price", payPrice);
            }
            bundle.putString("productname", ApiCallback.order().getProductName());
            bundle.putString("tradeno", result.getTradeNo());

            Intent intent = new Intent(context, PTBPayResultActivity.class);
            intent.putExtras(bundle);
            ((Activity) context).startActivity(intent);
            ((Activity) context).finish();

        } else {
            String message = "支付失败";
            if (null != result && !TextUtils.isEmpty(result.getMessage())) {
                message = result.getMessage();
            }
            showToast(message);
            finishPay("-1");
        }
    }

    /**
     * Always forwards the code to PayManager's callback; only "0" also finishes the activity, so
     * "-1" from a failed PTB payment keeps the screen open.
     */
    protected void finishPay(String resCode) {
        PayManager.getInstance().getPayCallback().callback(resCode);
        if (resCode.equals("0")) {
            ((Activity) context).finish();
        }
    }
}
