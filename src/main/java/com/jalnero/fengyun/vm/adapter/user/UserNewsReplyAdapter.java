/*
 * Binds reply records into rows, and each row shows the reply text, author name, avatar and time,
 * a count button, a link to the source article and a nested block of earlier related replies.
 * getView wires the row buttons: the count button posts to THUMBSUP, and the reply button opens a
 * bottom popup whose send button calls httpReply. httpReply masks listed words, posts the message
 * and on success calls httpComment to reload the whole list. Both posting paths read uid and token
 * from the app preferences and open LoginActivity when either is missing. The list is the caller's
 * own and is refilled in place, and context must be an Activity for the popup to show.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserNewsReplyResp;
import com.jalnero.fengyun.http.model.user.ReplyRelated;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class UserNewsReplyAdapter extends BaseAdapter {
    private Context context;
    private List<UserNewsReplyResp> list;
    /**
     * Padding in pixels set on every side of each nested reply box, so each deeper level sits a
     * further 5 pixels in.
     */
    private int pad = 5;
    /**
     * Related replies of the row bound most recently; getView overwrites it for each row and only
     * reads it within that call.
     */
    private List<ReplyRelated> replyList;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public UserNewsReplyAdapter(Context context, List<UserNewsReplyResp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent the root's layout_* attributes from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_news_reply, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.main_linearLayout);
            holder.tvNewestReply = (TextView) convertView.findViewById(R.id.tv_newestReply);
            holder.tvReplyName = (TextView) convertView.findViewById(R.id.tv_replyName);
            holder.ivHeadPic = (ImageView) convertView.findViewById(R.id.iv_headPic);
            holder.tvReplyTime = (TextView) convertView.findViewById(R.id.tv_replyTime);
            holder.btnReply = (Button) convertView.findViewById(R.id.btn_reply);
            holder.btnPraise = (Button) convertView.findViewById(R.id.btn_praise);
            holder.rlRourceText = (RelativeLayout) convertView.findViewById(R.id.rl_sourceText);
            holder.tvRourceText = (TextView) convertView.findViewById(R.id.tv_sourceText);
            // Keeping the holder in the row's tag lets a recycled row skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The nested reply block is rebuilt below. Without this clear, a recycled row would
            // keep the previous item's replies, and a row with no related replies would still show
            // them.
            holder.layout.removeAllViews();
        }

        holder.tvNewestReply.setText(list.get(position).getContent());
        holder.tvRourceText.setText("原文：" + list.get(position).getTitle());
        holder.tvReplyName.setText(list.get(position).getUsername());
        final String username = list.get(position).getUsername();
        holder.tvReplyTime.setText(list.get(position).getTime());
        // The count is followed by the "赞" label, so 12 becomes "12赞".
        holder.btnPraise.setText(list.get(position).getPraise_total() + "赞");
        // The position tag lets the async praise callback check whether this button still belongs
        // to the same item when the response arrives.
        holder.btnPraise.setTag(position);
        imageLoader.displayImage(list.get(position).getAvatar(), holder.ivHeadPic, ImageOptions.getDefaultOptions());
        // Only items with at least one related reply get a nested block. It starts from the last
        // index, so the last entry sits at the bottom of the outermost box and the first entry is
        // nested deepest.
        if (list.get(position).getRelated() != null && list.get(position).getRelated().size() > 0) {
            replyList = list.get(position).getRelated();
            holder.layout.addView(this.add(context, replyList.size() - 1, pad, replyList));
        }

        // Tapping the source strip opens IndexNewsShowActivity with the article's title, url, nid,
        // video url, author, post time and H5 url under the keys below.
        holder.rlRourceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexNewsShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("news_title", list.get(position).getTitle());
                bundle.putString("news_url", list.get(position).getUrl());
                bundle.putInt("nid", list.get(position).getNid());
                bundle.putString("news_video_url", list.get(position).getVideo_url());
                bundle.putString("news_author", list.get(position).getAuthor());
                bundle.putString("news_time", list.get(position).getPosttime());
                bundle.putString("html_url", list.get(position).getH5url());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.btnPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user counts as logged in only when a uid other than -1 and a non-empty token
                // are stored; otherwise the tap opens LoginActivity.
                int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
                String token = AppApplication.getPreferenceHelper().getString("token", "");
                Map<String, String> map = new HashMap<>();
                if (uid != -1 && !TextUtils.isEmpty(token)) {
                    map.put("uid", "" + uid);
                    map.put("token", token);
                    // The row's mrid is sent under the key "nid" in this request.
                    map.put("nid", "" + list.get(position).getMrid());
                    HttpManager.postAsyn(HttpConstant.THUMBSUP,
                            new HttpManager.ResultCallback<CommonResponse>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(CommonResponse response) {
                                    if (response.getStatus() == 200) {
                                        // The text changes only if the button's tag still equals
                                        // this position, so a row recycled for another item while
                                        // the request ran is left alone.
                                        if (Integer.valueOf(position).equals(holder.btnPraise.getTag()))
                                            holder.btnPraise.setText(list.get(position).getPraise_total()+1+ "赞");
                                        ToastUtils.show(context, "点赞成功");
                                    }
                                    // Status 402 shows its own toast, while other statuses and
                                    // onError show nothing.
                                    if (response.getStatus() == 402) {
                                        ToastUtils.show(context, "亲,您已赞过啦");
                                    }
                                }
                            }, map);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopComment(position, username);
            }
        });
        return convertView;
    }

    /**
     * Builds the nested reply boxes recursively from index i down to 0. Each call makes a padded
     * vertical layout that holds the box for i-1, if there is one, and then the row for i. For
     * three replies, add(2) gives [[[row0], row1], row2], and each row's number label is its index
     * plus one, from 1 to 3. The recursion is as deep as the list is long, and i must be a valid
     * index into mlist.
     */
    private LinearLayout add(Context context, int i, int pad, List<ReplyRelated> mlist) {
        // 层布局 LinearLayout 样式
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.add, null);

        TextView name = (TextView) layout1.findViewById(R.id.add_textView01);
        TextView page = (TextView) layout1.findViewById(R.id.add_textView02);
        TextView comment = (TextView) layout1.findViewById(R.id.add_textView03);

        name.setText(mlist.get(i).getUsername());
        page.setText((i + 1) + "");
        comment.setText(mlist.get(i).getContent());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.layout_bg);
        layout.setPadding(pad, pad, pad, pad);
        // Recursing before adding layout1 puts the earlier entries above this entry inside the
        // same box.
        if (i != 0)
            layout.addView(add(context, i - 1, pad, mlist));
        layout.addView(layout1);
        return layout;
    }


    private class ViewHolder {
        public TextView tvNewestReply, tvReplyName, tvReplyTime, tvRourceText;
        public Button btnReply, btnPraise;
        public ImageView ivHeadPic;
        public LinearLayout layout;
        public RelativeLayout rlRourceText;
    }

    //弹出回复界面
    public void showPopComment(int position, String username) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_release_comment, null);
        // The popup fills the width and wraps its height, and being focusable lets its EditText
        // take keyboard input.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
