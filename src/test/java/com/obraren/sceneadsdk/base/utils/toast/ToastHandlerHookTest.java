/*
 * Checks that a toast passed through ToastHandlerHook.hookToast can still be shown. Robolectric's
 * ShadowToast must record its text, "hello", as the latest toast.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHandlerHookTest {

    @Test
    public void hookedToastStillShows() {
        Toast toast = Toast.makeText(RuntimeEnvironment.getApplication(), "hello", Toast.LENGTH_SHORT);
        ToastHandlerHook.hookToast(toast);
        toast.show();

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
