/*
 * Adds the two values of a StringPair to a launch payload. They go either into a nested object of
 * a JSON string or onto a URL as two query parameters.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.parcel.StringPair;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsUtil {

	/**
	 * An existing nested object is reused, so its other fields survive and the pair values
	 * overwrite any entries with the same name. If the input is not valid JSON, the exception is
	 * printed and the original string comes back unchanged.
	 */
	public static String insertAdPathToLaunchJson(String launchJson, StringPair stringPair) {
		String statData = StringDecoder.decode("");
		try {
			JSONObject launchJsonObj = new JSONObject(launchJson);
			JSONObject statDataObj = launchJsonObj.optJSONObject(statData);
			if (statDataObj == null) {
				statDataObj = new JSONObject();
			}
			statDataObj.put(StringDecoder.decode(""), stringPair.getFirst());
			statDataObj.put(StringDecoder.decode(""), stringPair.getSecond());
			launchJsonObj.put(statData, statDataObj);
			launchJson = launchJsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return launchJson;
	}

	/**
	 * A null or empty URL is returned as is. Otherwise appendQueryParameter encodes the values and
	 * adds them after any existing parameters, even ones with the same names.
	 */
	public static String insertAdPathToUrl(String url, StringPair stringPair) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		String from = stringPair.getFirst();
		builder.appendQueryParameter(StringDecoder.decode(""), from);
		String id =  stringPair.getSecond();
		builder.appendQueryParameter(StringDecoder.decode(""), id);
		return builder.toString();
	}
}
