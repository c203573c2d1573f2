/*
 * Hosts the payment screen. onCreate copies the launch extras into a ChargeParams and a
 * ChargeStyle, shows a waiting dialog and starts PayListTask to fetch the channel list.
 * PayListTask filters the list through getSupportChargeLists, then calls successFastPayFirst when
 * type is 2, or success otherwise; on failure it calls fail, which shows an error layout.
 * successFastPayFirst prefers a carrier charge through OrderIdTask, then an SMS charge, and only
 * then the list. Pages chosen from the list go into the right pane through replaceRight, and
 * results return through onActivityResult, onNewIntent with onOpenResponse, or the callback
 * methods, which report to the static listener set by start.
 */
package com.peldevik.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.common.entity.ChargeParams;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.ChargeStyle;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.pay.common.entity.SupportedPayTypes;
import com.peldevik.sdk.pay.common.entity.TelecomPayItem;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.pay.common.views.PayListView;
import com.peldevik.sdk.pay.common.views.PaySuccessDialog;
import com.peldevik.sdk.pay.flow.SmsPayController;
import com.peldevik.sdk.pay.result.JdPayView;
import com.peldevik.sdk.pay.sms.entity.FastDialogManager;
import com.peldevik.sdk.pay.sms.entity.SmsPayResult;
import com.peldevik.sdk.pay.ui2.PayDialog;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付入口界面
 */
public class PayActivity extends Activity implements View.OnClickListener, IOpenApiListener {
    public final static String EXTRA_TITLE = "title";
    public final static String EXTRA_SERVERID = "serverId";
    public final static String EXTRA_PROPSID = "propsId";
    public final static String EXTRA_ROLEID = "roleId";
    public final static String EXTRA_MONEY = "money";
    public final static String EXTRA_CALLBACKINFO = "callBackInfo";
    public final static String EXTRA_YUNWA = "yunwa";
    public final static String EXTRA_SERVER = "server";
    public final static String EXTRA_LISTENER = "listener";
    public final static String EXTRA_ROLE = "role";
    public final static String EXTRA_TYPE = "type";
    public final static String EXTRA_CHARGESOURCE = "chargeSource";

    /**
     * Appended to the package name in onCreate to form the broadcast action, so the receiver only
     * matches actions built from this app's package.
     */
    public final static String WEIXIN_RESULT_RECEIVED = ".COM.CMGE.SDK.ACTION.WEIXIN_RECEIVED";

    /**
     * Set by PayListTask to the filtered list before either success path runs; successFastPayFirst
     * iterates it without a null check.
     */
    public PaymentChannels[] chargeLists;
    public ChargeParams cppayment;
    public String helpInfo;
    public String qqAppId;
    /**
     * Filled by getSupportChargeLists from the extra info of channel 17; successFastPayFirst uses
     * only its first entry.
     */
    public SmsPayResult[] channelInfo;
    private View adView;
    Context mContext;
    /**
     * Holds the most recent waiting dialog; startDoYysPay overwrites it, and OrderIdTask and
     * PayListTask dismiss whatever it holds when their results arrive.
     */
    public Dialog dialog;
    public BackgroundTask getOrderIdSyncTask = null;
    PaySuccessDialog successDialog;
    /**
     * PayListTask skips all result handling, including the fail screen, while this is true.
     */
    boolean isCancelDialog = false; // 判断取消dialog之后是否继续上层回调的方法
    /**
     * 当前视图
     */
    protected PayPage mCurrentView;
    SmsPayController mSmsPayView = null;
    private LinearLayout leftLl;
    private LinearLayout rightLl;
    private RelativeLayout dtView;
    private ImageView backIv;
    private TextView titleTv;
    ChargeStyle chargeStyle;
    PayListTask payListTask;
    /**
     * Static so the start methods can set it before the activity exists. The one-argument start
     * sets it to null, so that launch reports to no one, and any later launch replaces it for an
     * instance still open.
     */
    static CmgePayListener listener;
    private WeixinResultReceiver weixinResultReceiver = new WeixinResultReceiver(this);
    /**
     * Integer.MIN_VALUE means no type extra was given. Type 2 selects the fast-pay path in
     * PayListTask, and types 1 and 2 with a positive money extra fix the amount on the list
     * request.
     */
    int type = Integer.MIN_VALUE;


