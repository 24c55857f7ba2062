/*
 * Shows an anti-addiction time-limit dialog whose content text and confirm label come from a
 * LimitContent strategy chosen by limit type. Confirming forwards to the anti-addiction API
 * callback when one is registered.
 */
package com.telmeno.core.verified.dialogs;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.AntiAddictionCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.StringDecoder;

public class TimeLimitInfoDialog extends BaseLimitInfoDialog {

    /**
     * IntDef with SOURCE retention is a lint-time check only, so at runtime any int can still
     * reach the factory.
     */
    @IntDef({
            LimitType.typeNormalDay,
            LimitType.typeHoliday,
            LimitType.typeNewLimit
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LimitType {
        int typeNormalDay = 0;
        int typeHoliday = 1;
        int typeNewLimit = 2;
    }

    private static final String TAG = StringDecoder.decode("");

    private LimitContent limitContent;

    /**
     * Returns the base dialog type, so callers depend only on BaseLimitInfoDialog.
     */
    public static BaseLimitInfoDialog create(@LimitType int limitType) {
        return new TimeLimitInfoDialog(limitType);
    }

    public TimeLimitInfoDialog(@LimitType int limitType) {
        limitContent = LimitContentFactory.create(limitType);
        // The listener is a static method reference, so it does not depend on this dialog's limit
        // content.
        setOnConfirmClickListener(TimeLimitInfoDialog::onConfirmClicked);
    }

    private static void onConfirmClicked(View view) {
        // With no registered callback, a confirm click does nothing here.
        AntiAddictionCallback callback = AntiAddictionAPI.getInstance().getCallback();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    protected String getConfirmText() {
        String text = AdCoreContext.getContext().getResources().getString(R.string.module_anti_addiction_common_btn_confirm);
        // A button resource id of 0 means the common confirm label is used; for example the
        // normal-day content returns 0 and shows the common label, while the minor content
        // supplies its own confirm-and-exit label.
        return limitContent.getButtonResId() != 0 ? AdCoreContext.getContext()
                .getResources()
                .getString(limitContent.getButtonResId()) : text;
    }

    @Override
    protected String getContentText() {
        // Text is resolved with the core context from AdCoreContext, not with a context passed to
        // the dialog.
        return limitContent.getContent(AdCoreContext.getContext());
    }

    private interface LimitContent {
        @StringRes
        int getButtonResId();

        String getContent(Context context);
    }

    private static final class LimitContentFactory {
        /**
         * Holiday maps to the three-hours content and normal day to the one-and-a-half-hour
         * content; every other value, including typeNewLimit or an unlisted 5, falls through to
         * the minor content.
         */
        private static LimitContent create(@LimitType int type) {
            if (type == LimitType.typeHoliday) {
                return new ThreeHoursLimitContent();
            } else if (type == LimitType.typeNormalDay) {
                return new OneAndHalfHourLimitContent();
            } else {
                return new MinorLimitContent();
            }
        }
    }

    /**
     * typeNewLimit 及其他类型使用的弹窗文案
     */
    private static final class MinorLimitContent implements LimitContent {
        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_new_minor_limit_content);
        }

        @Override
        public int getButtonResId() {
            return R.string.module_anti_addiction_common_btn_confirm_and_exit;
        }
    }

    /**
     * typeNormalDay 使用的弹窗文案
     */
    private static final class OneAndHalfHourLimitContent implements LimitContent {
        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_one_and_half_hour_limit_content);
        }

        @Override
        public int getButtonResId() {
            // Returning 0 makes getConfirmText fall back to the common confirm label.
            return 0;
        }
    }

    /**
     * typeHoliday 使用的弹窗文案
     */
    private static final class ThreeHoursLimitContent implements LimitContent {
        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_three_hours_limit_content);
        }

        @Override
        public int getButtonResId() {
            // Also 0, so the holiday dialog shows the common confirm label as well.
            return 0;
        }
    }
}
