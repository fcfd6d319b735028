/*
 * Reads the code, msg and data fields of a response object, returning defaults instead of throwing
 * for a null root or a missing key.
 */
package com.ch.zone.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	public static int getCode(JSONObject root) {
		return getInt(root, "code");
	}
	
	public static String getMsg(JSONObject root) {
		return getString(root, "msg");
	}
	
	/**
	 * Returns data as JSON text when it is a non-empty array or an object. An empty array, a
	 * missing key, a primitive value or a null root all give null.
	 */
	public static String getDataString(JSONObject root) {
	    if(root == null){
	        return null;
	    }
	    Object data = root.opt("data");
	    if (data instanceof JSONArray) {
	        JSONArray arry = (JSONArray) data;
	        if (arry.length() == 0) {
	            return null;
	        } else {
	            return arry.toString();
	        }
	    } else if (data instanceof JSONObject) {
	        return ((JSONObject) data).toString();
	    }
	    return null;
	}
	
    /**
     * Only an object in data yields a result. Arrays of any length give null; the empty-array
     * branch just returns earlier.
     */
    public static JSONObject getDataObject(JSONObject root) {
        if(root == null){
            return null;
        }
        Object data = root.opt("data");
        if (data instanceof JSONArray) {
            JSONArray arry = (JSONArray) data;
            if (arry.length() == 0) {
                return null;
            }
        }
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

	public static String getString(JSONObject jsonObject, String key) {
		// A null object or a missing key gives an empty string, and optString turns non-string
		// values into text.
		return jsonObject == null ? "" : jsonObject.optString(key, "");
	}

	public static int getInt(JSONObject jsonObject, String key) {
		// A null object, a missing key or a non-numeric value gives 0, which cannot be told apart
		// from a real 0.
		return jsonObject == null ? 0 : jsonObject.optInt(key);
	}
}
