/*
 * Sends the SDK's login, account and payment requests to the server and turns the replies into
 * result objects or raw strings. Apart from fetchTextLines, each method builds a JSON body with
 * LoginRequestBuilder or JsonRequestBuilder and usually logs it. It then posts the body through
 * NetworkClient with a RequestType and a boolean flag. Finally it parses the reply with
 * JsonParser, fills a result object through parseJson, or returns the string as is. All methods
 * read the static context that getInstance sets, so getInstance has to run before any of them.
 * fetchTextLines works apart from NetworkClient and reads a URL line by line through an Apache
 * HttpClient.
 */
package com.peldevik.sdk.login.request2;

import android.content.Context;

import com.peldevik.sdk.common.constant.RequestType;
import com.peldevik.sdk.common.entity.GameLoginResult;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkClient;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.response.EmptyResult;
import com.peldevik.sdk.login.response.GenerateAccountResult;
import com.peldevik.sdk.login.response.LoginVerifyCodeResult;
import com.peldevik.sdk.login.response.ModifyResult;
import com.peldevik.sdk.login.response.OneKeyGameResult;
import com.peldevik.sdk.login.response.SimpleResult;
import com.peldevik.sdk.login.response.UserLoginResult;
import com.peldevik.sdk.login.response.UserRegResult;
import com.peldevik.sdk.pay.common.entity.ChargeRequest;
import com.peldevik.sdk.pay.common.entity.ChargeResponseWrapper;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.ChargeStyle;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.TelecomPayItem;
import com.peldevik.sdk.pay.result.JdTradeInfoResp;
import com.peldevik.sdk.pay.sms.entity.SmsChannel;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.pay.sms.entity.ThirdPartyCommand;
import com.peldevik.sdk.pay.weixin.WeixinPayInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

	/**
	 * The single shared instance, replaced whenever getInstance finds it or the static context
	 * null.
	 */
	private static LoginApi instance = null;
	/**
	 * Public and static, so every instance and any outside code share one Context. The
	 * constructor's assignment overwrites it for all callers, and each request builder and
	 * NetworkClient call receives this field.
	 */
	public static Context context = null;

	private LoginApi(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls build only one instance. Example: getInstance(null)
	 * builds an instance whose context is null, and the next getInstance(ctx) sees the null
	 * context and builds a new one bound to ctx. After that, a call with a different Context keeps
	 * the existing instance, since neither condition holds.
	 */
	public static synchronized LoginApi getInstance(Context context) {
		if (instance == null || LoginApi.context == null) {
			instance = new LoginApi(context);
		}
		return instance;
	}
	
	/**
	 * Login calls pass false as the sending flag and log getRequestUrl, while the pay calls below
	 * pass true and log getSecondaryRequestUrl. A null reply from NetworkClient returns null
	 * before parsing.
	 */
	public GameLoginResult doGameLogin(GameLoginRequest req) {
		JSONObject json = LoginRequestBuilder.getInstance(context)
				.buildLoginJson(req);

		Logger.errorWithTag("doGameLogin() - Request_Jason", json.toString());
		Logger.errorWithTag("doGameLogin() - Request_Url",
				RequestType.GAME_LOGIN.getRequestUrl());
		String resultString = NetworkClient.getInstance(context)
				.sendRequest(RequestType.GAME_LOGIN, false, json.toString());
		if (resultString == null) {
			return null;
		}
		Logger.errorWithTag("doGameLogin() - Response_Jason_String",
				resultString);
		return (GameLoginResult) JsonParser.parseObject(GameLoginResult.class, resultString);
	}
	
	/**
	 * Posts only the session JSON from the builder to VALID_USER and parses the reply as a plain
	 * ResultBase; a null reply gives null.
	 */
	public ResultBase validateUser() {
		JSONObject postData = LoginRequestBuilder.getInstance(context)
				.buildSessionJson();

		Logger.errorWithTag("Request_Jason", postData.toString());
		Logger.errorWithTag("Request_Url", RequestType.VALID_USER.getRequestUrl());
		String jsonStr = NetworkClient.getInstance(context)
				.sendRequest(RequestType.VALID_USER, false, postData.toString());
		if (jsonStr == null) {
			return null;
		}
		Logger.errorWithTag("Response_Jason_String", jsonStr);
		return (ResultBase) JsonParser.parseObject(ResultBase.class, jsonStr);
	}
	
	/**
	 * userID, phoneNum, authCode and type go to the builder unchanged, so the same method serves
	 * both binding and unbinding depending on type. A null reply returns null.
	 */
	public SimpleResult doBindUnbindPhone(String userID, String phoneNum,
			String authCode, int type) {
		JSONObject postData = LoginRequestBuilder.getInstance(context)
				.buildBindInfoJson(userID, phoneNum, authCode, type);

		Logger.errorWithTag("doBindUnbindPhone() - Request_Jason", postData.toString());
		Logger.errorWithTag("doBindUnbindPhone() - Request_Url",
				RequestType.BIND_UNBIND_PHONE.getRequestUrl());
		String jsonStr = NetworkClient.getInstance(context).sendRequest(
				RequestType.BIND_UNBIND_PHONE, false, postData.toString());
		if (jsonStr == null) {
			return null;
		}
		Logger.errorWithTag("doBindUnbindPhone() - Response_Jason_String", jsonStr);
		return (SimpleResult) JsonParser.parseObject(SimpleResult.class,
				jsonStr);
	}
	
	/**
	 * Unlike doGameLogin, the request body is not logged, only the URL and the reply.
	 */
	public UserLoginResult doUserLogin(String  loginName, String
			password, int type, String verCode) {
		JSONObject json = LoginRequestBuilder.getInstance(context)
				.buildUserLoginJson(loginName, password, type, verCode);

		Logger.errorWithTag("doUserLogin() - Request_Url",
				RequestType.USER_LOGIN.getRequestUrl());
		String resultString = NetworkClient.getInstance(context)
				.sendRequest(RequestType.USER_LOGIN, false, json.toString());
		if (resultString == null) {
			return null;
		} else {
			Logger.errorWithTag("doUserLogin() - Response_Jason_String", resultString);
			return (UserLoginResult) JsonParser.parseObject(UserLoginResult.class, resultString);
		}
	}
	
	/**
	 * Here the reply goes to the logger and to JsonParser.parseObject without a null check, so the
	 * outcome for a null reply rests on those two calls.
	 */
	public UserRegResult doUserRegister(String account, String password,
			String generatedAccount, String verifyCode, int type) {
		JSONObject json = LoginRequestBuilder.getInstance(context)
				.buildUserRegJson(account, password, generatedAccount, verifyCode, type);

		Logger.errorWithTag("doUserRegister() - Request_Url",
				RequestType.USER_REGISTER.getRequestUrl());
		String resultString = NetworkClient.getInstance(context).sendRequest(
				RequestType.USER_REGISTER, false, json.toString());
		
		Logger.errorWithTag("doUserRegister() - Response_Jason_String", resultString);
		
		return (UserRegResult) JsonParser.parseObject(UserRegResult.class,
						resultString);
	}
	
	/**
	 * codeType is forwarded to the builder as is; a null reply returns null, otherwise the reply
	 * is parsed into an EmptyResult.
	 */
	public EmptyResult doVerifyCode(String account, String phoneNum, int codeType) {
		JSONObject json = LoginRequestBuilder.getInstance(context)
				.buildVerifyCodeJson(account, phoneNum, codeType);

		Logger.errorWithTag("doVerifyCode() - Request_Jason", json.toString());
		Logger.errorWithTag("doVerifyCode() - Request_Url",
				RequestType.GET_VERIFY_CODE.getRequestUrl());
		String resultString = NetworkClient.getInstance(context).sendRequest(
				RequestType.GET_VERIFY_CODE, false, json.toString());
		if (resultString == null) {
			return null;
		} else {
			Logger.errorWithTag("doVerifyCode() - Response_Jason_String", resultString);
			return (EmptyResult) JsonParser.parseObject(EmptyResult.class, resultString);
		}
	}
	
	/******************************* pay ***********************************/
	
	public ChargeResponseWrapper doYysCharge(PayRequest payRequest, TelecomPayItem channel) {
		// Builds the order body from payRequest and the telecom channel and posts it to GET_CHARGE
		// with the flag true.
		JSONObject postData = JsonRequestBuilder.getInstance(context).buildOrderWithJson(payRequest, channel);
		Logger.error("doYysCharge() Request Jason -" + postData.toString());
		Logger.error("doYysCharge() Request_Url - " + RequestType.GET_CHARGE.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, postData.toString());
		// The reply is handed to JsonParser as a SessionEntity before any null check, and the
		// returned object is not kept.
		JsonParser.parseObject(SessionEntity.class, result);

		// Only a non-null, non-empty reply is parsed; null or "" ends in the null return at the
		// bottom.
		if (result != null && !"".equals(result)) {
			Logger.error("doYysCharge() Response Jason -" + result);

			try {
				// A reply that is not a JSON object throws JSONException here; its stack trace is
				// printed and the method returns null.
				JSONObject jsn = new JSONObject(result);
				if (jsn != null) {
					ChargeResponseWrapper crw = new ChargeResponseWrapper();
					crw.parseJson(jsn);
					return crw;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 获取充值渠道信息
	 */
	public String getPayList(final ChargeStyle param) {
		// Builds the request from the ChargeStyle, posts it to GET_PAYLIST and returns the raw
		// reply string for the caller to parse.
		JSONObject params = JsonRequestBuilder.getInstance(context).buildParamJson(param);
		Logger.debug("请求支付列表 Request_Jason：" + params.toString());
		Logger.debug("Request_Url:" + RequestType.GET_PAYLIST.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_PAYLIST, true, params.toString());
		// The response is returned unchanged after the session parsing, including when it
		// is null.
		JsonParser.parseObject(SessionEntity.class, result);
		return result;
	}
	/**
	 * 获取充值订单号(非卡类充值)
	 */
	public String getChargeOrderNo(final PayRequest param) {
		// Posts the order body to GET_CHARGE and returns the raw reply, after the same discarded
		// SessionEntity parse.
		JSONObject params = JsonRequestBuilder.getInstance(context).buildOrderJson(param);
		Logger.debug("非卡类获取订单号 Request_Jason：" + params.toString());
		Logger.debug("Request_Url：" + RequestType.GET_CHARGE.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, params.toString());
		JsonParser.parseObject(SessionEntity.class, result);
		return result;
	}
	/**
	 * 获取充值订单号(非卡类充值)
	 */
	public String getChargeOrderNoWithChannel(final PayRequest param,
											  final ChargeRequest extra) {
		// Same as getChargeOrderNo except that the body also carries the ChargeRequest fields,
		// merged by buildOrderExtraJson.
		JSONObject params = JsonRequestBuilder.getInstance(context).buildOrderExtraJson(param, extra);
		Logger.debug("非卡类获取订单号 Request_Jason：" + params.toString());
		Logger.debug("Request_Url：" + RequestType.GET_CHARGE.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, params.toString());
		JsonParser.parseObject(SessionEntity.class, result);
		return result;
	}
	/**
	 * 返回充值结果
	 */
	public String returnChargeResult(final PayRequest header,
									 final ChargeResult extra, final SmsPayOrder payOrder,
									 final TelecomPayItem tepayItem) {
		// Combines the pay header, the charge result, the SMS order and the telecom item into one
		// body for RETURN_CHARGERESULT. The reply is logged only after the session parse.
		JSONObject params = JsonRequestBuilder.getInstance(context).buildFullPayJson(header, extra, payOrder, tepayItem);
		Logger.debug("支付返回结果 Request_Jason：" + params.toString());
		Logger.debug("Request_Url：" + RequestType.RETURN_CHARGERESULT.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.RETURN_CHARGERESULT, true, params.toString());
		JsonParser.parseObject(SessionEntity.class, result);
		Logger.debug("rsp：" + result);
		return result;
	}
	/**
	 * 获取短信通道信息
	 */
	public String getSmsChargeOrderNo(final PayRequest header,
									  final SmsChannel channel) {

		// Builds the body from the pay header and the SMS channel and sends it to
		// GET_SMS_CHANNELINFO.
		JSONObject params = JsonRequestBuilder.getInstance(context).buildOrderWithChannelJson(header, channel);
		Logger.debug("获取SMS通道信息  Request_Jason：" + params.toString());
		Logger.debug("Request_Url：" + RequestType.GET_SMS_CHANNELINFO.getSecondaryRequestUrl());
		// Unlike the other pay calls, this overload skips the SessionEntity parsing of the
		// response.
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_SMS_CHANNELINFO, true, params.toString());
		return result;
	}
	public String getSmsChargeOrderNo(final PayRequest param,
									  final SmsPayOrder payOrder) {
		// Same name as the channel lookup above, but this overload sends GET_CHARGE and parses the
		// session.
		JSONObject params = JsonRequestBuilder.getInstance(context).buildSmsJson(param, payOrder);
		// The log tags match those of getChargeOrderNo, so log output alone does not tell these
		// two calls apart.
		Logger.debug("非卡类获取订单号 Request_Jason：" + params.toString());
		Logger.debug("Request_Url：" + RequestType.GET_CHARGE.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, params.toString());
		JsonParser.parseObject(SessionEntity.class, result);
		return result;
	}
	/**
	 * 获取第三次指令
	 */
	public String getThirdCommand(final PayRequest header,
								  final SmsPayOrder payOrder,
								  final ThirdPartyCommand thirdPartyCommand) {
		// Sends the header, the SMS order and the third-party command to GET_THIRD_COMMAND in one
		// body.
		JSONObject params = JsonRequestBuilder.getInstance(context).buildSmsFullJson(header, payOrder, thirdPartyCommand);
		Logger.debug("第三次获取指令 Request_Jason：" + params.toString());
		Logger.debug("Request_Url：" + RequestType.GET_THIRD_COMMAND.getSecondaryRequestUrl());
		// Like the SMS channel lookup, this returns the raw response without the
		// SessionEntity parsing.
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_THIRD_COMMAND, true, params.toString());
		return result;
	}
	/**
	 * Returns null for a null or empty url, when NetworkUtil yields no client, on a non-200
	 * status, or on ClientProtocolException or IOException. Otherwise it returns every line of the
	 * body in order, without line terminators. The raw List holds Strings.
	 */
	public List fetchTextLines(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		List<String> arr = new ArrayList<String>();
		// Each call creates its own client. The finally block shuts its connection manager down on
		// every path out of the try, including right after return arr.
		HttpClient httpClient = NetworkUtil.createHttpClient(context);
		if (httpClient != null) {
			HttpGet get = new HttpGet(url);
			try {
				HttpResponse resp = httpClient.execute(get);
				int status = resp.getStatusLine().getStatusCode();
				Logger.debug("status == " + status);
				// Example: a 404 skips reading entirely, and after the finally block the method
				// returns null.
				if (status == HttpStatus.SC_OK) {
					// An InputStreamReader without a charset decodes the body with the platform
					// default charset.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(resp.getEntity().getContent()));
					while (true) {
						String line = reader.readLine();
						// Logs each line as read, including the final null that ends the loop.
						Logger.error("----lx----" + line);
						if (line == null) {
							break;
						}
						arr.add(line);
					}

					reader.close();
					return arr;
				}
			} catch (ClientProtocolException e) {
				Logger.debug(e.getMessage());
			} catch (IOException e) {
				Logger.debug(e.getMessage());
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/** 获取随机用户数据 **/
	public GenerateAccountResult getGeneratedAccount() {
		// Posts only the base JSON from the builder to GET_GENERATED_ACCOUNT; a null reply gives
		// null, otherwise a GenerateAccountResult.
		JSONObject postData = LoginRequestBuilder.getInstance(context).buildBaseJson();

		Logger.errorWithTag("doGeneratedAccount() - Request_Jason", postData.toString());
		Logger.errorWithTag("doGeneratedAccount() - Request_Url", RequestType.GET_GENERATED_ACCOUNT.getRequestUrl());
		String jsonStr = NetworkClient.getInstance(context).sendRequest(RequestType.GET_GENERATED_ACCOUNT, false, postData.toString());
		if (jsonStr == null) {
			return null;
		}
		Logger.errorWithTag("doGeneratedAccount() - Response_Jason_String", jsonStr);
		return (GenerateAccountResult) JsonParser.parseObject(GenerateAccountResult.class, jsonStr);
	}
	
	/**
	 * As in doUserLogin, only the URL is logged, not the body holding the old and new passwords.
	 */
	public ModifyResult modifyPassword(String oldPwd, String newPwd, String userID, String verifyCode, int type) {
		JSONObject postData = LoginRequestBuilder.getInstance(context).buildUpdatePwdJson(oldPwd, newPwd, userID, verifyCode, type);

		Logger.errorWithTag("doModifyPassword() - Request_Url", RequestType.MODIFY_PASSWORD.getRequestUrl());
		// verifyCode and type are forwarded unchanged with both passwords. A null reply returns
		// null, otherwise the reply is parsed into a ModifyResult.
		String jsonStr = NetworkClient.getInstance(context).sendRequest(RequestType.MODIFY_PASSWORD, false, postData.toString());
		if (jsonStr == null) {
			return null;
		} else {
			Logger.errorWithTag("doModifyPassword() - Response_Jason_String", jsonStr);
			return (ModifyResult) JsonParser.parseObject(ModifyResult.class, jsonStr);
		}
	}
	
	/**
	 * Follows the same order as doYysCharge: session parsing first, then a null/empty
	 * check, then parsing into the result object. A JSONException also ends in a null return.
	 */
	public WeixinPayInfo chargeWeixin(PayRequest payRequest) {
		// Uses buildBasicJson from the pay request and the same GET_CHARGE type as the other
		// charge calls; only the reply parsing differs.
		JSONObject postData = JsonRequestBuilder.getInstance(context).buildBasicJson(payRequest);
		Logger.error("doWeixinCharge() Request Jason -" + postData.toString());
		Logger.error("doWeixinCharge() Request_Url - " + RequestType.GET_CHARGE.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, postData.toString());
		JsonParser.parseObject(SessionEntity.class, result);

		if (result != null && !"".equals(result)) {
			Logger.error("doWeixinCharge() Response Jason -" + result);
			try {
				JSONObject jsn = new JSONObject(result);
				if (jsn != null) {
					WeixinPayInfo crw = new WeixinPayInfo();
					crw.parseJson(jsn);
					// Set after parseJson, so packageName always holds the app's own package
					// whatever the reply contains. A null context here throws
					// NullPointerException, which the JSONException catch does not handle.
					crw.packageName = context.getPackageName();
					return crw;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	public OneKeyGameResult getOneKeyGame() {
		// Sends the device info JSON to ONE_KEY_GAME; a null reply returns null, otherwise a
		// OneKeyGameResult.
		JSONObject postData = LoginRequestBuilder.getInstance(context).buildDeviceInfoJson();

		Logger.errorWithTag("doOneKeyGame() - Request_Jason", postData.toString());
		Logger.errorWithTag("doOneKeyGame() - Request_Url", RequestType.ONE_KEY_GAME.getRequestUrl());
		String jsonStr = NetworkClient.getInstance(context).sendRequest(RequestType.ONE_KEY_GAME, false, postData.toString());
		if (jsonStr == null) {
			return null;
		}
		Logger.errorWithTag("doOneKeyGame() - Response_Jason_String", jsonStr);
		return (OneKeyGameResult) JsonParser.parseObject(OneKeyGameResult.class, jsonStr);
	}
	
	/**
	 * Follows the same pattern as doYysCharge and chargeWeixin. Null, empty or malformed JSON
	 * responses all return null.
	 */
	public JdTradeInfoResp chargeJinDong(PayRequest payRequest) {
		// Sends the same body and request type as chargeWeixin; the reply is read into a
		// JdTradeInfoResp instead.
		JSONObject postData = JsonRequestBuilder.getInstance(context).buildBasicJson(payRequest);
		Logger.error("doJinDongCharge() Request Jason -" + postData.toString());
		Logger.error("doJinDongCharge() Request_Url - " + RequestType.GET_CHARGE.getSecondaryRequestUrl());
		String result = NetworkClient.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, postData.toString());
		JsonParser.parseObject(SessionEntity.class, result);
		if (result != null && !"".equals(result)) {
			Logger.error("doJinDongCharge() Response Jason -" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject != null) {
					JdTradeInfoResp tradeInfoResp = new JdTradeInfoResp();
					tradeInfoResp.parseJson(jsonObject);
					return tradeInfoResp;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public ResultBase recordUserRole(PayRequest payRequest) {
		// The body comes from LoginRequestBuilder, but the call uses the flag true and logs the
		// secondary URL, as the pay calls do.
		JSONObject postData = LoginRequestBuilder.getInstance(context).buildPayJson(payRequest);

		Logger.errorWithTag("doRecordUserRole() - Request_Jason", postData.toString());
		Logger.errorWithTag("doRecordUserRole() - Request_Url", RequestType.RECORD_USERROLE.getSecondaryRequestUrl());
		String jsonStr = NetworkClient.getInstance(context)
				.sendRequest(RequestType.RECORD_USERROLE, true, postData.toString());
		if (jsonStr == null) {
			return null;
		}
		Logger.errorWithTag("doRecordUserRole() - Response_Jason_String", jsonStr);
		return (ResultBase) JsonParser.parseObject(ResultBase.class, jsonStr);
	}
	
	public LoginVerifyCodeResult getAccountVerifyCode() {
		// Sends only the session JSON and logs neither request nor reply. A null reply gives null,
		// otherwise a LoginVerifyCodeResult.
		JSONObject postData = LoginRequestBuilder.getInstance(context).buildSessionOnlyJson();

		RequestType.GET_ACCOUNT_VERIFY_CODE.getRequestUrl();
		
		String jsonStr = NetworkClient.getInstance(context).sendRequest(RequestType.GET_ACCOUNT_VERIFY_CODE, false, postData.toString());
		
		if (jsonStr == null) {
			return null;
		}
		return (LoginVerifyCodeResult) JsonParser.parseObject(LoginVerifyCodeResult.class, jsonStr);
	}
}
