/*
 * Opens DayRewardDialog on one Activity for three reward beans and checks which style view becomes
 * its content. It also checks that clicking the style's first child closes the dialog, and that
 * only a dialog shown with autoPop set finishes the Activity when closed.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.AwardAvailableStyle;
import com.obraren.sceneadsdk.NoAwardBouncedStyle;
import com.obraren.sceneadsdk.NoAwardStyle;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayRewardDialogTest {

    @Test
    public void eachStyleShowsForItsBeanAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The autoPop case has to run last: the helper asserts the Activity is not finishing
        // before each close, so the later calls also prove that the earlier closes left it
        // running.
        assertShownAndClosed(activity, bean(3, 0), AwardAvailableStyle.class, false);
        assertShownAndClosed(activity, bean(0, 0), NoAwardStyle.class, false);
        // a dialog that popped by itself also finishes its page when closed
        assertShownAndClosed(activity, bean(0, 1), NoAwardBouncedStyle.class, true);
        assertTrue(activity.isFinishing());
    }

    private static void assertShownAndClosed(Activity activity, AdModuleExcitationBean bean, Class<?> style, boolean autoPop) {
        DayRewardDialog dialog = new DayRewardDialog(activity);
        dialog.show(bean, autoPop);
        assertTrue(dialog.isShowing());
        assertTrue(style.isInstance(dialog.getContentView()));
        assertFalse(activity.isFinishing());

        // the first child of each style is its close button
        ((ViewGroup) dialog.getContentView()).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Reward coin stays at 100 and only the usable award count and bounced style vary; for
     * example, 3 and 0 pick AwardAvailableStyle, while 0 and 1 pick NoAwardBouncedStyle.
     */
    private static AdModuleExcitationBean bean(int usableAwardCount, int bouncedStyle) {
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setRewardCoin(100);
        bean.setUsableAwardCount(usableAwardCount);
        bean.setBouncedStyle(bouncedStyle);
        return bean;
    }
}
