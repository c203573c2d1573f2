/*
 * Builds the JSON bodies for the SDK's device login, user login, registration, binding, password
 * change, verification code and payment requests. They all draw on one shared set of device, run
 * and display descriptors. A single instance is created by getInstance with the first Context it
 * receives. It builds those three descriptors once, and every build method serializes them again
 * on each call. Each body starts with the device and run sections under the keys those objects
 * report; some methods add the display section, some add a Session section from SessionEntity, and
 * most add one request-specific section. JSON errors are printed, and the object filled so far is
 * returned instead of an exception.
 */
package com.peldevik.sdk.login.request2;

import android.content.Context;

import com.peldevik.sdk.common.entity.DeviceInfo;
import com.peldevik.sdk.common.entity.DisplayInfo;
import com.peldevik.sdk.common.entity.RunInfo;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.login.request.BindInfoRequest;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.request.UpdatePwdRequest;
import com.peldevik.sdk.login.request.UserRegRequest;
import com.peldevik.sdk.login.request.VerifyCodeRequest;
import com.peldevik.sdk.pay.common.entity.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestBuilder {
  private Context context = null;
  private DeviceInfo deviceInfo = null;
  private RunInfo runInfo = null;
  private DisplayInfo displayInfo = null;

  /**
   * Private, so instances come only through getInstance; the three descriptors are built here from
   * the given Context and reused by every later request.
   */
  private LoginRequestBuilder(Context context) {
    this.context = context;
    deviceInfo = new DeviceInfo(this.context);
    runInfo = new RunInfo();
    displayInfo = new DisplayInfo(this.context);
  }

  private static LoginRequestBuilder instance = null;

  /**
   * 获得实例
   */
  public synchronized static LoginRequestBuilder getInstance(Context context) {
    if (instance == null) {
      instance = new LoginRequestBuilder(context);
    }
    return instance;
  }

  /**
   * 构造所有请求的基础json数据
   */
  public JSONObject buildBaseJson() {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;

  }

  /**
   * 构造设备登录请求json串
   */
  public JSONObject buildLoginJson(GameLoginRequest gameLoginRequest) {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put(displayInfo.getJsonKey(), displayInfo.toJson());
      // A null request still yields a body with device, run and display sections; only the
      // GameLogin section is left out.
      if (gameLoginRequest != null) {
        jSender.put("GameLogin", gameLoginRequest.toJson());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }

  /**
   * 构造支付请求json串
   */
  public JSONObject buildPayJson(PayRequest payRequest) {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      // The session goes under the literal key "Session", unlike the device and run sections,
      // whose keys come from their own objects.
      jSender.put("Session", SessionEntity.buildSessionJson());
      if (payRequest != null) {
        // The payment section's key also comes from the request object instead of a fixed string.
        jSender.put(payRequest.getJsonKey(), payRequest.toJson());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }

  /**
   * 构建获得验证码json串
   */
  public JSONObject buildVerifyCodeJson(String account, String phone, int codeType) {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put("Session", SessionEntity.buildSessionJson());
      // codeType is passed to VerifyCodeRequest unchanged.
      VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(account, phone, codeType);
      jSender.put("VerifyCode", verifyCodeRequest.toJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }

  /**
   * 构造用户登录json数据
   */
  public JSONObject buildUserLoginJson(String account, String pwd, int type,String auth_code) {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      // The login fields are written directly under keys "a" to "d" instead of through a request
      // class: account, password, login type and the optional auth code.
      JSONObject userLogin = new JSONObject();
      userLogin.put("a", account);
      userLogin.put("b", pwd);
      userLogin.put("c", type);
      // The auth code is added only when it has non-blank text. For example, null or "  " leaves
      // key "d" out, while " 12" is sent untrimmed as " 12".
      if (auth_code != null && !auth_code.trim().equals("")) {
        userLogin.put("d", auth_code);
      }
      jSender.put("UserLogin", userLogin);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }

  /**
   * 构建绑定信息json串
   */
  public JSONObject buildBindInfoJson(String account, String phone, String verifyCode, int type) {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put("Session", SessionEntity.buildSessionJson());
      jSender.put("BindInfo", new BindInfoRequest(account, phone, verifyCode, type).toJson());

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }

  /**
   * 构建用户注册信息json串
   */
  public JSONObject buildUserRegJson(String account, String pwd, String generatedAccount, String verifyCode, int type) {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put(displayInfo.getJsonKey(), displayInfo.toJson());
      // Registration carries the display section, as device login does, but no Session section.
      jSender.put("UserReg", new UserRegRequest(account, pwd, generatedAccount, verifyCode, type).toJson());

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }

  /**
   * 构造设备信息json串
   */
  public JSONObject buildDeviceInfoJson() {
    // Gives the same sections as buildLoginJson(null): device, run and display.
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put(displayInfo.getJsonKey(), displayInfo.toJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }
  /**
   * 构造修改密码请求json
   */
  public JSONObject buildUpdatePwdJson(String user, String oldpwd, String newpwd, String verifycode, int type) {
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put("Session", SessionEntity.buildSessionJson());
      jSender.put("UpdatePwd", new UpdatePwdRequest(user, oldpwd, newpwd, verifycode, type).toJson());

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }
  /**
   * 构造带session的请求json
   */
  public JSONObject buildSessionJson() {
    // Same device, run and Session sections as buildSessionOnlyJson.
    JSONObject jSender = null;
    try {
      jSender = new JSONObject();
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put("Session", SessionEntity.buildSessionJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }

  /**
   * 构造带session的请求
   */
  public JSONObject buildSessionOnlyJson() {
    // Identical output to buildSessionJson; here the object is created before the try block.
    JSONObject jSender = new JSONObject();
    try {
      jSender.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
      jSender.put(runInfo.getJsonKey(), runInfo.toJson());
      jSender.put("Session", SessionEntity.buildSessionJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSender;
  }
}
