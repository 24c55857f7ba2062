/*
 * Shows each kind of time-limit dialog from TimeLimitInfoDialog.create and checks its message and
 * button texts against the module's string resources. It then clicks the button and checks that
 * AntiAddictionAPI's callback ran once more and that the dialog has left the fragment manager. The
 * framework FragmentManager is used, so executePendingTransactions follows both show and click to
 * make the changes happen before the assertions.
 */
package com.telmeno.core.verified.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitInfoDialogTest {

    @Test
    public void eachLimitTypeShowsItsTextAndConfirmsThroughTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        AdCoreConfig.init(app, new SceneAdParams().setPrdId("9001"));
        AtomicInteger confirmed = new AtomicInteger();
        // Counts confirmations across all rounds, so after round i it must read i + 1.
        AntiAddictionAPI.getInstance().setCallback(confirmed::incrementAndGet);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Each row holds the limit type, the expected message and the expected button label. Only
        // the new-minor type expects the confirm-and-exit label.
        int[][] types = {
                {TimeLimitInfoDialog.LimitType.typeNormalDay, R.string.module_anti_addiction_one_and_half_hour_limit_content,
                        R.string.module_anti_addiction_common_btn_confirm},
                {TimeLimitInfoDialog.LimitType.typeHoliday, R.string.module_anti_addiction_three_hours_limit_content,
                        R.string.module_anti_addiction_common_btn_confirm},
                {TimeLimitInfoDialog.LimitType.typeNewLimit, R.string.module_anti_addiction_new_minor_limit_content,
                        R.string.module_anti_addiction_common_btn_confirm_and_exit}};
        for (int i = 0; i < types.length; i++) {
            BaseLimitInfoDialog dialog = TimeLimitInfoDialog.create(types[i][0]);
            // Reusing the tag each round works only because the previous dialog was removed, as
            // the last assertion checks.
            dialog.show(activity.getFragmentManager(), "limit");
            activity.getFragmentManager().executePendingTransactions();

            // Relies on the layout: the message TextView is the root's first child and the button
            // its second, so reordering the dialog's views breaks this test.
            ViewGroup root = (ViewGroup) dialog.getView();
            assertEquals(app.getString(types[i][1]), ((TextView) root.getChildAt(0)).getText().toString());
            Button confirm = (Button) root.getChildAt(1);
            assertEquals(app.getString(types[i][2]), confirm.getText().toString());

            confirm.performClick();
            activity.getFragmentManager().executePendingTransactions();
            // Runs anything the click posted to the main looper before the counter is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i + 1, confirmed.get());
            // No fragment left under the tag means the click dismissed the dialog.
            assertNull(activity.getFragmentManager().findFragmentByTag("limit"));
        }
    }
}