    /**
     * Read by onOpenResponse as the order id of the ChargeResult; it is null until assigned.
     */
    public String qqOrderId = null;
    /**
     * Truncated to int by onOpenResponse when reported, e.g. 6.9 is reported as 6.
     */
    public double qqPayMoney = 0f;
    public PayRequest qqPay = null;
    /**
     * Created by PayListTask only when a channel with payment id 70 is present; onNewIntent skips
     * intent handling while it is null.
     */
    IOpenApi openApi = null;


    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in onCreate.
        if (weixinResultReceiver != null) {
            unregisterReceiver(weixinResultReceiver);
        }
        super.onDestroy();
        Logger.logError("pay Activity finished ooooooooo");
    }

    /**
     * 读取支付参数并请求支付列表
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = PayActivity.this;
        Intent intent = getIntent();
        chargeStyle = new ChargeStyle();

        cppayment = new ChargeParams();
        // Extras are stored under the setters shown, not under matching names: the server-id extra
        // becomes the product price, the role-id extra the product id, and the props-id extra the
        // role id. OrderIdTask reads them back through the same getters, so both sides must change
        // together.
        cppayment.setProductPrice(intent.getStringExtra(EXTRA_SERVERID));
        cppayment.setProductId(intent.getStringExtra(EXTRA_ROLEID));
        cppayment.setRoleId(intent.getStringExtra(EXTRA_PROPSID));

        // A missing or non-positive money extra falls back to 50, e.g. an extra of 0 stores
        // quantity 50 while an extra of 30 stores 30.
        int quantity = intent.getIntExtra(EXTRA_MONEY, 0);
        int money = 50;
        if (quantity > 0) {
            money = quantity;
        }
        cppayment.setQuantity(money);
        cppayment.setExtraData(intent.getStringExtra(EXTRA_TITLE));
        cppayment.setProductDesc(intent.getStringExtra(EXTRA_SERVER));
        cppayment.setPayStatus(intent.getIntExtra(EXTRA_YUNWA, 0));
        cppayment.setServerId(intent.getStringExtra(EXTRA_CALLBACKINFO));
        cppayment.setProductName(intent.getStringExtra(EXTRA_ROLE));

        type = intent.getIntExtra(EXTRA_TYPE, Integer.MIN_VALUE);
        cppayment.setPayType(type);
        // Only types 1 and 2 with a positive money extra put an amount on the list request; with
        // money 0 the ChargeStyle carries no amount, although cppayment holds the fallback 50.
        if (type == 1 || type == 2) {
            if (quantity > 0) {
                chargeStyle.setAmount(money);
                chargeStyle.setExtra(intent.getStringExtra(EXTRA_PROPSID));
            }
        }

        chargeStyle.setServerId(intent.getStringExtra(EXTRA_SERVERID));
        chargeStyle.setRoleId(intent.getStringExtra(EXTRA_ROLEID));
        chargeStyle.setQuantity(intent.getIntExtra(EXTRA_CHARGESOURCE, 0));

        // Shown before the list task starts; PayListTask dismisses whatever this field holds when
        // the response arrives.
        dialog = WaitingDialogs.showWaitingDialog(mContext, new DialogCancelCallback(this));

        payListTask = new PayListTask(this);
        payListTask.start();

        IntentFilter filter = new IntentFilter();
        // The action is the package name plus the suffix, so only broadcasts built the same way
        // reach the receiver.
        filter.addAction(getPackageName() + WEIXIN_RESULT_RECEIVED);
        registerReceiver(weixinResultReceiver, filter);

    }

    /**
     * QQ钱包管理
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps getIntent in step with the newest launch; PayListTask also hands getIntent() to
        // openApi.handleIntent.
        setIntent(intent);
        if (intent != null && openApi != null) {
            openApi.handleIntent(intent, this);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 显示支付成功对话框
     */
    public void callback(PayCallbackInfo info) {
        // The waiting dialog is closed first so the success dialog is not left under it; the info
        // travels with PaySuccessCallback.
        WaitingDialogs.dismissWaitingDialog(dialog);

        successDialog = new PaySuccessDialog(this, new PaySuccessCallback(this, info));
        successDialog.show();

    }


    /**
     * Same report as callback but without the success dialog: the listener gets the info at once
     * and the activity closes.
     */
    public void callbackNotHint(PayCallbackInfo info) {
        WaitingDialogs.dismissWaitingDialog(dialog);
        if (listener != null) {
            listener.onPayFinish(info);
        }
        finish();
    }

    /**
     * Reports to the listener but, unlike callbackNotHint, neither dismisses the dialog nor
     * finishes, so the SMS fast-pay flow keeps the screen open.
     */
    public void callbackSmsFastPay(PayCallbackInfo info) {

        if (listener != null) {
            listener.onPayFinish(info);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理返回按钮点击
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(mContext, "slyx_pay_back")) {
            onBackPressed();
        }
    }

    /**
     * 执行对应的关闭主页面
     */
    @Override
    public void onBackPressed() {

        // Leaving by the back key or the back icon always reports statusCode -1 with money 0 and
        // the fail text before finishing; OrderIdTask also sends fast-pay failures through here.
        PayCallbackInfo info = new PayCallbackInfo();
        info.statusCode = -1;
        info.money = 0;
        info.desc = getResources().getString(ResUtil.getStringId(mContext, "cmge_pay_fail"));
        if (listener != null) {
            listener.onPayFinish(info);
        }
        finish();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化顶部的标题和左右两侧的布局
     */
    private void initView() {
        // Called from both success and fail, and each call sets the content view again, so the
        // pane fields are looked up anew.
        setContentView(ResUtil.getLayoutId(mContext, "slyx_pay_activity"));

        titleTv = (TextView) findViewById(ResUtil.getId(mContext, "slyx_pay_title"));
        titleTv.setText(cppayment.getExtraData());
        backIv = (ImageView) findViewById(ResUtil.getId(mContext, "slyx_pay_back"));
        leftLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "left"));
        rightLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "right"));
        ResUtil.getId(mContext, "slyx_dt_img_l");

        backIv.setOnClickListener(this);

    }

    /**
     * 快启支付
     *
     * @param context
     * @param money
     * @param orderId
     * @param payType
     */
    public static void start(Context context, int money, String orderId,
                             int payType, CmgePayListener lis) {
        // Forwards empty strings for every id and name, an empty callback info and chargeSource 0,
        // keeping the given money, title, pay type and listener.
        start(context, "", "", "",
                "", "", money, orderId, "", payType, 0, lis);
    }

    /**
     * 充值列表界面
     *
     * @param context
     */
    public static void start(Context context, String orderId) {
        // This variant stores no listener and sends money 0, type 0 and yunwa 100, so onCreate
        // uses the fallback money 50 and pay status 100 and takes the list path, not fast pay.
        Intent intent = new Intent();
        listener = null;
        intent.putExtra(EXTRA_MONEY, 0);
        intent.putExtra(EXTRA_TITLE, orderId);
        intent.putExtra(EXTRA_TYPE, 0);
        intent.putExtra(EXTRA_YUNWA, 100);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    /**
     * 指定金额充值
     *
     * @param context
     * @param serverId     区服ID
     * @param server       服务器名字
     * @param roleId       角色ID
     * @param role         角色名字
     * @param propsId      道具ID
     * @param orderId      屏幕标题
     * @param callBackInfo 回调信息
     * @param lis
     */
    public static void start(Context context, String serverId, String server,
                             String roleId, String role, String propsId, int money,
                             String orderId, String callBackInfo, int payType, int chargeSource, CmgePayListener lis) {

        Intent intent = new Intent();
        // Set before the activity starts so that every report the new instance makes goes to this
        // listener.
        listener = lis;
        intent.putExtra(EXTRA_SERVER, server);
        intent.putExtra(EXTRA_SERVERID, serverId);
        intent.putExtra(EXTRA_ROLEID, roleId);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_PROPSID, propsId);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_CALLBACKINFO, callBackInfo);
        intent.putExtra(EXTRA_TITLE, orderId);
        intent.putExtra(EXTRA_ROLEID, roleId);
        intent.putExtra(EXTRA_TYPE, payType);
        intent.putExtra(EXTRA_CHARGESOURCE, chargeSource);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayActivity.class);

        context.startActivity(intent);
    }

    /**
     * 指定金额充值
     *
     * @param context
     * @param session      会话
     * @param serverId     区服ID
     * @param server       服务器名字
     * @param roleId       角色ID
     * @param role         角色名字
     * @param propsId      道具ID
     * @param orderId      屏幕标题
     * @param callBackInfo 回调信息
     * @param lis
     */
    public static void start(Context context, String session,
                             String serverId, String server,
                             String roleId, String role, String propsId, int money,
                             String orderId, String callBackInfo, int payType, int chargeSource, CmgePayListener lis) {
        // Stores the session through SessionEntity and then delegates to the overload without a
        // session.
        SessionEntity.setSessionA(context, session);
        start(context, serverId, server, roleId, role, propsId, money, orderId, callBackInfo, payType, chargeSource, lis);
    }

    /**
     * 处理支付结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String payResult = null;
            if (bundle != null) {
                payResult = bundle.getString("pay_result");
            }
            PayDetailView currentLayout = null;
            // The cast throws when the current page is not a PayDetailView; the exception is
            // caught and currentLayout stays null, so neither handler below runs.
            try {
                currentLayout = (PayDetailView) mCurrentView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A PayDialog page receives the pay_result string, which is null when the returned
            // intent carries no extras.
            if (currentLayout != null && currentLayout instanceof PayDialog) {
                ((PayDialog) currentLayout).handlePayResult(payResult);
            }

            // Only request code 20000 with result code 0 passes the whole intent to a JdPayView
            // page.
            if (20000 == requestCode
                    && resultCode == 0 && data != null) {
                if (currentLayout != null && currentLayout instanceof JdPayView) {
                    ((JdPayView) currentLayout).onPayResult(data);
                }
            }
        }
    }

    /**
     * 显示支付列表界面
     */
    final void success() {
        initView();
        PayListView payListView = new PayListView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        leftLl.addView(payListView.getView(), layoutParams);
    }

    /**
     * 筛选出支持的支付方式
     *
     * @return
     */
    final PaymentChannels[] getSupportChargeLists(PaymentChannels[] chargeLists) {
        // Returns null for a null or empty input but an empty array when no channel is supported;
        // PayListTask treats both as failure.
        if (chargeLists == null || chargeLists.length == 0) {
            return null;
        }
        List<PaymentChannels> list = new ArrayList<PaymentChannels>();
        List<Integer> supportedTypes = SupportedPayTypes.getSupportedPayTypes(); //取出规定的支付方式

        // Keeps the server order; a channel 17 with non-empty extra info also fills channelInfo,
        // and a later channel 17 overwrites an earlier one.
        for (PaymentChannels channel : chargeLists) {
            if (supportedTypes.contains(channel.getPaymentId())) {
                list.add(channel);
                if (17 == channel.getPaymentId()) {
                    if (channel.getExtraInfo() != null && !channel.getExtraInfo().equals("")) {
                        channelInfo = (SmsPayResult[]) JsonParser.parseArray(SmsPayResult.class, channel.getExtraInfo());
                    }
                }
            }
        }

        return list.toArray(new PaymentChannels[list.size()]);
    }

    /**
     * 快速支付：优先运营商支付，其次短信支付，否则显示支付列表
     */
    void successFastPayFirst() {
        // Integer.MIN_VALUE marks that no channel of that kind was found.
        int yysPayType = Integer.MIN_VALUE;
        TelecomPayItem yysPayItem = null;
        int smsPayType = Integer.MIN_VALUE;

        PaymentChannels channel = null;
        for (int i = 0, len = chargeLists.length; i < len; i++) {
            channel = chargeLists[i];
            int payType = channel.getPaymentId();
            // Among several carrier channels (25, 26, 28), the last one that has telecomPays wins,
            // so the type and the item always come from the same channel.
            if (payType == 25
                    || payType == 26
                    || payType == 28) {
                if (channel.telecomPays != null
                        && channel.telecomPays.size() > 0) {
                    yysPayItem = (TelecomPayItem) channel.telecomPays.get(0);
                    yysPayType = payType;
                }
            }

            // A controller is built only when channelInfo has entries; each later channel 17
            // replaces the previous controller.
            if (payType == 17) {
                Logger.error("----- find ali pay......");
                if (channelInfo != null && channelInfo.length > 0) {
                    Logger.logError("ssssssssssss");
                    mSmsPayView = new SmsPayController(
                            17, this, cppayment, 2);
                    mSmsPayView.currentSms = channelInfo[0];
                    smsPayType = 17;
                } else {
                    Logger.error("----- mSmPayVview is not initialized......");
                }
            }
        }

        // A carrier charge wins whenever an item was found, even if SMS is also available, e.g.
        // channels [17, 26 with items] start the carrier task with type 26.
        if (yysPayType != Integer.MIN_VALUE && yysPayItem != null) {
            startDoYysPay(yysPayItem, yysPayType, true);
        } else if (smsPayType != Integer.MIN_VALUE) {
            if (mSmsPayView != null && mSmsPayView.currentSms != null) {
                // Status 1 asks the user first through the dual dialog and status 0 sends at once
                // after taking the lock; any other status does nothing, leaving the screen without
                // a list.
                if (mSmsPayView.currentSms.getStatus() == 1) {
                    FastDialogManager.showFastPayDialogDual(this, mSmsPayView.currentSms.getMobile(),
                            new FastPayConfirmListener(this),
                            new FastPayCancelListener(this));
                } else if (mSmsPayView.currentSms.getStatus() == 0) {
                    mSmsPayView.acquireLock();
                    mSmsPayView.startSend();
                }
            } else {
                // Only logs; neither the list nor an error layout is shown on this path.
                Logger.logError("sms channel info null");
            }
        } else {
            success();
        }
    }

    /**
     * 启动一键支付   one click pay
     *
     * @param payType
     * @param yysPayItem
     */
    public void startDoYysPay(TelecomPayItem yysPayItem, int payType,
                              boolean fromFastPay) {
        Logger.error("Start to do YYS payment");
        // The new waiting dialog replaces the field value that OrderIdTask dismisses when its
        // result arrives.
        getOrderIdSyncTask = new OrderIdTask(this, payType, yysPayItem, fromFastPay);
        getOrderIdSyncTask.start();
        dialog = WaitingDialogs.showWaitingDialog(PayActivity.this, new OrderSyncCancelListener(this, fromFastPay));

    }

    /**
     * 提示消息
     *
     * @param msg
     */
    public void showToastMsg(final String msg) {
        // Posting to the UI thread lets task handlers and other callers show a toast from any
        // thread.
        runOnUiThread(new ShowToastTask(this, msg));
    }

    /**
     * 交易失败界面
     */
    final void fail(String failMessage) {

        initView();
        // The error layout is made visible in the freshly set content; no pay list is added to the
        // left pane.
        LinearLayout errorLayout = (LinearLayout) findViewById(ResUtil.getId(
                mContext, "slyx_pay_list_error"));
        TextView errorInfo = (TextView) findViewById(ResUtil.getId(mContext,
                "slyx_pay_error"));
        errorLayout.setVisibility(View.VISIBLE);

        errorInfo.setText(failMessage);

    }

    /**
     * 替换右侧显示的视图
     *
     * @param page
     */
    public void replaceRight(PayPage page) {
        // onActivityResult later casts mCurrentView to route results, so only the page shown here
        // receives them.
        mCurrentView = page;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rightLl.removeAllViews();
        rightLl.addView(page.getView(), lp);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        Logger.logError(" apiName:" + response.apiName + " isSucess:" + response.isSuccess() + " retCode:" + response.retCode + " retMsg:" + response.retMsg);
        ChargeResult chargeResult = new ChargeResult();

        chargeResult.setOrderId(this.qqOrderId);
        // 70 is the payment id that PayListTask uses to set up openApi.
        chargeResult.setPaymentId(70);

        if (response != null && response instanceof PayResponse) {
            PayResponse payResp = (PayResponse) response;
            // Only a successful PayResponse whose isPayByWeChat is false counts as success here.
            if (payResp.isSuccess() && payResp.isPayByWeChat() == false) {
                chargeResult.setStatusCode("0");
                chargeResult.setDesc("complete");

                PayCallbackInfo info = new PayCallbackInfo();
                info.statusCode = 0;
                // The money is truncated, e.g. 6.9 is reported as 6.
                info.money = (int) qqPayMoney;
                info.desc = getResources().getString(
                        ResUtil.getStringId(this, "cmge_pay_success_des"));
                // On success the poll starts, the success dialog is shown and the method returns
                // before the cancel handling below.
                new PollThread(this, qqPay, chargeResult).start();
                callback(info);

                return;
            }
        }

        // Every other response, including one that is not a PayResponse, is recorded as cancel
        // with status -1, shown as a fail toast and still polled; the listener is not called here.
        chargeResult.setDesc("cancel");
        chargeResult.setStatusCode("-1");
        showToastMsg(getResources().getString(ResUtil.getStringId(this, "cmge_pay_fail")));
        new PollThread(this, qqPay, chargeResult).start();
    }
}
