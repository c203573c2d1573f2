/*
 * Parses the server reply for a JD order into a WePay TradeInfo plus token and extraInfo strings.
 * After ResultBase reads the common fields, the "ChargeResp" object gives the token under "a" and
 * the trade object under "s". The trade object's fields are read by the single-letter keys "a" to
 * "p". The object is only read from JSON: toJson returns null, and toString lists the trade
 * fields.
 */
package com.peldevik.sdk.pay.result;

import com.peldevik.sdk.common.entity.ResultBase;
import com.wangyin.wepay.TradeInfo;

import org.json.JSONObject;

public class JdTradeInfoResp extends ResultBase
{
  /**
   * "a" is used at two levels: inside ChargeResp it names the token response, and inside the trade
   * object it names the trade token.
   */
  private final String keyTokenResp = "a";
  public String tokenResp = "";
  /**
   * Key of the nested trade object inside ChargeResp.
   */
  public String tradeInfoKey = "s";

  private final String keyToken = "a";
  private final String keyMerchantJdPin = "b";
  private final String keyMerchantOuterOrderNum = "c";
  private final String keyMerchantUserId = "d";
  private final String keyMerchantMobile = "e";
  private final String keyMerchantNum = "f";
  private final String keyMerchantRemark = "g";
  private final String keyTradeNum = "h";
  private final String keyTradeName = "i";
  private final String keyTradeDescription = "j";
  private final String keyTradeTime = "k";
  private final String keyTradeAmount = "l";
  private final String keyCurrency = "m";
  private final String keyNotifyUrl = "n";
  private final String keyMerchantSign = "o";
  private final String keyExtraInfo = "p";

  public TradeInfo tradeInfo = null;
  /**
   * Read from key "p" and kept outside TradeInfo; JdPayTask passes it to SignUtil.sign as the
   * signing input.
   */
  public String extraInfo = null;

  @Override
  public void parseJson(JSONObject json)
  {
    // A null argument returns before the base class parses anything, so the code and message keep
    // their defaults.
    if (json == null)
      return;
    super.parseJson(json);
    JSONObject obj = json.optJSONObject("ChargeResp");
    // Without ChargeResp or its trade object, tradeInfo stays null, which JdPayTask handles by
    // showing the message toast.
    if (obj != null)
    {
      this.tokenResp = obj.optString(this.keyTokenResp, "");
      JSONObject jdFinanceInfo = obj.optJSONObject(this.tradeInfoKey);
      if (jdFinanceInfo != null)
      {
        tradeInfo = new TradeInfo();
        tradeInfo.token = jdFinanceInfo.optString(keyToken, "");
        tradeInfo.merchantJdPin = jdFinanceInfo.optString(keyMerchantJdPin, "");
        tradeInfo.merchantOuterOrderNum = jdFinanceInfo.optString(keyMerchantOuterOrderNum, "");
        tradeInfo.merchantUserId = jdFinanceInfo.optString(keyMerchantUserId, "");
        tradeInfo.merchantMobile = jdFinanceInfo.optString(keyMerchantMobile, "");
        tradeInfo.merchantNum = jdFinanceInfo.optString(keyMerchantNum, "");
        tradeInfo.merchantRemark = jdFinanceInfo.optString(keyMerchantRemark, "");

        tradeInfo.tradeNum = jdFinanceInfo.optString(keyTradeNum, "");
        tradeInfo.tradeName = jdFinanceInfo.optString(keyTradeName, "");
        tradeInfo.tradeDescription = jdFinanceInfo.optString(keyTradeDescription, "");
        tradeInfo.tradeTime = jdFinanceInfo.optString(keyTradeTime, "");
        // The amount is read as a long that defaults to 0, while every string field defaults to
        // empty rather than null.
        tradeInfo.tradeAmount = jdFinanceInfo.optLong(keyTradeAmount, 0L);
        tradeInfo.currency = jdFinanceInfo.optString(keyCurrency, "");

        tradeInfo.notifyUrl = jdFinanceInfo.optString(keyNotifyUrl, "");
        tradeInfo.merchantSign = jdFinanceInfo.optString(keyMerchantSign, "");
        extraInfo = jdFinanceInfo.optString(keyExtraInfo, "");
      }
    }
  }

  @Override
  public JSONObject toJson() {
    return null;
  }

  @Override
  public String toString()
  {
    if (tradeInfo == null)
      return "JdTradeInfo [null]";
    // extraInfo is not part of this string.
    return "JdTradeInfo [token=" + tradeInfo.token + ", merchantJdPin=" + tradeInfo.merchantJdPin + ", merchantOuterOrderNum=" + tradeInfo.merchantOuterOrderNum + ", merchantUserId=" + tradeInfo.merchantUserId + ", merchantMobile=" + tradeInfo.merchantMobile + ", merchantNum=" + tradeInfo.merchantNum + ", merchantRemark=" + tradeInfo.merchantRemark + ", tradeNum=" + tradeInfo.tradeNum + ", tradeName=" + tradeInfo.tradeName + ", tradeDescription=" + tradeInfo.tradeDescription + ", tradeTime=" + tradeInfo.tradeTime + ", tradeAmount=" + tradeInfo.tradeAmount + ", currency=" + tradeInfo.currency +  ", notifyUrl=" + tradeInfo.notifyUrl + ", merchantSign=" + tradeInfo.merchantSign +"]";
  }
}
