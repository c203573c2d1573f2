/*
 * Holds the prepay order fields the server returns for a mobile QQ payment, read from a JSON
 * object keyed by the single letters "a" to "i". Parsing works in one direction only: toJson
 * returns null, so the object can be filled from JSON but not written back.
 */
package com.peldevik.sdk.pay.qqpay;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class QqPayOrder  implements JsonEntity
{
    private final String keyPrepayId = "a";
    private final String keyNonce = "b";
    private final String keyTimeStamp = "c";
    private final String keyTokenId  = "d";
    private final String keyPubAcc = "e";
    private final String keyPubAccHint = "f";
    private final String keyBargainorId = "g";
    private final String keySigType = "h";
    private final String keySig = "i";

    public String prepayId = null;
    public String nonce = null;
    public long timeStamp = 0;
    public String tokenId = null;
    public String pubAcc = "";
    public String pubAccHint = "";
    public String bargainorId = null;

    public String sigType = null;
    public String sig = null;

    @Override
    public void parseJson(JSONObject json)
    {
        // With null JSON every field keeps its initial value, so pubAcc and pubAccHint stay empty,
        // timeStamp stays 0 and the other strings stay null.
        if(json != null){
            this.prepayId = json.optString(keyPrepayId,"");
            this.nonce = json.optString(keyNonce,"");
            // The timestamp arrives as a string; a missing key gives "0", while a non-numeric
            // value makes parseLong throw NumberFormatException out of parseJson.
            this.timeStamp = Long.parseLong(json.optString(keyTimeStamp,"0"));
            this.tokenId = json.optString(keyTokenId,"");
            this.pubAcc = json.optString(keyPubAcc,"");
            this.pubAccHint = json.optString(keyPubAccHint,"");
            this.bargainorId = json.optString(keyBargainorId,"");
            this.sigType = json.optString(keySigType,"");
            this.sig = json.optString(keySig,"");
        }
    }

    @Override
    public JSONObject toJson()
    {
        return null;
    }

    @Override
    public String getJsonKey()
    {
        return "ShougyConfig";
    }
}
