/*
 * Full-screen reward dialog that cannot be cancelled. It picks one of three content styles from an
 * excitation bean and serves as that style's host for closing, jumping and finishing the activity.
 * show must pass the bean and the auto-pop flag before creation, because onCreate reads them to
 * choose and bind the style. Jumps go through AdCoreConfig.launch with an enter-from parameter
 * added to the launch URL.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.RewardDialogStyle;
import com.obraren.sceneadsdk.NoAwardBouncedStyle;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.NoAwardStyle;
import com.obraren.sceneadsdk.utils.StatusBarUtil;
import com.obraren.sceneadsdk.RewardDialogHost;
import com.obraren.sceneadsdk.AwardAvailableStyle;

public class DayRewardDialog extends CustomDialog implements RewardDialogHost {

    private AdModuleExcitationBean excitationBean;
    private boolean autoPop;

    public DayRewardDialog(Context context) {
        super(context);
        // The back key and outside touches cannot cancel it; closing goes through requestClose.
        setCancelable(false);
    }

    public void show(AdModuleExcitationBean bean){
        show(bean,false);
    }

    public void show(AdModuleExcitationBean bean,boolean autoPop){
        this.excitationBean = bean;
        this.autoPop = autoPop;
        // The fields are set before super.show so that onCreate, which runs on the first show,
        // sees them; a later show with another bean does not rebuild the content, since a dialog
        // runs onCreate only once.
        super.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RewardDialogStyle style = createStyle(excitationBean);
        setContentView(style.getView());
        style.bindData(excitationBean);
        makeFullScreen();
    }

    private RewardDialogStyle createStyle(AdModuleExcitationBean bean) {
        // A null bean, or one with at least one usable award, gets AwardAvailableStyle; with zero
        // or fewer, bounced style 1 chooses NoAwardBouncedStyle and any other value chooses
        // NoAwardStyle.
        if(bean!=null && bean.getUsableAwardCount()<=0) {
            if (bean.getBouncedStyle() == 1) {
                return new NoAwardBouncedStyle(getContext(), null,this);
            } else {
                return new NoAwardStyle(getContext(), null,this);
            }
        }
        return new AwardAvailableStyle(getContext(), null,this);
    }

    private void makeFullScreen(){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        StatusBarUtil.translateDialog(window);
        window.setAttributes(params);
    }

    @Override
    public void requestClose() {
        this.dismiss();
    }

    @Override
    public void handleJump(String launchUrl) {
        // A null or empty URL is ignored and nothing is launched.
        if(TextUtils.isEmpty(launchUrl)){
            return;
        }
        AdCoreConfig.launch(getContext(), StatisticsManager.addEnterFromToLaunchParam(launchUrl, StringDecoder.decode(""), StringDecoder.decode("")));
    }

    @Override
    public boolean isAutoPop() {
        return autoPop;
    }

    @Override
    public void finishPage() {
        // Finishes the owning activity, not just this dialog.
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
