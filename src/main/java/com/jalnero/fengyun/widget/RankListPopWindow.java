/*
 * Shows a list of strings in a drop-down popup under an anchor view, sized to its content, with
 * the entry equal to flagName in the highlight colour. The call order in showView and the callback
 * rules match RankGridPopWindow. Tapping the entry already equal to flagName does nothing and
 * leaves the popup open. Any other tap reports its position and dismisses, and every dismissal
 * calls isShow.
 */
package com.jalnero.fengyun.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.ViewHolder;

import com.jalnero.fengyun.R;

import java.util.List;

public class RankListPopWindow {
    private Context context;
    private View popBmView, popParentBmView;
    private LayoutInflater inflater;
    private ListView lvPopBm;
    private PopupWindow popupWindow;
    private PopWindowBmAdapter bmAdapter;
    private List<String> dataList;
    private PopWindowCallBack popWindowCallBack;
    private String flagName;


    public RankListPopWindow(Context context, List<String> mList, String flagName) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = mList;
        this.flagName = flagName;
    }

    /**
     * Each call inflates new content and a new PopupWindow, replacing the reference to any earlier
     * one.
     */
    public void showView(View popBmView) {
        this.popParentBmView = popBmView;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        popBmView = inflater.inflate(R.layout.pop_rank_lv, null);
        lvPopBm = (ListView) popBmView.findViewById(R.id.lv_rank_pop);

    }

    private void initData() {
        // Both sizes wrap the list content, unlike the grid popup, which spans the full width.
        popupWindow = new PopupWindow(popBmView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        bmAdapter = new PopWindowBmAdapter();
        lvPopBm.setAdapter(bmAdapter);
        // The background is what lets the outside-touchable and focusable settings dismiss the
        // popup on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(popParentBmView);
    }

    private void initEvent() {
        lvPopBm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With list ["A", "B"] and flagName "B", tapping position 1 is ignored and the
                // popup stays open. Tapping position 0 reports 0 and closes it. A null flagName
                // matches no entry, so every tap is reported.
                if (!dataList.get(position).equals(flagName)) {
                    popWindowCallBack.setCallBack(position);
                    popupWindow.dismiss();
                }

            }
        });
        //PopupWindow消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindowCallBack.isShow();
            }
        });
    }

    public interface PopWindowCallBack {
        void setCallBack(int position);

        void isShow();
    }

    /**
     * Must run before showView's popup can be touched, because both listeners call the callback
     * without a null check; it returns this for chaining.
     */
    public RankListPopWindow setPopWindowBottom(PopWindowCallBack popWindowCallBack) {
        this.popWindowCallBack = popWindowCallBack;
        return this;
    }

    private class PopWindowBmAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_pop_bottom, null);
            }
            TextView tvPopBottom = ViewHolder.get(convertView, R.id.tv_pop_bottom);
            tvPopBottom.setText(dataList.get(position));
            // The else branch matters: a reused row may still carry the highlight colour from
            // another position.
            if (dataList.get(position).equals(flagName)) {
                tvPopBottom.setTextColor(context.getResources().getColor(R.color.color_45c717));
            } else {
                tvPopBottom.setTextColor(context.getResources().getColor(R.color.color_323232));
            }
            return convertView;
        }
    }
}
