/*
 * Fills a grid with privileges, each showing a remotely loaded icon, a title and a value. Tapping
 * a cell posts the privilege's "en" key to the privilege-info endpoint. A successful reply with
 * status 200 opens a full-screen popup holding the returned name and text, together with the
 * cell's icon.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegePointResp;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeprivilege;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;

public class UserPrivilegeTequanGridAdapter extends CommonAdapter<UserPrivilegeprivilege>
{


    public UserPrivilegeTequanGridAdapter(Activity activity, List<UserPrivilegeprivilege> list)
    {
        super(activity, list);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Shared Universal Image Loader instance, used both for grid icons and for the popup icon.
     */
    private ImageLoader imageLoader;
    private ImageView ivGrade;
    private TextView tvName, tvDetail;
    private LinearLayout llContent;


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.adapter_user_privilege_tequan_gv_item, parent, false);
        }
        ivGrade = (ImageView) get(convertView, R.id.iv_grade);
        tvName = (TextView) get(convertView, R.id.tv_name);
        tvDetail = (TextView) get(convertView, R.id.tv_detail);
        llContent = (LinearLayout) get(convertView, R.id.ll_content);

        // The icon loads asynchronously with the project's default display options.
        imageLoader.displayImage(list.get(position).getImg(), ivGrade, ImageOptions.getDefaultOptions());
        tvName.setText(list.get(position).getTitle());
        tvDetail.setText(list.get(position).getValue());

        // The listener captures this call's position, so a tap looks up the privilege bound at
        // that index when the tap happens.
        llContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popDetail(llContent, list.get(position).getEn(), list.get(position).getImg());
            }
        });
        return convertView;
    }

    /**
     * 获取特权详情
     */
    public void popDetail(final View view, String en, final String img)
    {
        // Without a network connection or without a non-empty en key, no request is sent and
        // nothing is shown.
        if (hasNetWork() && isNotEmpty(en))
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("en", en);
            // The request goes out asynchronously with en as its only form field. The empty
            // onError means a failed request shows the user nothing.
            HttpManager.postAsyn(HttpConstant.PRIVILEGE_INFO, new HttpManager.ResultCallback<UserPrivilegePointResp>()
            {
                @Override
                public void onError(Request request, Exception e)
                {

                }

                @Override
                public void onResponse(UserPrivilegePointResp response)
                {
                    if (response != null)
                    {
                        // Only a status of 200 builds the popup. Other statuses, like a null
                        // response, are ignored.
                        if (response.getStatus() == 200)
                        {
                            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_grade_tequan_detail,
                                    null);
                            // A fresh full-screen, focusable popup is inflated for each successful
                            // tap.
                            final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
                                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            mPopWindow.setContentView(contentView);
                            mPopWindow.setFocusable(true);
                            LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
                            ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
                            ImageView ivSuccess = (ImageView) contentView.findViewById(R.id.iv_success);
                            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
                            TextView tvPoint = (TextView) contentView.findViewById(R.id.tv_point);
                            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_content);
                            RelativeLayout layout1 = (RelativeLayout) contentView.findViewById(R.id.fl_ssp);

                            imageLoader.displayImage(img, ivSuccess);
                            tvTitle.setText(response.getData().getName());
                            tvContent.setText(response.getData().getInfo());
                            // The second info line is shown only when the response supplies
                            // non-empty text.
                            if (!TextUtils.isEmpty(response.getData().getInfo2()))
                            {
                                tvPoint.setVisibility(View.VISIBLE);
                                tvPoint.setText(response.getData().getInfo2());
                            }
                            // An alpha of 150 out of 255 makes the panel background about 59%
                            // opaque.
                            llPopContent.getBackground().setAlpha(150);//0~255 透明度值

                            //点击弹窗外面，关闭pop
                            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                            mPopWindow.setOutsideTouchable(true);

                            //关闭弹窗
                            ivClose.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    mPopWindow.dismiss();
                                }
                            });
                            // The anchor view only provides the window token, and the popup is
                            // centred in that window.
                            mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                }
            }, map);
        }
    }

}
