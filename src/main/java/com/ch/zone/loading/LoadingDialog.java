/*
 * Shows a single shared loading dialog through the static instance field. showLoading fills
 * instance, and dismissLoading, dismiss and the dismiss listener all clear it. A second
 * showLoading while one is showing does nothing, so callers pair each showLoading with
 * dismissLoading.
 */
package com.ch.zone.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ch.zone.dialog.BaseAlertDialog;
import com.ch.zone.util.LogUtil;
import com.ch.zone.util.ResourceUtil;

public class LoadingDialog extends BaseAlertDialog {
    /**
     * Handle to the dialog that showLoading created; null means none is showing, which is what
     * lets showLoading create a new one.
     */
    static LoadingDialog instance;
    private boolean cancelable;

    public LoadingDialog(Context context, String message) {
        super(context, ResourceUtil.getStyleId(context,""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(),"ch_zone_dialog_loading"));
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        // Clearing instance on every dismissal, including ones that bypass dismissLoading, keeps
        // the next showLoading from being skipped.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                instance = null;
            }
        });
    }

    @Override
    public void setMessage(CharSequence message) {
        
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    public static void showLoading(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context, "");
            instance.show();
        }
    }

    public static void dismissLoading() {
        if (instance != null) {
            // Any exception from dismiss, for example when the window is already gone, is logged
            // and swallowed, and instance is still cleared below.
            try {
                instance.dismiss();
            } catch (Exception e) {
                LogUtil.logError("LoadingDialog stop:" + e.getMessage());
            }
            instance = null;
        }
    }
}
