/*
 * Drives PayActivity from the moment a game calls pay() to the report that ends each payment,
 * against SdkServer. open() and show() start the screen and wait for the list of pay methods, and
 * choose() clicks one method. The tests then fill in its fields, confirm, and play the outside
 * world's part: a pay SDK screen run for a result, a web page's JsAndroid callback, a returning
 * intent, or an SMS sent-broadcast. report() waits for the result the pay screen sends the server
 * as request 53; its ChargeResult is checked together with toasts, the success dialog and the
 * results list. Server replies are shaped per test through failNext, answerNext, setPaid and edits
 * to payChannels, and the static OpenApiFactory.installed and SdkConfig.reportTimeout are set for
 * the cases that need them.
 */
package com.peldevik.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evtetec.starts.PluginActivity;
import com.evtetec.starts.PluginTestSupport;
import com.peldevik.sdk.CmgeSdkManager;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.pay.alipay.AlipayPayView;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.pay.common.views.PayHelpView;
import com.peldevik.sdk.pay.flow.SmsPayController;
import com.peldevik.sdk.pay.sms.entity.SMSPayReceiver;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.wangyin.wepay.TradeInfo;
import com.wangyin.wepay.WePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Started and logged in as payer in setUp; the tests read its request log and change its
     * payChannels.
     */
    private SdkServer server;
    /**
     * A plain Activity from whose started intents PayActivity's intent is taken.
     */
    private Activity game;
    /**
     * Kept from show() so that a test can hand a new intent to the running screen.
     */
    private ActivityController<PayActivity> controller;
    /**
     * Filled through results::add in open(); a failed payment that keeps the screen open adds
     * nothing.
     */
    private final List<PayCallbackInfo> results = new ArrayList<PayCallbackInfo>();

    @Before
    public void setUp() {
        server = SdkTestSupport.startServer();
        SdkTestSupport.login("payer", "secret1");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Reset for every test, so QQ wallet counts as not installed unless a test sets it.
        OpenApiFactory.installed = false;
        // Clears the last SMS so that sentSms() and the no-SIM test see only this test's messages.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Opens the pay screen as ChannelCmge.purchase does (money 10, the given type) and waits for the list reply. */
    private PayActivity open(int payType) {
        // Money 10 and the product fields are what the list request and later orders carry. With
        // payType 1 the list shows, with 2 the screen goes straight to the SMS question, and 0 is
        // used where the amount field is enabled.
        CmgeSdkManager.getInstance().pay(game, "s1", "Server 1", "r1", "Hero", "gems100", 10, "100 gems", "custom",
                payType, 0, results::add);
        return show(shadowOf(game).getNextStartedActivity());
    }

    private PayActivity show(Intent intent) {
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        final PayActivity pay = controller.get();
        // The loading dialog hides once the list reply is handled, so each test starts with the
        // list or its error showing.
        SdkTestSupport.runUntil(() -> !pay.dialog.isShowing(), 10000);
        return pay;
    }

    /** Clicks the list row of a pay method, as the player does. */
    private static void choose(PayActivity pay, int paymentId) {
        AdapterView<?> list = (AdapterView<?>) view(pay, "slyx_paylist");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches rows by payment id rather than position, so the order of the server's
            // channels does not matter; an id absent from the list fails the test.
            if (((PaymentChannels) list.getAdapter().getItem(i)).getPaymentId() == paymentId) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no pay method " + paymentId);
    }

    private static View view(Activity a, String id) {
        return a.findViewById(ResUtil.getId(a, id));
    }

    private static String text(Activity a, String name, Object... args) {
        // Formats the named resource string with args, as for cmge_pay_success with the payer's
        // name.
        return a.getString(ResUtil.getStringId(a, name), args);
    }

    private static void waitForSuccessDialog(final PayActivity pay) {
        SdkTestSupport.runUntil(() -> pay.successDialog != null && pay.successDialog.isShowing(), 10000);
    }

    /** The activity the pay method opened for a result (a pay SDK's screen), once it was opened. */
    private static ShadowActivity.IntentForResult openedForResult(final PayActivity pay) {
        // peek waits without consuming; the get that follows takes the request, so the next call
        // sees the next one.
        SdkTestSupport.runUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null, 10000);
        return shadowOf(pay).getNextStartedActivityForResult();
    }

    /** Runs a pay SDK's screen as the system would and hands its result back to the pay screen. */
    private static void runForResult(PayActivity pay, Class<? extends Activity> screen, ShadowActivity.IntentForResult sent) {
        Activity a = Robolectric.buildActivity(screen, sent.intent).setup().get();
        // The pay SDK's screen must finish during setup; its result code and result intent are
        // then delivered as the system would deliver them.
        assertTrue(a.isFinishing());
        shadowOf(pay).receiveResult(sent.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /** Opens the web page the pay method started and does what its script does: calls JsAndroid.callback. */
    private static void playWebPage(final PayActivity pay) throws Exception {
        SdkTestSupport.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(pay).getNextStartedActivity())
                .setup().get();
        ShadowWebView page = shadowOf(web.webView);
        String html;
        // Fetches the page from the URL the WebView loaded and reads it whole, because the \A
        // delimiter makes the entire stream a single token.
        try (InputStream in = new URL(page.getLastLoadedUrl()).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // (?s) lets .* cross line breaks, and the greedy leading .* keeps the last
        // JsAndroid.callback in the page, whose word argument replaces the whole text; for
        // example, a page with JsAndroid.callback("fail") gives fail, which is then passed to the
        // interface registered as JsAndroid.
        String verdict = html.replaceAll("(?s).*JsAndroid\\.callback\\(\"(\\w+)\"\\).*", "$1");
        ((PayCbJsInterface) page.getJavascriptInterface("JsAndroid")).callback(verdict);
        // The callback must finish the web activity.
        assertTrue(web.isFinishing());
    }

    /** Clicks the price button at index on the SMS page, as the player does. */
    private static void choosePrice(PayActivity pay, int index, String label) {
        AdapterView<?> prices = (AdapterView<?>) view(pay, "cmge_pay_detail_smschannel");
        // Builds the button at index through the adapter and clicks the button itself, not the
        // grid row.
        Button price = (Button) prices.getAdapter().getView(index, null, prices);
        assertEquals(label, price.getText().toString());
        price.performClick();
    }

    /** The SMS the pay screen sent last, once it was sent. */
    private static ShadowSmsManager.TextSmsParams sentSms() {
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        SdkTestSupport.runUntil(() -> sms.getLastSentTextMessageParams() != null, 10000);
        return sms.getLastSentTextMessageParams();
    }

    /** Delivers the SMS' sent-broadcast with the result the carrier gives. */
    private static void smsSent(PayActivity pay, ShadowSmsManager.TextSmsParams params, int result) {
        Intent sent = shadowOf(params.getSentIntent()).getSavedIntent();
        assertEquals(SMSPayReceiver.class.getName(), sent.getComponent().getClassName());
        // Sent as an ordered broadcast with result as its initial result code, so the receiver
        // reads it as the carrier's answer.
        pay.sendOrderedBroadcast(sent, null, null, null, result, null, null);
    }

    private static void useSmsEntries(SdkServer server, org.json.JSONArray entries) throws Exception {
        for (int i = 0; i < server.payChannels.length(); i++) {
            // Replaces h of every channel whose a is 17, the SMS method the tests choose, with the
            // entries as JSON text.
            if (server.payChannels.getJSONObject(i).getInt("a") == 17) {
                server.payChannels.getJSONObject(i).put("h", entries.toString());
            }
        }
    }

    /** Waits until the result of the pay method was reported to the server (r=53) and returns it. */
    private org.json.JSONObject report() {
        SdkTestSupport.runUntil(() -> server.lastRequest(53) != null, 10000);
        // optJSONObject gives null when the report has no ChargeResult.
        return server.lastRequest(53).optJSONObject("ChargeResult");
    }

    @Test
    public void listShowsTheServersMethodsAndTheHelp() throws Exception {
        PayActivity pay = open(1);
        // The list request carries the values open() passes to pay(): server s1, role r1, money 10
        // and product gems100.
        org.json.JSONObject style = server.lastRequest(51).getJSONObject("ChargeStyle");
        assertEquals("s1", style.getString("a"));
        assertEquals("r1", style.getString("b"));
        assertEquals(10, style.getInt("d"));
        assertEquals("gems100", style.getString("e"));
        AdapterView<?> list = (AdapterView<?>) view(pay, "slyx_paylist");
        // The server's channel list yields 13 methods with Alipay first, and the help panel shows
        // until one of them is chosen.
        assertEquals(13, list.getCount());
        assertEquals("Alipay", ((PaymentChannels) list.getItemAtPosition(0)).getPaymentName());
        assertEquals("100 gems", ((TextView) view(pay, "slyx_pay_title")).getText().toString());
        assertTrue(pay.mCurrentView instanceof PayHelpView);
        assertEquals("Choose a payment method.", ((TextView) view(pay, "cmge_pay_help")).getText().toString());
    }

    @Test
    public void failedListShowsTheServersMessage() {
        // The list request fails with this message, which the error layout shows; back then
        // reports -1 with the pay failure text and finishes the screen.
        server.failNext(51, "The pay service is closed");
        PayActivity pay = open(1);
        assertEquals(View.VISIBLE, view(pay, "slyx_pay_list_error").getVisibility());
        assertEquals("The pay service is closed", ((TextView) view(pay, "slyx_pay_error")).getText().toString());
        pay.onBackPressed();
        assertEquals(-1, results.get(0).statusCode);
        assertEquals(text(pay, "cmge_pay_fail"), results.get(0).desc);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayUnpaidReportsFailureAndIsPreselectedNextTime() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 13);
        assertTrue(pay.mCurrentView instanceof AlipayPayView);
        // Method 13 opens AlipayPayView with the amount fixed, so the money field is disabled.
        assertFalse(view(pay, "slyx_paydetail_money").isEnabled());
        view(pay, "slyx_paydetail_confirm").performClick();
        org.json.JSONObject result = report();
        // The report is for the order from request 52 and carries status -1 and code 6001; the
        // amount 10 travels in the Pay block.
        assertEquals("-1", result.getString("c"));
        assertEquals("6001", result.getString("d"));
        assertEquals(server.lastOrderId(), result.getString("b"));
        assertEquals(10.0, server.lastRequest(52).getJSONObject("Pay").getDouble("e"), 0);
        assertEquals(text(pay, "cmge_pay_fail"), ShadowToast.getTextOfLatestToast());
        // This failure keeps the pay screen open and calls nothing back.
        assertTrue(results.isEmpty());

        PayActivity again = open(1);
        // A second pay opens with Alipay, the method used last, already chosen.
        assertTrue(again.mCurrentView instanceof AlipayPayView);
    }

    @Test
    public void paidPurchaseFromUnityReachesOnJavaPurchase() throws Exception {
        PluginActivity plugin = PluginTestSupport.start();
        plugin.Login();
        PluginTestSupport.logIn(plugin, "payer", "secret1");
        // Unity passes the order to Purchase as JSON, and the screen it starts is taken up by
        // show() just like one started by pay().
        plugin.Purchase("{\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"productId\":\"gems100\",\"prodName\":\"100 gems\","
                + "\"price\":\"1000\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"custom\":\"c1\"}");
        PayActivity pay = show(shadowOf(plugin).getNextStartedActivity());
        choose(pay, 13);
        // With PayTask.payNext set, the confirm ends in the success dialog.
        PayTask.payNext = true;
        view(pay, "slyx_paydetail_confirm").performClick();
        SdkTestSupport.runUntil(() -> pay.successDialog != null && pay.successDialog.isShowing(), 10000);
        TextView des = (TextView) pay.successDialog.findViewById(ResUtil.getId(pay, "slyx_paysuccess_des"));
        assertEquals(text(pay, "cmge_pay_success", "payer"), des.getText().toString());
        // OnJavaPurchase reaches Unity only when the success dialog's confirm is clicked, and that
        // click also finishes the screen.
        assertNull(PluginTestSupport.received("OnJavaPurchase"));
        pay.successDialog.findViewById(ResUtil.getId(pay, "slyx_paysuccess_comfirm")).performClick();
        JSONObject purchase = PluginTestSupport.received("OnJavaPurchase");
        assertEquals("0", purchase.getString("retCode"));
        assertNotNull(purchase.getString("orderId"));
        assertTrue(pay.isFinishing());
        assertEquals("0", report().getString("c"));
    }

    @Test
    public void amountIsCheckedAndPickedFromTheFeeCodes() {
        PayActivity pay = open(0);
        choose(pay, 14);
        EditText money = (EditText) view(pay, "slyx_paydetail_money");
        assertTrue(money.isEnabled());
        money.setText("");
        // An empty amount, and then the non-integer 12.5, each stop at a toast before any order is
        // made.
        view(pay, "slyx_paydetail_confirm").performClick();
        assertEquals(text(pay, "cmge_pay_paymoney_not_null"), ShadowToast.getTextOfLatestToast());
        money.setText("12.5");
        view(pay, "slyx_paydetail_confirm").performClick();
        assertEquals(text(pay, "cmge_pay_paymoney_not_format"), ShadowToast.getTextOfLatestToast());
        // The amount picker offers four amounts; row 1 puts 30 in the field and closes the dialog,
        // still without an order request.
        view(pay, "slyx_pay_chargemoney").performClick();
        Dialog amounts = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) amounts.findViewById(ResUtil.getId(pay, "slyx_pay_amount_select"));
        assertEquals(4, grid.getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals("30", money.getText().toString());
        assertFalse(amounts.isShowing());
        assertNull(server.lastRequest(52));
    }

    @Test
    public void emptyFeeCodeShowsTheNoAmountToast() throws Exception {
        for (int i = 0; i < server.payChannels.length(); i++) {
            // Empties field e of every channel, so each amount picker has nothing to offer.
            server.payChannels.getJSONObject(i).put("e", "");
        }
        // QQ wallet must count as installed for method 70 to show its amount picker.
        OpenApiFactory.installed = true;
        PayActivity pay = open(0);
        String[][] pickers = {{"14", "slyx_pay_chargemoney"}, {"3", "slyx_pay_chargemoney"}, {"70", "slyx_wpay_downarrow_img"}};
        for (String[] picker : pickers) {
            // Resets the toast so that each picker's toast is checked on its own.
            ShadowToast.reset();
            choose(pay, Integer.parseInt(picker[0]));
            view(pay, picker[1]).performClick();
            assertEquals(text(pay, "cmge_pay_amount_not_select"), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cardChecksItsFieldsAndReadsTheResultPage() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 3);
        EditText number = (EditText) view(pay, "slyx_paydetail_cardnum");
        EditText password = (EditText) view(pay, "slyx_paydetail_cardpwd");
        View confirm = view(pay, "slyx_paydetail_confirm");
        confirm.performClick();
        // Fields are checked in order: empty number, number length, empty password, password
        // length. A 4-digit number and a 5-digit password are rejected and 17 and 18 digits pass;
        // each rejection stops at its toast and no order is sent.
        assertEquals(text(pay, "slyx_pay_cardnum_not_null"), ShadowToast.getTextOfLatestToast());
        number.setText("1234");
        confirm.performClick();
        assertEquals(text(pay, "slyx_pay_cardnumwain_yd"), ShadowToast.getTextOfLatestToast());
        number.setText("12345678901234567");
        confirm.performClick();
        assertEquals(text(pay, "slyx_pay_cardpwd_not_null"), ShadowToast.getTextOfLatestToast());
        password.setText("12345");
        confirm.performClick();
        assertEquals(text(pay, "slyx_pay_cardpwdwain_yd"), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(52));

        password.setText("123456789012345678");
        // Marks the next order paid before it exists, so the card order ends in success.
        server.setPaid(server.nextOrderId());
        confirm.performClick();
        waitForSuccessDialog(pay);
        org.json.JSONObject card = server.lastRequest(52).getJSONObject("Charge");
        // The order carries the card number and password exactly as typed, and the report has
        // status 0 with d 1.
        assertEquals("12345678901234567", card.getString("a"));
        assertEquals("123456789012345678", card.getString("b"));
        org.json.JSONObject result = report();
        assertEquals("0", result.getString("c"));
        assertEquals("1", result.getString("d"));
    }

    @Test
    public void unpaidCardPaymentShowsTheSubmitFailure() {
        PayActivity pay = open(1);
        choose(pay, 6);
        ((EditText) view(pay, "slyx_paydetail_cardnum")).setText("123456789012345");
        ((EditText) view(pay, "slyx_paydetail_cardpwd")).setText("1234567890123456789");
        // Without setPaid the order stays unpaid, which ends in a -1 report and the submit failure
        // toast.
        view(pay, "slyx_paydetail_confirm").performClick();
        assertEquals("-1", report().optString("c"));
        assertEquals(text(pay, "slyx_pay_card_sumit_fail"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableCardResultShowsTheSubmitFailure() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 6);
        ((EditText) view(pay, "slyx_paydetail_cardnum")).setText("123456789012345");
        ((EditText) view(pay, "slyx_paydetail_cardpwd")).setText("1234567890123456789");
        // A ChargeResp carrying only a and g ends the same way as an unpaid order.
        server.answerNext(52, new org.json.JSONObject().put("ChargeResp", new org.json.JSONObject().put("a", "P1").put("g", "card result")));
        view(pay, "slyx_paydetail_confirm").performClick();
        assertEquals("-1", report().optString("c"));
        assertEquals(text(pay, "slyx_pay_card_sumit_fail"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tenpayPageResultIsReported() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 14);
        view(pay, "slyx_paydetail_confirm").performClick();
        // The page's callback word reaches the report as e (fail here), with status -1.
        playWebPage(pay);
        org.json.JSONObject result = report();
        assertEquals("-1", result.getString("c"));
        assertEquals("fail", result.getString("e"));
        assertEquals(text(pay, "cmge_pay_fail"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPayPageOfAPaidOrderShowsSuccess() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 21);
        // The order is paid before the web page runs, so its callback leads to the success dialog
        // and a report of 0.
        server.setPaid(server.nextOrderId());
        view(pay, "slyx_paydetail_confirm").performClick();
        playWebPage(pay);
        waitForSuccessDialog(pay);
        assertEquals("0", report().getString("c"));
    }

    @Test
    public void orderAnswerWithoutItsDataShowsTheNetworkFailure() throws Exception {
        OpenApiFactory.installed = true;
        PayActivity pay = open(1);
        String failure = text(pay, "cmge_pay_pay_network_fail");
        // An empty reply to the order request gives the network failure toast for method 21, and a
        // ChargeResp with only a does the same for method 70.
        server.answerNext(52, new org.json.JSONObject());
        choose(pay, 21);
        view(pay, "slyx_paydetail_confirm").performClick();
        SdkTestSupport.runUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Reset so the second wait needs a new toast.
        ShadowToast.reset();
        server.answerNext(52, new org.json.JSONObject().put("ChargeResp", new org.json.JSONObject().put("a", "P1")));
        choose(pay, 70);
        view(pay, "slyx_weixin_pay_btn").performClick();
        SdkTestSupport.runUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void unionPayResultComesBackThroughOnActivityResult() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 15);
        view(pay, "slyx_paydetail_confirm").performClick();
        ShadowActivity.IntentForResult sent = openedForResult(pay);
        // The UnionPay screen receives TN followed by the order id as tn.
        assertEquals("TN" + server.lastOrderId(), sent.intent.getStringExtra("tn"));
        // Its result reaches the pay screen through onActivityResult and is reported as status -1
        // with e set to cancel.
        runForResult(pay, com.unionpay.uppay.PayActivity.class, sent);
        org.json.JSONObject result = report();
        assertEquals("-1", result.getString("c"));
        assertEquals("cancel", result.getString("e"));
        assertEquals(text(pay, "cmge_pay_fail"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payScreenResultWithoutExtrasIsReportedAsFailure() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 15);
        view(pay, "slyx_paydetail_confirm").performClick();
        // A cancelled result with an empty intent is still reported for the current order, as a
        // failure.
        shadowOf(pay).receiveResult(openedForResult(pay).intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(server.lastOrderId(), report().getString("b"));
        assertEquals(text(pay, "cmge_pay_fail"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqWalletNeedsQqAndReturnsThroughItsScheme() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 70);
        // Without QQ the method shows the cannot-pay layout; choosing it again once installed is
        // set shows the pay layout instead.
        assertEquals(View.VISIBLE, view(pay, "slyx_cannot_pay_ll").getVisibility());
        assertEquals(View.GONE, view(pay, "slyx_can_pay_ll").getVisibility());

        OpenApiFactory.installed = true;
        choose(pay, 70);
        assertEquals(View.VISIBLE, view(pay, "slyx_can_pay_ll").getVisibility());
        view(pay, "slyx_weixin_pay_btn").performClick();
        SdkTestSupport.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        Intent back = shadowOf(pay).getNextStartedActivity();
        // The intent the pay button starts resolves back to PayActivity; newIntent delivers it to
        // the running screen, which reports method 70 as failed.
        assertEquals(PayActivity.class.getName(), pay.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        controller.newIntent(back);
        org.json.JSONObject result = report();
        assertEquals(server.lastOrderId(), result.getString("b"));
        assertEquals(70, result.getInt("a"));
        assertEquals("-1", result.getString("c"));
        assertEquals(text(pay, "cmge_pay_fail"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jdPaySignsTheOrderAndTakesThePaidResult() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 80);
        WePayActivity.payNext = true;
        view(pay, "slyx_paydetail_confirm").performClick();
        ShadowActivity.IntentForResult sent = openedForResult(pay);
        // The JD screen is opened with request code 20000 and a TradeInfo that names the order and
        // carries a non-blank merchant sign.
        assertEquals(20000, sent.requestCode);
        TradeInfo trade = (TradeInfo) sent.intent.getSerializableExtra("tradeInfo");
        assertEquals(server.lastOrderId(), trade.tradeNum);
        assertFalse(trade.merchantSign.trim().isEmpty());
        // With WePayActivity.payNext set, its result ends in success, and the dialog's confirm
        // then calls back status 0 with money 10.
        runForResult(pay, WePayActivity.class, sent);
        waitForSuccessDialog(pay);
        pay.successDialog.findViewById(ResUtil.getId(pay, "slyx_paysuccess_comfirm")).performClick();
        assertEquals(0, results.get(0).statusCode);
        assertEquals(10, results.get(0).money);
        assertEquals("SUCCESS", report().getString("e"));
    }

    @Test
    public void weixinAnswerArrivesAsBroadcast() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 22);
        // Only the confirm is clicked, and the report for the order still arrives as -1 with the
        // failure toast.
        view(pay, "slyx_paydetail_confirm").performClick();
        org.json.JSONObject result = report();
        assertEquals(server.lastOrderId(), result.getString("b"));
        assertEquals("-1", result.getString("c"));
        assertEquals(text(pay, "cmge_pay_fail"), ShadowToast.getTextOfLatestToast());
    }

    /** With a SIM, picks the first SMS price and confirms it in the dialog; returns the SMS sent. */
    private static ShadowSmsManager.TextSmsParams payBySms(PayActivity pay) {
        // A subscriber ID gives the device a SIM; without one the pay screen shows cmge_pay_no_sim
        // and sends nothing.
        shadowOf(pay.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        choose(pay, 17);
        choosePrice(pay, 0, "10" + text(pay, "cmge_pay_unit_price"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's text comes from the SMS entry, and its right button sends the SMS.
        assertEquals("Pay 10 by SMS?", ((TextView) confirm.findViewById(ResUtil.getId(pay, "cmge_fast_pay_tv"))).getText().toString());
        confirm.findViewById(ResUtil.getId(pay, "cmge_sms_dialog_right_btn")).performClick();
        return sentSms();
    }

    @Test
    public void smsPaymentSendsTheEntrysSmsAndTakesTheSentResult() throws Exception {
        PayActivity pay = open(1);
        ShadowSmsManager.TextSmsParams sms = payBySms(pay);
        // The SMS goes to the entry's number with the entry's text, and request 52 carries the
        // same text and the amount.
        assertEquals("10690000", sms.getDestinationAddress());
        assertEquals("PAY10", sms.getText());
        org.json.JSONObject order = server.lastRequest(52).getJSONObject("SmsPay");
        assertEquals("PAY10", order.getString("c"));
        assertEquals(10.0, order.getDouble("f"), 0);
        // A RESULT_OK sent-broadcast ends the payment in success with a report of 0.
        smsSent(pay, sms, Activity.RESULT_OK);
        waitForSuccessDialog(pay);
        assertEquals("0", report().getString("c"));
    }

    @Test
    public void unconfirmedSmsIsReportedAsUnknownAfterTheTimeout() throws Exception {
        int timeout = SdkConfig.reportTimeout;
        // A report timeout of 1 cuts the wait for the sent result short; the old value is restored
        // in finally because the field is static.
        SdkConfig.reportTimeout = 1;
        try {
            PayActivity pay = open(1);
            payBySms(pay);
            waitForSuccessDialog(pay);
            // With no sent-broadcast the success dialog still shows, and the report's status is
            // -100.
            assertEquals("-100", report().getString("c"));
        } finally {
            SdkConfig.reportTimeout = timeout;
        }
    }

    @Test
    public void smsPaymentWithoutSimSendsNothing() {
        PayActivity pay = open(1);
        choose(pay, 17);
        choosePrice(pay, 1, "20" + text(pay, "cmge_pay_unit_price"));
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(pay, "cmge_sms_dialog_right_btn")).performClick();
        SdkTestSupport.runUntil(() -> text(pay, "cmge_pay_no_sim").equals(ShadowToast.getTextOfLatestToast()), 10000);
        // No SMS was handed to SmsManager.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void multiStepSmsAsksForTheNextCommands() throws Exception {
        // A single SMS entry for the method; with these entries, tapping the price alone leads to
        // request 55 for the next commands.
        useSmsEntries(server, new org.json.JSONArray().put(new org.json.JSONObject().put("a", "10690000").put("b", "PAY10")
                .put("e", "Pay 10 by SMS?").put("f", 0).put("g", 3).put("h", 10).put("i", 17)));
        PayActivity pay = open(1);
        shadowOf(pay.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        choose(pay, 17);
        choosePrice(pay, 0, "10" + text(pay, "cmge_pay_unit_price"));
        SdkTestSupport.runUntil(() -> server.lastRequest(55) != null, 10000);
        String orderId = server.lastOrderId();
        assertEquals(orderId, server.lastRequest(55).getJSONObject("ThirdPartyCommand").getString("a"));
        // Request 55 names the order and sends two items in SmsPay.d.
        assertEquals(2, server.lastRequest(55).getJSONObject("SmsPay").getJSONArray("d").length());
        ShadowSmsManager.TextSmsParams sms = sentSms();
        // After the first SMS, a second one with the text CONFIRM and the order id is sent; the
        // first SMS's params are kept for the sent-broadcasts.
        SdkTestSupport.runUntil(() -> ("CONFIRM " + orderId).equals(sentSms().getText()), 10000);
        // Three sent results are delivered one at a time; the success dialog is still absent
        // before each one and appears only after the third.
        for (int i = 0; i < 3; i++) {
            assertNull(pay.successDialog);
            smsSent(pay, sms, Activity.RESULT_OK);
            SdkTestSupport.runUntil(() -> true, 0);
        }
        waitForSuccessDialog(pay);
        assertEquals("0", report().getString("c"));
    }

    /** Pays 10 by a multi-step SMS entry with a SIM in, and waits for the dialog that ends the payment. */
    private PayActivity multiStepSmsUntilItsEnd() throws Exception {
        useSmsEntries(server, new org.json.JSONArray().put(new org.json.JSONObject().put("a", "10690000").put("b", "PAY10")
                .put("e", "Pay 10 by SMS?").put("f", 0).put("g", 3).put("h", 10).put("i", 17)));
        PayActivity pay = open(1);
        shadowOf(pay.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        choose(pay, 17);
        choosePrice(pay, 0, "10" + text(pay, "cmge_pay_unit_price"));
        // Waits for a PaySuccessDialog, which these tests treat as the end of the payment whatever
        // its message says.
        SdkTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof com.peldevik.sdk.pay.sms.entity.PaySuccessDialog, 10000);
        return pay;
    }

    @Test
    public void nextCommandsWithoutItemsEndInTheSmsFailure() throws Exception {
        // A reply to request 55 without items ends in the PaySuccessDialog showing the SMS failure
        // message, and the controller's own dialog is closed.
        server.answerNext(55, new org.json.JSONObject().put("SmsPay", new org.json.JSONObject().put("a", "PAY10")));
        PayActivity pay = multiStepSmsUntilItsEnd();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(pay, "slyx_paysuccess_des"));
        assertTrue(message.getText().toString().startsWith(text(pay, "cmge_pay_fail_sms_start")));
        assertFalse(((SmsPayController) pay.mCurrentView).dialog.isShowing());
    }

    @Test
    public void orderWithoutSmsCommandsEndsInTheSmsFailure() throws Exception {
        int timeout = SdkConfig.reportTimeout;
        SdkConfig.reportTimeout = 1;
        try {
            // An order reply that has no SMS commands ends the same way.
            server.answerNext(52, new org.json.JSONObject());
            PayActivity pay = multiStepSmsUntilItsEnd();
            Dialog failure = ShadowDialog.getLatestDialog();
            assertFalse(((SmsPayController) pay.mCurrentView).dialog.isShowing());
            // Waits 2 s beyond the end; the latest dialog must stay the same and no report may be
            // sent.
            long end = System.currentTimeMillis() + 2000;
            SdkTestSupport.runUntil(() -> System.currentTimeMillis() > end, 3000);
            assertSame(failure, ShadowDialog.getLatestDialog()); // no late "unknown" report
            assertNull(server.lastRequest(53));
        } finally {
            SdkConfig.reportTimeout = timeout;
        }
    }

    @Test
    public void fastPayAsksForTheFirstSmsEntryAndCancelReportsFailure() throws Exception {
        // Walks backwards so that removing row i leaves the rows still to visit at their indexes;
        // every channel whose a is 25 or more is removed.
        for (int i = server.payChannels.length() - 1; i >= 0; i--) {
            if (server.payChannels.getJSONObject(i).getInt("a") >= 25) {
                server.payChannels.remove(i);
            }
        }
        PayActivity pay = open(2);
        // Mode 2 shows no list, only the question for the first SMS entry; its left button calls
        // back -1 and finishes the screen.
        assertNull(view(pay, "slyx_paylist"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Pay 10 by SMS?", ((TextView) ask.findViewById(ResUtil.getId(pay, "cmge_fast_pay_tv"))).getText().toString());
        ask.findViewById(ResUtil.getId(pay, "cmge_sms_dialog_left_btn")).performClick();
        assertEquals(-1, results.get(0).statusCode);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void fastPayOrdersWithTheTypeOfTheCarrierItemsChannel() throws Exception {
        for (int i = 0; i < server.payChannels.length(); i++) {
            if (server.payChannels.getJSONObject(i).getInt("a") == 28) {
                // Drops i from the channel whose a is 28; the order then goes out with 26 in
                // Pay.f.
                server.payChannels.getJSONObject(i).remove("i");
            }
        }
        open(2);
        SdkTestSupport.runUntil(() -> server.lastRequest(52) != null, 10000);
        assertEquals(26, server.lastRequest(52).getJSONObject("Pay").getInt("f"));
    }

    @Test
    public void carrierOptionOrdersThroughTheServer() throws Exception {
        PayActivity pay = open(1);
        choose(pay, 25);
        AdapterView<?> options = (AdapterView<?>) view(pay, "cmge_yys_options_gv");
        Button option = (Button) options.getAdapter().getView(0, null, options);
        // Each carrier option shows its amount followed by the unit. Clicking the first sends an
        // order with 25 in Pay.f and the product id; the server's failure message comes back as a
        // toast and the screen stays open.
        assertEquals("10" + text(pay, "cmge_pay_unit_price"), option.getText().toString());
        server.failNext(52, "The carrier is busy");
        option.performClick();
        SdkTestSupport.runUntil(() -> "The carrier is busy".equals(ShadowToast.getTextOfLatestToast()), 10000);
        org.json.JSONObject req = server.lastRequest(52);
        assertEquals(25, req.getJSONObject("Pay").getInt("f"));
        assertEquals("gems100", req.getJSONObject("TelecomPay").getString("a"));
        assertFalse(pay.isFinishing());
    }
}
