package com.jalnero.fengyun.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.PopPoint;

/**
 * Shows the result of a sign-in, exchange or withdrawal in a popup: picture, title, message and
 * points. Its button closes it when it reads "关闭"; otherwise it shares the result's share text
 * and link to WeChat Moments.
 */
public class PopPointResultUtil {

    /**
     * @param clazz the screen that shows the result
     * @param anchor any view of that screen, for the window token
     */
    public PopPointResultUtil(final Activity activity, Class<?> clazz, View anchor, final PopPoint popPoint) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.pop_point_result, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
        ((ImageView) contentView.findViewById(R.id.iv_img)).setImageResource(popPoint.getImgID());
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(popPoint.getTitle());
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(popPoint.getContent());
        ((TextView) contentView.findViewById(R.id.tv_point)).setText(popPoint.getPoint());
        Button btnGo = (Button) contentView.findViewById(R.id.btn_go);
        btnGo.setText(popPoint.getGo());
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!"关闭".equals(popPoint.getGo())) {
                    String[] images = popPoint.getShare_img() == null ? new String[0] : new String[]{popPoint.getShare_img()};
                    new ShareWeChatUtils(activity, images, popPoint.getShareTitle() + popPoint.getShareUrl()).share();
                }
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
