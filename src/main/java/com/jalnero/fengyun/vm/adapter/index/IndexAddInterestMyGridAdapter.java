package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.index.IndexAddInterest;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of one interest category. Words I have are marked; a tap on a marked word reports
 * onDeleteInterest, on another word onAddInterest, each with the word's iid, and flips the mark.
 */
public class IndexAddInterestMyGridAdapter extends CommonAdapter<IndexAddInterest> {

    private final List<String> myIids = new ArrayList<>();
    private OnClickInterest onClickInterest;

    /**
     * @param myIids the iids I have, or null for none
     */
    public IndexAddInterestMyGridAdapter(Activity activity, List<IndexAddInterest> list, List<String> myIids) {
        super(activity, list);
        if (myIids != null) {
            this.myIids.addAll(myIids);
        }
    }

    public void setOnClickInterest(OnClickInterest onClickInterest) {
        this.onClickInterest = onClickInterest;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_index_word, parent, false);
        }
        final IndexAddInterest interest = list.get(position);
        final String iid = String.valueOf(interest.getIid());
        TextView tvName = get(convertView, R.id.tv_name);
        ImageView ivMark = get(convertView, R.id.iv_mark);
        tvName.setText(interest.getName());
        ivMark.setImageResource(R.mipmap.selector_true);
        ivMark.setVisibility(myIids.contains(iid) ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myIids.remove(iid)) {
                    if (onClickInterest != null) {
                        onClickInterest.onDeleteInterest(interest.getIid());
                    }
                } else {
                    myIids.add(iid);
                    if (onClickInterest != null) {
                        onClickInterest.onAddInterest(interest.getIid());
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Taps on a word; the argument is the word's iid.
     */
    public interface OnClickInterest {
        void onDeleteInterest(int position);

        void onAddInterest(int position);
    }
}
