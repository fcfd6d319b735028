/*
 * AlertDialog subclass whose protected constructor only forwards the context and theme to the
 * platform.
 */
package com.ch.zone.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class BaseAlertDialog extends AlertDialog {

    protected BaseAlertDialog(Context context, int theme) {
        super(context, theme);
    }


}