// 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The keyboard starts hidden, the window resizes when the keyboard appears, and the popup
        // is marked as needing the input method so the EditText can be typed into.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btnRelease = (Button) contentView.findViewById(R.id.btn_release);
        EditText etContent = (EditText) contentView.findViewById(R.id.et_content);
        etContent.setHint("回复：" + username);
        final TextView tvTextNum = (TextView) contentView.findViewById(R.id.tv_text_num);

        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        View viewContent = contentView.findViewById(R.id.view_content);


        // An alpha of 150 out of 255 makes the content background partly see-through.
        llContent.getBackground().setAlpha(150);
        // A tap on the area outside the form also closes the popup.
        viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        btnRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the text for this row's item, and the popup closes only when the server
                // answers 200.
                httpReply(etContent, popupWindow, position);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int num = editable.length();
                // The counter only displays the length against 140, for example "23/140"; it does
                // not stop longer input.
                tvTextNum.setText(num + "/140");
            }
        });

        // This cast requires context to be an Activity, and the popup is anchored to the bottom of
        // that Activity's decor view.
        View rootview = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发表回复
     */
    public void httpReply(EditText etContent, final PopupWindow popupWindow, int position) {
        //敏感词过滤
        String sourceStr = getTxt();
        // The word list is one string with entries separated by "|". Each entry found in the reply
        // is compiled as a regular expression, and every match becomes "***", so the entry "abc"
        // turns "xabcy" into "x***y".
        String[] sourceStrArray = sourceStr.split("\\|");
        String reply = etContent.getText().toString().trim();
        for (int i = 0; i < sourceStrArray.length; i++) {
            if (reply.contains(sourceStrArray[i])) {
                Pattern pattern = Pattern.compile(sourceStrArray[i]);
                reply = pattern.matcher(reply).replaceAll("***");
                Log.v("===reply===", "reply=" + reply);
            }
        }
        //回复
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        String token = AppApplication.getPreferenceHelper().getString("token", "");

        Map<String, String> map = new HashMap<String, String>();
        // This is the same login check as the count button. When it fails, LoginActivity opens and
        // the popup stays open.
        if (uid != -1 && !TextUtils.isEmpty(token)) {
            map.put("sender", "" + uid);
            map.put("token", token);
            // The receiver is the row author's uid, and type "2", the row's nid and its mrid are
            // sent with the content.
            map.put("receiver", "" + list.get(position).getUid());
            map.put("content", reply);
            map.put("type", "2");
            map.put("nid", "" + list.get(position).getNid());
            map.put("mrid", "" + list.get(position).getMrid());
            HttpManager.postAsyn(HttpConstant.CREATEMESSAGE,
                    new HttpManager.ResultCallback<CommonResponse>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(CommonResponse response) {
                            // After a 200 the popup closes and httpComment reloads the full list,
                            // so the new message appears only once that second request succeeds.
                            // Other statuses and errors leave the popup open with no message.
                            if (response.getStatus() == 200) {
                                popupWindow.dismiss();
                                httpComment();
                                ToastUtils.show(context, "回复成功");
                            }

                        }
                    }, map);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }

    }


    /**
     * Reloads the user's reply list from NEWS_REPLY using the stored token and uid. If none are
     * stored, uid -1 and an empty token are sent as they are.
     */
    public void httpComment() {
        String token = AppApplication.getPreferenceHelper().getString("token", "");
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("uid", (uid + "").trim());
        HttpManager.postAsyn(HttpConstant.NEWS_REPLY,
                new HttpManager.ResultCallback<UserNewsReplyResp>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(UserNewsReplyResp response) {
                        if (response.getStatus() == 200) {
                            // Refilled in place: the list is the screen's own, which its later
                            // refreshes and pages fill too.
                            list.clear();
                            list.addAll(response.getData());
                            // Makes the ListView bind the visible rows again from the refilled
                            // list.
                            notifyDataSetChanged();
                        }
                    }
                }, map);
    }


    //敏感词过滤
    public String getTxt() {
        // Reads the whole raw word-list resource as UTF-8 on each call, so every send reads it
        // again.
        InputStream inputStream = context.getResources().openRawResource(R.raw.mingan);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        // Lines are joined with no separator, so the last entry of one line and the first of the
        // next merge unless a "|" separates them.
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Read errors are only printed, and whatever was read before the error is returned.
        return sb.toString();

    }

}
