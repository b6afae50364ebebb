// Replacement for the mirror common-dialog library's HttpLoadingDialog (not served): a small
// loading dialog with a spinner and a text, built in code.
package com.mirror.common.commondialog.httploadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog shown while a request runs: a spinner over a line of text.
 */
public class HttpLoadingDialog extends Dialog {

    private final TextView tvText;

    public HttpLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xcc000000);
        layout.addView(new ProgressBar(context));
        tvText = new TextView(context);
        tvText.setTextColor(Color.WHITE);
        tvText.setPadding(0, pad / 2, 0, 0);
        layout.addView(tvText);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog with "加载中...".
     */
    public void visible() {
        visible("加载中...");
    }

    /**
     * Shows the dialog with this text; does nothing while the owning activity is finishing.
     */
    public void visible(String text) {
        tvText.setText(text);
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }
}
