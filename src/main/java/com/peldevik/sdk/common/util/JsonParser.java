/*
 * Turns JSON text into JsonEntity objects of a given class. Each method builds the org.json tree,
 * creates entities reflectively with clazz.newInstance, and lets each entity fill itself through
 * parseJson. The nested variants first ask a new instance for getJsonKey and read the value stored
 * under that key in the top-level object. JSON and reflection errors are printed and turn into
 * null, so callers cannot tell a parse error from absent data.
 */
package com.peldevik.sdk.common.util;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class JsonParser {

    /**
     * Needs clazz to be a JsonEntity subtype with an accessible no-argument constructor. A class
     * of another type throws ClassCastException, which is not caught here.
     */
    public static JsonEntity parseObject(Class clazz, String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        JsonEntity entity = null;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            entity = (JsonEntity) clazz.newInstance();
            entity.parseJson(jo);
            Logger.error("Response Jason is all parsed without exceptions");
            return entity;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a top-level JSON array of objects. An element that is not an object fails the whole
     * call with null rather than being skipped, and an empty array gives a zero-length result.
     */
    public static JsonEntity[] parseArray(Class clazz, String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            // Array.newInstance gives an array whose component type is clazz. The cast to
            // JsonEntity[] therefore succeeds, and callers may cast on to the concrete array type.
            JsonEntity[] entitys = (JsonEntity[]) Array.newInstance(clazz, jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonEntity entity = (JsonEntity) clazz.newInstance();
                entity.parseJson(jsonArray.getJSONObject(i));
                entitys[i] = entity;
            }
            return entitys;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: if getJsonKey returns "user", the text {"user":{...}} parses the inner object. A
     * missing key or a JSON null under it returns null.
     */
    public static JsonEntity parseNestedObject(Class clazz, String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        JsonEntity entity = null;
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            // The instance has to exist before the lookup because the key comes from the entity
            // itself; that same instance is then filled.
            entity = (JsonEntity) clazz.newInstance();
            if (!json.isNull(entity.getJsonKey())) {
                json = json.getJSONObject(entity.getJsonKey());
            } else {
                return null;
            }
            entity.parseJson(json);
            return entity;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like parseNestedObject but for an array under the entity's key. With key "items",
     * {"items":[{...},{...}]} gives two entities. The first instance serves only to read the key
     * and is replaced inside the loop.
     */
    public static JsonEntity[] parseNestedArray(Class clazz, String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JsonEntity entity = (JsonEntity) clazz.newInstance();
            JsonEntity[] entitys = null;
            JSONArray jsonArray;
            if (!jsonObject.isNull(entity.getJsonKey())) {
                jsonArray = jsonObject.getJSONArray(entity.getJsonKey());
            } else {
                return null;
            }
            if (jsonArray == null) {
                return null;
            }
            entitys = (JsonEntity[]) Array.newInstance(clazz, jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                entity = (JsonEntity) clazz.newInstance();
                entity.parseJson(jsonArray.getJSONObject(i));
                entitys[i] = entity;
            }

            return entitys;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
