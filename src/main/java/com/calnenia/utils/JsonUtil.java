/*
 * Small helpers over org.json that read text, fetch nested values and clean strings, turning
 * lookup failures into null or empty-string results instead of exceptions.
 */
package com.calnenia.utils;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For the JSON handling 
 *
 */
public class JsonUtil {
 
	private final static String tag = "com.calnenia.utils.JsonHandler";

	public static StringBuffer readAll(BufferedReader input) 
			throws IOException{
		StringBuffer buffer = new StringBuffer();
		// Lines are joined without their line breaks, so the lines "a" and "b" yield "ab", and an
		// empty reader yields an empty buffer.
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			buffer.append(line);
		}		
		return buffer;
	}	
	
	public static JSONObject getJsonObject(JSONObject jSONObject, String key, String tag){
		JSONObject jSONObjectRet=null; 
		try {
			jSONObjectRet = jSONObject.getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug(JsonUtil.tag, tag + ", getJsonArray() e"+e.toString());
		}
		// This amounts to a null check: a missing key or a non-object value leaves null, which is
		// returned.
		if (jSONObjectRet instanceof  JSONObject) {
			return jSONObjectRet;
		}
		return null;
	}
	
	public static JSONArray getJsonArray2(JSONObject jSONObject, String key, String tag){
		JSONArray jSONArray=null; 
		try {
			jSONArray = jSONObject.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug(JsonUtil.tag, tag + ", getJsonArray() e"+e.toString());
		}
		if (jSONArray instanceof  JSONArray) {
			return jSONArray;
		}
		return null;
	}

	public static String getString(JSONObject imageObject, String key1, String tag1) {
		String value="";
		try {
		    // A missing key keeps the empty default, and found values are trimmed, so " x "
		    // becomes "x".
		    value = imageObject.getString(key1).trim();
	    } catch (JSONException e) {
	    }
		return value;
	}

	
	public static String stripBackslashes(String value){
		// The regex matches one literal backslash, so every backslash is removed.
		return value.replaceAll("\\\\", "");
	}
}
