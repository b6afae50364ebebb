/*
 * Shows a news article's comments as list rows: avatar, name, floor number, praise and reply
 * counts, time, text, and the comment's earlier replies drawn as nested boxes. getView binds each
 * row and wires two buttons. The praise button posts to THUMBSUP and updates the item in place.
 * The reply button opens a bottom popup through showPopComment, and sending from it runs
 * httpReply. httpReply masks words read by getTxt, posts the message, and on success calls
 * httpComment to refetch the comments into the shared list. Both network actions read uid and
 * token from preferences first and open LoginActivity when either is missing.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexNewsCommentResp;
import com.jalnero.fengyun.http.model.user.ReplyRelated;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class IndexNewsCommentListAdapter extends BaseAdapter {
    /**
     * Backing data for the rows; httpComment clears and refills this same object, so whoever
     * passed it in sees the new comments too.
     */
    private Context context;
    private List<IndexNewsCommentResp> list;
    /**
     * Sent as "nid" with a reply and as "aid" when the comments are reloaded.
     */
    private int articleId;
    /**
     * Total used to number the floors, counting down from the top row.
     */
    private int commentCount;
    /**
     * Padding in pixels on every side of each nested reply box that add builds.
     */
    private int pad = 5;
    /**
     * Holds the replies of whichever row was bound last; each bind that has replies overwrites it.
     */
    private List<ReplyRelated> replyList;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public IndexNewsCommentListAdapter(Context context, List<IndexNewsCommentResp> list, int articleId, int commentCount) {
        this.context = context;
        this.list = list;
        this.articleId = articleId;
        this.commentCount = commentCount;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder caches the row's views in the view tag, so recycled rows skip the
        // findViewById lookups.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_index_news_comment_lv, parent, false);
            holder.civHead = (CircleImageView) convertView.findViewById(R.id.civ_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvLouceng = (TextView) convertView.findViewById(R.id.tv_louceng);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvPlNum = (TextView) convertView.findViewById(R.id.tv_pl_num);
            holder.ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);
            // The praise icon's original background, saved once per inflated row so later binds
            // can undo a praised icon.
            holder.praiseBg = holder.ivPraise.getBackground();
            holder.ivReply = (ImageView) convertView.findViewById(R.id.iv_reply);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.main_linearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still holds the previous item's nested reply boxes, so they are
            // removed before new ones are added.
            holder.layout.removeAllViews();
        }
        // Restores the unpraised icon, since a recycled row may still show the praised icon set
        // for another item.
        holder.ivPraise.setBackgroundDrawable(holder.praiseBg);
        // Records which position this row shows now; the async praise callback compares against it
        // before it touches the views.
        holder.ivPraise.setTag(position);
        // Floors count down from commentCount: with commentCount 10, position 0 shows "10" and
        // position 9 shows "1".
        holder.tvLouceng.setText(commentCount - position + "");
        imageLoader.displayImage(list.get(position).getAvatar(), holder.civHead, ImageOptions.getDefaultOptions());
        holder.tvName.setText(list.get(position).getUsername());
        final String username = list.get(position).getUsername();
        // zan and hf are captured at bind time, and the praise callback adds one to this captured
        // zan rather than to a value read again after the request.
        final int zan = list.get(position).getPraise_total();
        final int hf = list.get(position).getHf_total();
        // A zero count hides its label instead of showing "0".
        if (zan == 0) {
            holder.tvNum.setVisibility(View.GONE);
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(list.get(position).getPraise_total() + "");
        }
        if (hf == 0) {
            holder.tvPlNum.setVisibility(View.GONE);
        } else {
            holder.tvPlNum.setVisibility(View.VISIBLE);
            holder.tvPlNum.setText(list.get(position).getHf_total() + "");
        }
        holder.tvTime.setText("手机网友  " + list.get(position).getReply_time());
        holder.tvContent.setText(list.get(position).getContent());
        if (list.get(position).getRelated() != null && list.get(position).getRelated().size() > 0) {
            replyList = list.get(position).getRelated();
            // Passing the last index makes add nest every reply, with reply 0 innermost.
            holder.layout.addView(add(context, replyList.size() - 1, pad, replyList));
        }

        holder.ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewAtPosition) {
                // A uid of -1 or an empty token, the default values here, means no login is
                // stored.
                int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
                String token = AppApplication.getPreferenceHelper().getString("token", "");
                Map<String, String> map = new HashMap<String, String>();
                if (uid != -1 && !TextUtils.isEmpty(token)) {
                    map.put("uid", uid + "");
                    map.put("token", token);
                    // The praise request names the comment by its mrid.
                    map.put("nid", list.get(position).getMrid() + "");

                    HttpManager.postAsyn(com.jalnero.fengyun.http.HttpConstant.THUMBSUP, new HttpManager.ResultCallback<CommonResponse>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(CommonResponse response) {
                            // Status 200 means the praise was recorded; the item's count goes
                            // up by one and is shown if the row still shows this item.
                            if (response != null && response.getStatus() == 200) {
                                list.get(position).setPraise_total(zan + 1);
                                // After a scroll the row may show another position; then only the
                                // data changes, not the views.
                                if (Integer.valueOf(position).equals(holder.ivPraise.getTag())) {
                                    holder.tvNum.setVisibility(View.VISIBLE);
                                    holder.tvNum.setText(list.get(position).getPraise_total() + "");
                                    holder.ivPraise.setBackgroundResource(R.mipmap.zd_true);
                                }
                                ToastUtils.show(context, "点赞成功");
                            }
                            // Status 402 means this user already praised the comment, so the count
                            // stays the same but the icon still turns to praised.
                            if (response != null && response.getStatus() == 402) {
                                if (Integer.valueOf(position).equals(holder.ivPraise.getTag()))
                                    holder.ivPraise.setBackgroundResource(R.mipmap.zd_true);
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
        holder.ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // username was captured at bind time, so the popup hint names this row's author.
                showPopComment(position, username);
            }
        });
        return convertView;
    }

    /**
     * Views of one row, created once per inflated layout and reused through the view tag.
     */
    class ViewHolder {
        CircleImageView civHead;
        TextView tvName;
        TextView tvLouceng;
        TextView tvNum;
        TextView tvPlNum;
        TextView tvContent;
        TextView tvTime;
        ImageView ivPraise;
        ImageView ivReply;
        LinearLayout layout;
        Drawable praiseBg;
    }

    /**
     * Builds the box for reply i. The box first holds, recursively, the boxes for replies 0 to
     * i-1, then reply i's own name, number (i+1) and text. For three replies, add(2) returns box2,
     * which holds box1 and then reply 2. box1 holds box0 and then reply 1, and box0 holds only
     * reply 0. Each level adds pad on every side, so the indentation grows with the number of
     * replies.
     */
    private LinearLayout add(Context context, int i, int pad, List<ReplyRelated> mlist) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add, null);
        TextView name = (TextView) linearLayout.findViewById(R.id.add_textView01);
        TextView page = (TextView) linearLayout.findViewById(R.id.add_textView02);
        TextView comment = (TextView) linearLayout.findViewById(R.id.add_textView03);
        name.setText(mlist.get(i).getUsername());
        page.setText((i + 1) + "");
        comment.setText(mlist.get(i).getContent());
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setBackgroundResource(R.drawable.layout_bg);
        l.setPadding(pad, pad, pad, pad);
        // Index 0 ends the recursion.
        if (i != 0) {
            l.addView(add(context, i - 1, pad, mlist));
        }
        l.addView(linearLayout);
        return l;
    }

    // 弹窗实现回复功能
    public void showPopComment(final int position, final String username) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_release_comment, null);
        // 创建PopupWindow实例，宽度铺满，高度自适应
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText inside the popup can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The keyboard starts hidden; once shown, it resizes the window so the input stays above
        // it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btnRelease = (Button) contentView.findViewById(R.id.btn_release);
        final EditText etContent = (EditText) contentView.findViewById(R.id.et_content);
        etContent.setHint("回复：" + username);
        final TextView tvTextNum = (TextView) contentView.findViewById(R.id.tv_text_num);
        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        View viewContent = contentView.findViewById(R.id.view_content);

        // An alpha of 150 out of 255 leaves the content background partly see-through.
        llContent.getBackground().setAlpha(150);// 0~255透明度值
        // viewContent covers the area outside the input panel, so tapping it closes the popup just
        // as Cancel does.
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
                // httpReply closes the popup only when the server accepts the reply.
                httpReply(etContent, popupWindow, position);
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.length();
                // Shows the current length against 140, for example "12/140"; the counter itself
                // does not stop longer text.
                tvTextNum.setText(num + "/140");
            }
        });

        // context must be an Activity here, or the cast throws ClassCastException.
        View rootview = ((Activity) context).getWindow().getDecorView();

        // 显示PopupWindow
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * First masks listed words in the typed text. If a login is stored, it posts the reply as a
     * message to the comment's author; on status 200 it closes the popup and reloads the comments.
     * Without a login it opens LoginActivity and leaves the popup open.
     */
    public void httpReply(final EditText etContent, final PopupWindow popupWindow, int position) {
        // getTxt returns the word list as one string whose entries are separated by "|".
        String[] sourceStrArray = getTxt().split("\\|");
        // 对象内容进行敏感词过滤
        String reply = etContent.getText().toString().trim();
        for (int i = 0; i < sourceStrArray.length; i++) {
            // Each entry found in the text is compiled as a regular expression, and every match of
            // it is replaced by "***".
            if (reply.contains(sourceStrArray[i])) {
                // 编译正则表达式
                Pattern pattern = Pattern.compile(sourceStrArray[i]);
                reply = pattern.matcher(reply).replaceAll("***");
                Log.v("===reply===", "reply=" + reply);
            }
        }

        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        String token = AppApplication.getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        if (uid != -1 && !TextUtils.isEmpty(token)) {
            map.put("sender", uid + "");
            map.put("token", token);
            map.put("receiver", list.get(position).getUid() + "");
            map.put("content", reply);
            // receiver is the uid of the comment's author, nid is the article and mrid is the
            // comment being answered.
            map.put("type", 2 + "");
            map.put("nid", articleId + "");
            map.put("mrid", list.get(position).getMrid() + "");

            HttpManager.postAsyn(com.jalnero.fengyun.http.HttpConstant.CREATEMESSAGE, new HttpManager.ResultCallback<CommonResponse>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(CommonResponse response) {
                    if (response != null && response.getStatus() == 200) {
                        popupWindow.dismiss();
                        // Reloading brings the reply counts and nested replies up to date with the
                        // server.
                        httpComment(articleId);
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
     * 评论列表
     */
    public void httpComment(int nid) {
        // Fetches the article's comments from COMMENTS and, on status 200, replaces the list's
        // contents and redraws; any other status or an error leaves the list as it was.
        Map<String, String> map_p = new HashMap<String, String>();
        map_p.put("aid", nid + "");
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        // "".trim() is just "", so this sends uid as a plain number, or "-1" when no login is
        // stored.
        map_p.put("uid", uid + "".trim());
        HttpManager.postAsyn(HttpConstant.COMMENTS, new HttpManager.ResultCallback<IndexNewsCommentResp>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(IndexNewsCommentResp response) {
                if (response != null && response.getStatus() == 200) {
                    // Refilled in place: the caller may hold the same list object.
                    list.clear();
                    list.addAll(response.getData());
                    notifyDataSetChanged();
                }
            }
        }, map_p);
    }

    /**
     * Reads the raw resource as UTF-8 and appends its lines one after another with nothing between
     * them.
     */
    public String getTxt() {
        InputStream inputStream = context.getResources().openRawResource(R.raw.mingan);
        InputStreamReader streamReader = null;
        try {
            streamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BufferedReader bufferedReader = new BufferedReader(streamReader);
        StringBuffer buffer = new StringBuffer("");
        String line;
        try {
            // Line breaks are dropped, so only a "|" inside the text separates entries; a line
            // break alone does not.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the reader and the resource stream it
                // wraps.
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }
}
