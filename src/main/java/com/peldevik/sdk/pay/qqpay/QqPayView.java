/*
 * Shows the QQ wallet payment page. It inflates a layout, finds the matching payment channel, and
 * shows either the pay form or a cannot-pay panel, depending on whether an app id is set and
 * whether mobile QQ is installed and supports pay. The amount field is prefilled from the game's
 * ChargeParams and can also be picked from the channel's fee codes. Pressing pay validates the
 * amount, starts a QqPayTask and shows a cancellable waiting dialog; the task reads this view's
 * package-private fields and writes payInfo back. signRequest builds an HMAC-SHA1 signature over
 * selected PayApi fields.
 */
package com.peldevik.sdk.pay.qqpay;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayPage;
import com.peldevik.sdk.pay.common.entity.ChargeParams;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.pay.common.poll.PayPollUtil;
import com.peldevik.sdk.pay.common.views.AmountSelectDialog;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QqPayView extends PayPage implements View.OnClickListener {
    /**
     * Created once per view with the activity's QQ app id; it is used both for the install check
     * and to launch the payment.
     */
    IOpenApi openApi;
    protected View rootView;
    /**
     * The most recently started task, which the cancel listener flags so that it skips its UI
     * result.
     */
    BackgroundTask payTask;
    Dialog progressDialog;
    private LinearLayout unpayableLayout, payableLayout;
    PayActivity activity = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    ChargeParams payment = null;
    private ImageView arrowImage = null;
    ImageView moneyImage = null;
    private EditText moneyEdit = null;
    private Button payButton = null;
    private RelativeLayout reminderLayout = null;
    private TextView reminderText = null;

    private PaymentChannels chargeItem;
    PayRequest payInfo = null;

    /**
     * Payment id of this channel; it is matched against chargeLists in createView and sent as the
     * request's pay type.
     */
    int chargeId = 0;

    public QqPayView(PayActivity payActivity, int chargeId) {
        this.activity = payActivity;
        this.chargeId = chargeId;
        context = activity.getBaseContext();
        inflater = LayoutInflater.from(this.context);
        // Must exist before createView runs, because initViews queries it for mobile QQ support.
        this.openApi = OpenApiFactory.getInstance(payActivity, payActivity.qqAppId);
        payment = activity.cppayment;
    }


    private void initViews() {
        this.unpayableLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(this.activity, "slyx_cannot_pay_ll"));
        this.payableLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(this.activity, "slyx_can_pay_ll"));

