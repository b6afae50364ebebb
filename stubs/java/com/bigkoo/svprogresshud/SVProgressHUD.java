// Replacement for Bigkoo's SVProgressHUD (not served): a small status overlay that closes itself.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Heads-up overlay: showSuccessWithStatus shows "✓" and the status for about a second.
 */
public class SVProgressHUD {

    private static final long SHOW_MILLIS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private Dialog dialog;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showSuccessWithStatus(final String status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The tick is a text character on the line above the status, where the library
                // shows a success icon image.
                show("\u2713\n" + status);
            }
        });
    }

    private void show(String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView tvStatus = new TextView(context);
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setTextColor(Color.WHITE);
        tvStatus.setBackgroundColor(0xcc000000);
        tvStatus.setPadding(pad, pad, pad, pad);
        tvStatus.setText(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(tvStatus);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        handler.postDelayed(dismissTask, SHOW_MILLIS);
    }

    private void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
        dialog = null;
    }
}
