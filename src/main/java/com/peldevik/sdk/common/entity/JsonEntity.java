/*
 * Contract for JSON-mapped objects; getJsonKey names the sub-object each one uses.
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

public interface JsonEntity {

	void parseJson(JSONObject json);

	JSONObject toJson();

	String getJsonKey();

}
