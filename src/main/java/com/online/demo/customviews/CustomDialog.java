/*
 * Builds and shows a progress dialog with no title, a transparent background, no dimming behind it
 * and no way to cancel it by the user. showDialog returns the dialog already shown, so the caller
 * must dismiss it itself.
 */
package com.online.demo.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.online.demo.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static CustomDialog showDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context);
        // The no-title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0f);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress_dialog_view);
        dialog.show();
        return dialog;
    }
}
