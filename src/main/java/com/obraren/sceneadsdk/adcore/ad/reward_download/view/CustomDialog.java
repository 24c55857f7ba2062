/*
 * Base dialog that can inflate a layout as its content and keeps a progress dialog, created on
 * first use, that can be shown and hidden over it. show and dismiss log exceptions from the
 * platform dialog instead of throwing them. A stopped flag, set in onStop and cleared in onStart,
 * stops showLoadingDialog from working in between; subclasses read it through isDestroy.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import unnamed.StringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.DialogUtils;

public class CustomDialog extends Dialog {

    private static final String logTag = StringDecoder.decode("");
    protected Dialog loadingDialog;
    protected Activity activity;
    private int layoutResId;
    private boolean stopped;
    protected View mView;

    /**
     * Uses the default SDK dialog style and layout id 0, so onCreate inflates nothing.
     */
    public CustomDialog(Context context) {
        this(context, R.style.SceneSdkCustomDialog, 0);
    }

    public CustomDialog(Context context, int layoutResId) {
        this(context, R.style.SceneSdkCustomDialog, layoutResId);
    }

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException; createDialog
        // later uses it to build the loading dialog.
        this.activity = (Activity) context;
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero or negative id skips inflation, leaving mView null until a subclass sets content.
        if (layoutResId > 0) {
            mView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            setContentView(mView);
        }
    }


    /**
     * Subclasses may override this to supply another loading dialog; showLoadingDialog calls it
     * only while loadingDialog is still null.
     */
    protected Dialog createDialog() {
        return DialogUtils.createProcessDialog(activity);
    }

    public View getContentView() {
        return mView;
    }

    public void showLoadingDialog() {
        if (stopped) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createDialog();
        }
        // Skipping an already visible dialog makes repeated calls harmless.
        if(!isLoadingDialogShow()){
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    protected boolean isLoadingDialogShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.logd(logTag, e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);

        }
    }


    @Override
    protected void onStart() {
        this.stopped = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        this.stopped = true;
        super.onStop();
    }

    protected boolean isDestroy() {
        return stopped;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Keeps getContentView in step with content set directly, not only with the inflated
        // layout.
        mView = view;
    }
}
