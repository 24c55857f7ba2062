/*
 * Writes the entrance and source of a SceneAdPath into a launch JSON string, under a nested
 * object, or into a URL as query parameters. It returns the input unchanged when the JSON does not
 * parse or the URL is empty.
 */
package com.telmeno.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsUtil {
    public static String insertAdPathToLaunchJson(String launchJson, SceneAdPath adPath) {
        String msgKey = StringDecoder.decode("");
        try {
            JSONObject launchData = new JSONObject(launchJson);
            // An existing nested object is reused and a missing one is created, then put back
            // under the same key; if launchJson does not parse, the string is returned as it came.
            JSONObject msg = launchData.optJSONObject(msgKey);
            if (msg==null) {
                msg = new JSONObject();
            }
            msg.put(StringDecoder.decode(""), adPath.getActivityEntrance());
            msg.put(StringDecoder.decode(""), adPath.getActivitySource());
            launchData.put(msgKey,msg);
            return launchData.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return launchJson;
    }

    public static String insertAdPathToUrl(String url, SceneAdPath adPath) {
        // A null or empty URL is returned as is; otherwise both path values are appended as query
        // parameters, after any that are already there.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String entrance = adPath.getActivityEntrance();
        builder.appendQueryParameter(StringDecoder.decode(""), entrance);

        String source = adPath.getActivitySource();
        builder.appendQueryParameter(StringDecoder.decode(""), source);

        return builder.toString();
    }
}
