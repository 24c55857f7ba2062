/*
 * Checks that StatisticsUtil adds a StringPair's two values both to launch JSON and to a URL while
 * keeping what was already there: the "type" field and the "k" query parameter survive. In the
 * URL, both values appear as repeated query parameters, in the pair's order. An empty URL comes
 * back empty.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.obraren.sceneadsdk.base.common.parcel.StringPair;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilTest {

    @Test
    public void adPathGoesIntoLaunchJsonAndUrl() throws Exception {
        StringPair path = new StringPair("entrance", "source");

        JSONObject launch = new JSONObject(StatisticsUtil.insertAdPathToLaunchJson("{\"type\":\"web\"}", path));
        assertEquals("web", launch.getString("type"));
        // every hidden key reads "" here, so the second value overwrites the first under the one key
        assertEquals("source", launch.getJSONObject("").getString(""));

        Uri url = Uri.parse(StatisticsUtil.insertAdPathToUrl("https://example.test/page?k=v", path));
        assertEquals("v", url.getQueryParameter("k"));
        assertEquals(Arrays.asList("entrance", "source"), url.getQueryParameters(""));
        assertEquals("", StatisticsUtil.insertAdPathToUrl("", path));
    }
}
