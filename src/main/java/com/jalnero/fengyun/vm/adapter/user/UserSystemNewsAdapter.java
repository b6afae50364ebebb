/*
 * Binds system-message rows with title, content, the first ten characters of the create time and
 * an icon, and greys the title and swaps the icon for messages already read. Read state lives in
 * the app preferences under system_is_look as keys joined by "#", each key being the uid followed
 * by the message's mnid. Binding checks the row's key against that string, and a tap on an unread
 * row opens the detail screen and appends the key. Default title colours and icon are saved as
 * view tags at inflation so recycled rows can be reset first.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserNewsSysInfoResp;
import com.jalnero.fengyun.vm.user.MyNewsDetailActivity;

import java.util.List;

public class UserSystemNewsAdapter extends CommonAdapter<UserNewsSysInfoResp> {

    private LinearLayout llContent;
    private TextView tvTitle, tvTime, tvContent;
    private ImageView ivHead;

    public UserSystemNewsAdapter(Activity activity, List<UserNewsSysInfoResp> list) {
        super(activity, list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_news_system, parent, false);
            TextView defTitle = get(convertView, R.id.tv_title);
            // The defaults are tagged under their own view ids once per inflated row, before any
            // read styling is applied, so they keep the layout's values.
            defTitle.setTag(R.id.tv_title, defTitle.getTextColors());
            ImageView defHead = get(convertView, R.id.iv_head);
            defHead.setTag(R.id.iv_head, defHead.getDrawable());
        }
        tvTitle = get(convertView, R.id.tv_title);
        tvTime = get(convertView, R.id.tv_time);
        tvContent = get(convertView, R.id.tv_content);
        ivHead = get(convertView, R.id.iv_head);
        llContent = get(convertView, R.id.ll_content);
        // create_time must have at least ten characters, and only its first ten are shown and
        // passed on.
        final String mcreatTime = list.get(position).getCreate_time().substring(0, 10);
        final String mtitle = list.get(position).getTitle();
        final String mcontent = list.get(position).getContent();
        tvTitle.setText(list.get(position).getTitle());
        tvTime.setText(mcreatTime);
        tvContent.setText(list.get(position).getContent());
        final String mnid = list.get(position).getMnid();

        final int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        final String systemIsLook = AppApplication.getPreferenceHelper().getString("system_is_look", "");
        // Resetting to the saved defaults first is needed because a recycled row may still carry
        // the read styling of the item bound before it.
        tvTitle.setTextColor((ColorStateList) tvTitle.getTag(R.id.tv_title));
        ivHead.setImageDrawable((Drawable) ivHead.getTag(R.id.iv_head));

        if (!TextUtils.isEmpty(systemIsLook)) {
            String[] read = systemIsLook.split("#");
            for (int i = 0; i < read.length; i++) {
                // For example, uid 12 and mnid "7" give the key "127", which matches an entry of
                // "127#45#". A match also sets isLook on the model, so a later tap does not append
                // the key again.
                if ((uid + list.get(position).getMnid()).equals(read[i])) {
                    tvTitle.setTextColor(activity.getResources().getColor(R.color.color_666666));
                    ivHead.setImageResource(R.mipmap.system_message_true);
                    list.get(position).setIsLook(true);
                }
            }
        }

        // views of this row; the fields are overwritten when other rows are bound
        final TextView rowTitle = tvTitle;
        final ImageView rowHead = ivHead;

        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bundle carries the mnid, title, content and the ten-character time.
                Bundle bd = new Bundle();
                bd.putString("mnid", mnid);
                bd.putString("title", mtitle);
                bd.putString("content", mcontent);
                bd.putString("time", mcreatTime);
                startActivity(MyNewsDetailActivity.class, bd);
                // Only unread rows append their key. The new value is built from the currently
                // stored string.
                if (!list.get(position).isLook()) {
                    rowTitle.setTextColor(activity.getResources().getColor(R.color.color_666666));
                    rowHead.setImageResource(R.mipmap.system_message_true);
                    // For uid 12 and mnid "7", a stored "45#" becomes "45#127#".
                    AppApplication.getPreferenceHelper().putString("system_is_look",
                            AppApplication.getPreferenceHelper().getString("system_is_look", "")
                                    + (uid + list.get(position).getMnid()) + "#");
                }
            }
        });
        return convertView;
    }
}