//		判断是否安装了手机QQ，并且是否支持应用内支付
        if (activity.qqAppId == null || activity.qqAppId.equals("") ||
                !openApi.isMobileQQInstalled() || !openApi.isMobileQQSupportApi("pay")) {
            payableLayout.setVisibility(View.GONE);
            unpayableLayout.setVisibility(View.VISIBLE);
        } else {
            payableLayout.setVisibility(View.VISIBLE);
            unpayableLayout.setVisibility(View.GONE);
        }

        this.arrowImage = (ImageView) rootView.findViewById(ResUtil.getId(this.activity, "slyx_wpay_downarrow_img"));
        this.arrowImage.setOnClickListener(this);
        this.moneyImage = (ImageView) rootView.findViewById(ResUtil.getId(this.activity, "slyx_wpay_money_img"));
        this.moneyEdit = (EditText) rootView.findViewById(ResUtil.getId(this.activity, "slyx_wpay_money_et"));
        this.moneyEdit.setOnFocusChangeListener(this.focusListener);
        this.moneyEdit.setText("" + payment.getQuantity());
        // When both quantity and pay type are nonzero, the amount is fixed: the field and the
        // arrow are disabled so the prefilled value is the one paid.
        if (payment.getQuantity() != 0 && payment.getPayType() != 0) {
            this.moneyEdit.setEnabled(false);
            this.arrowImage.setClickable(false);
        }
        this.payButton = (Button) rootView.findViewById(ResUtil.getId(this.activity, "slyx_weixin_pay_btn"));
        this.payButton.setOnClickListener(this);

        this.reminderLayout = (RelativeLayout) rootView.findViewById(ResUtil.getId(this.activity, "slyx_yyspay_reminder"));
        this.reminderText = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "slyx_yys_help_info"));
        // chargeItem stays null when no channel in chargeLists has this chargeId, and in that case
        // the help panel is hidden.
        if ((chargeItem == null) || (chargeItem.getHelpInfo() == null) || ("".equals(chargeItem.getHelpInfo()))) {
            reminderLayout.setVisibility(View.GONE);
        } else {
            reminderLayout.setVisibility(View.VISIBLE);
            reminderText.setText(Html.fromHtml(chargeItem.getHelpInfo()));
        }
    }

    @Override
    public View createView() {
        PaymentChannels[] payments = this.activity.chargeLists;
        // Picks the first channel whose payment id equals chargeId; this has to happen before
        // initViews, which reads chargeItem for the help text.
        for (PaymentChannels channel : payments) {
            if (channel.getPaymentId() == chargeId) {
                chargeItem = channel;
                break;
            }
        }

        rootView = inflater.inflate(ResUtil.getLayoutId(activity, "slyx_weixin_pay_view"), null);
        initViews();
        return rootView;
    }


    /**
     * The signed string is appId, bargainorId, nonce, pubAcc and tokenId as key=value pairs joined
     * by "&", in that order; pubAcc is always signed as empty, whatever api.pubAcc holds. The MAC
     * key is a fixed string with "&" appended, and the digest is Base64-encoded without line
     * breaks before it is stored with sigType "HMAC-SHA1".
     */
    public void signRequest(PayApi api) throws InvalidKeyException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        StringBuilder sbPayParam = new StringBuilder();
        sbPayParam.append("appId=" + api.appId);
        sbPayParam.append("&bargainorId=" + api.bargainorId);
        sbPayParam.append("&nonce=" + api.nonce);
        sbPayParam.append("&pubAcc=" + "");
        sbPayParam.append("&tokenId=" + api.tokenId);
        String key = "YOUR_QQ_PAY_APP_KEY" + "&";
        byte[] secret = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(secret, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] digest = mac.doFinal(sbPayParam.toString().getBytes("UTF-8"));
        String sig = Base64.encodeToString(digest, Base64.NO_WRAP);
        api.sig = sig;
        api.sigType = "HMAC-SHA1";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are resolved by name through ResUtil on every click and compared with the
        // clicked view's id.
        if (id == ResUtil.getId(context, "slyx_wpay_downarrow_img")) {
            showAmountPicker();
        } else if (id == ResUtil.getId(context, "slyx_weixin_pay_btn")) {
            submitPay();
        }
    }


    /**
     * Errors are shown as a toast, both from this view and from QqPayTask.
     */
    protected void showError(String errorStr) {
        PayPollUtil.showToast(activity, errorStr);
    }

    @Override
    public void onShow() {
    }

    private View.OnFocusChangeListener focusListener = new QqFocusListener(this);

    public boolean checkAmount() {
        boolean ret = false;
        // Accepts the amount only if the text is non-empty and StringUtil.isNumericCode accepts
        // it; each failure shows its own toast and returns false.
        if (TextUtils.isEmpty(getAmountText()))
            PayPollUtil.showToast(this.activity, this.activity.getResources()
                    .getString(ResUtil.getStringId(this.activity, "cmge_pay_paymoney_not_null")));
        else if (!StringUtil.isNumericCode(getAmountText()))
            PayPollUtil.showToast(this.activity, this.activity.getResources()
                    .getString(ResUtil.getStringId(this.activity, "cmge_pay_paymoney_not_format")));
        else {
            ret = true;
        }
        return ret;
    }

    protected String getAmountText() {
        return moneyEdit.getText().toString();
    }

    protected void showAmountPicker() {
        List<String> amounts = new ArrayList();
        // Fee codes form a comma-separated string; each entry is trimmed and its last two
        // characters dropped, so " 1000 " gives "10".
        String codes = chargeItem.getFeeCode();
        if (!StringUtil.isBlank(codes)) {
            String[] arrCodes = codes.split(",");

            if (arrCodes != null) {
                for (String code : arrCodes) {
                    amounts.add(code.trim().substring(0,
                            code.trim().length() - 2));
                }
            }
        }

        // With no codes a toast replaces the picker; otherwise the dialog writes the chosen amount
        // into moneyEdit.
        if (amounts.size() == 0) {
            showError(activity.getResources().getString(ResUtil.getStringId(activity, "cmge_pay_amount_not_select")));
        } else {
            new AmountSelectDialog(activity, amounts, moneyEdit).show();
        }

    }

    void submitPay() {
        if (checkAmount()) {
            try {
                // Any exception while parsing or starting the task is reported with the same
                // amount-format toast used by checkAmount.
                double payMoney = Double.parseDouble(getAmountText());
                this.activity.qqPayMoney = payMoney;
                payTask = new QqPayTask(this, payMoney);
                payTask.start();
                // The dialog is kept in progressDialog, which QqPayTask dismisses when its result
                // arrives; cancelling it marks the task to skip that result.
                progressDialog = WaitingDialogs.showWaitingDialog(this.activity, new QqCancelListener(this));
            } catch (Exception ex) {
                ex.printStackTrace();
                PayPollUtil.showToast(this.activity, this.activity.getResources()
                        .getString(ResUtil.getStringId(this.activity, "cmge_pay_paymoney_not_format")));
            }
        }
    }
}
