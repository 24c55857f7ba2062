/*
 * Turns a repository id into an activity name and, through launchById, either opens it or shows a
 * toast. resolveById first rejects non-positive ids, then answers from an in-memory map, and
 * otherwise asks LaunchConfigRequest. The string from each server response is stored in the map
 * before deliverResult decides whether it is usable. Error responses are never stored, so a failed
 * id is requested again on the next call.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import static unnamed.StringDecoder.decode;

public class LaunchResolver {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile LaunchResolver instance;
    /**
     * Keyed by repository id and holding every response string, including empty ones. An id whose
     * answer was unusable keeps reporting false from here without a new request.
     */
    private Map<Integer, String> cache = new HashMap<>();
    private LaunchConfigRequest configRequest;
    private Context appContext;

    public LaunchResolver(Context context) {
        configRequest = new LaunchConfigRequest(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the call that creates the instance uses its context; later calls ignore the context
     * they pass.
     */
    public static LaunchResolver getInstance(Context context) {
        if (instance == null) {
            synchronized (LaunchResolver.class) {
                if (instance == null) {
                    instance = new LaunchResolver(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty string, or one equal to the decoded marker, reports not valid with a null
     * activity. Any other string is passed on as valid.
     */
    private void deliverResult(String activity, LaunchCallback callback) {
        if (TextUtils.isEmpty(activity) ||
            activity.equals(decode(""))) {
            callback.onResult(false, null);
        } else {
            callback.onResult(true, activity);
        }
    }

    public void launchById(final int repositoryId) {
        resolveById(repositoryId, new LaunchCallback() {
            @Override
            public void onResult(boolean valid, String activity) {
                if (valid) {
                    // The resolved activity is wrapped between two decoded strings before
                    // LaunchUtils gets it. Failure shows a short toast instead.
                    LaunchUtils.launch(appContext,
                            decode("")
                                + activity + decode(""));
                } else {
                    ToastUtil.makeText(appContext, decode(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void resolveById(final int repositoryId, final LaunchCallback callback) {
        if (repositoryId <= 0) {
            callback.onResult(false, null);
            return;
        }
        if (cache.containsKey(repositoryId)) {
            deliverResult(cache.get(repositoryId), callback);
            return;
        }
        configRequest.requestLaunchConfig(repositoryId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString yields an empty string when the key is missing, which deliverResult
                // then treats as not valid.
                String activity = response.optString(decode(""));
                cache.put(repositoryId, activity);
                deliverResult(activity, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(false, null);
            }
        });
    }

}
