/*
 * Shows a feedback conversation using two row layouts chosen by each UserFeedback's type: type 1
 * gets the right-side layout and type 2 the left-side one. getItemViewType reads that type, and
 * getViewTypeCount tells the list how many kinds of recycled views to keep apart. getView inflates
 * a layout with a holder on first use, later takes the holder back from the view's tag, and then
 * binds the avatar and text.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.UserFeedback;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

    private Context context;
    private List<UserFeedback> list;

    public FeedbackListAdapter(Context context, List<UserFeedback> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so an item's id changes whenever the list is reordered.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The list recycles views separately per type, so a convertView passed back for this
        // position was built for the same type, and its tag holds the matching holder class.
        return list.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // The count must cover every value getItemViewType returns, so types are expected in 0..2;
        // only 1 and 2 have layouts below.
        return 3;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolderLeft holdLeft = null;
        ViewHolderRight holdRight = null;

        // The type is read once and drives all three switches, so creation, reuse and binding
        // always agree on which holder is in use.
        int type = getItemViewType(i);
        if (view == null) {
            switch (type) {
                case 1:// 右边
                    holdRight = new ViewHolderRight();
                    // View.inflate with no parent means the root layout params from the XML are
                    // not resolved against the list.
                    view = View.inflate(context, R.layout.adapter_feedback_lv_right, null);
                    holdRight.sdvHead = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
                    holdRight.tvContent = (TextView) view.findViewById(R.id.tv_content);
                    view.setTag(holdRight);
                    break;

                case 2:// 左边
                    holdLeft = new ViewHolderLeft();
                    view = View.inflate(context, R.layout.adapter_feedback_lv_left, null);
                    holdLeft.sdvHead = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
                    holdLeft.tvContent = (TextView) view.findViewById(R.id.tv_content);
                    holdLeft.llMain = (LinearLayout) view.findViewById(R.id.ll_main);
                    view.setTag(holdLeft);
                    break;
            }
        } else {
            switch (type) {
                case 1:// 右边
                    holdRight = (ViewHolderRight) view.getTag();
                    break;

                case 2:// 左边
                    holdLeft = (ViewHolderLeft) view.getTag();
                    break;
            }
        }

        switch (type) {
            case 1:// 右边
                // The avatar string is parsed into a Uri for the Fresco view; Uri.parse throws on
                // a null string, so every item needs an avatar value.
                holdRight.sdvHead.setImageURI(Uri.parse(list.get(i).getAvatar()));
                holdRight.tvContent.setText(list.get(i).getContent());
                break;

            case 2:// 左边
                holdLeft.sdvHead.setImageURI(Uri.parse(list.get(i).getAvatar()));
                holdLeft.tvContent.setText(list.get(i).getContent());
                break;
        }
        return view;
    }

    /**
     * 问答格式布局
     */
    class ViewHolderLeft {
        SimpleDraweeView sdvHead;
        TextView tvContent;
        LinearLayout llMain;
    }

    /**
     * 答复消息布局
     */
    class ViewHolderRight {
        SimpleDraweeView sdvHead;
        TextView tvContent;
    }
}
