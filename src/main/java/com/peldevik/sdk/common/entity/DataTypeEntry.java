/*
 * Reads one data-type record from JSON: a name under "a" and an integer id under "b". From the id
 * it derives the key DT_TYPE_<id>; for example, id 3 gives "DT_TYPE_3". toJson and getJsonKey
 * return null, so the record is only read.
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

public class DataTypeEntry implements JsonEntity {
	
	public static final String typePrefix = "DT_TYPE_";
	
	private final String nameKey = "a";
	private final String typeIdKey = "b";
	
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	
	private String name;
	private int typeId;
	
	private String typeKey;
	
	public DataTypeEntry() {
		typeKey = "";
	}

	@Override
	public void parseJson(JSONObject json) {
		// A null json leaves name null and typeKey empty; a missing "b" reads as 0, which gives
		// "DT_TYPE_0".
		if (json != null) {
			name = json.optString(nameKey);
			typeId = json.optInt(typeIdKey);
			typeKey = typePrefix+typeId;
		}
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getJsonKey() {
		return null;
	}

	public String getName() {
		return name;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeKey() {
		return typeKey;
	}
	
	
	
}
