/*
 * Shows RankBomClassifyResp names in a grid inside a full-width drop-down popup under an anchor
 * view, with the name equal to flagName in the highlight colour. showView inflates the content,
 * creates and shows the PopupWindow, then attaches the listeners. Tapping a cell reports its
 * position to the callback and dismisses the popup. Every dismissal, by tap or touch outside,
 * calls isShow. Both listeners use popWindowCallBack without a null check, so setPopWindowBottom
 * must run before the user can touch the popup.
 */
package com.jalnero.fengyun.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.ViewHolder;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.rank.RankBomClassifyResp;

import java.util.List;

public class RankGridPopWindow {
    private Context context;
    private View popBmView, popParentBmView;
    private LayoutInflater inflater;
    private GridView gvPopBm;
    private PopupWindow popupWindow;
    private PopWindowBmAdapter bmAdapter;
    private List<RankBomClassifyResp> dataList;
    private PopWindowCallBack popWindowCallBack;
    private String flagName;


    public RankGridPopWindow(Context context, List<RankBomClassifyResp> mList, String flagName) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = mList;
        this.context = context;
        this.flagName = flagName;
    }

    /**
     * Each call inflates new content and replaces popupWindow, so a window shown by an earlier
     * call is no longer reachable from this object.
     */
    public void showView(View popBmView) {
        this.popParentBmView = popBmView;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        popBmView = inflater.inflate(R.layout.pop_rank_gv, null);
        gvPopBm = (GridView) popBmView.findViewById(R.id.gv_rank_pop);

    }

    private void initData() {
        // Spans the full width and sizes its height to the grid content.
        popupWindow = new PopupWindow(popBmView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        bmAdapter = new PopWindowBmAdapter();
        gvPopBm.setAdapter(bmAdapter);
        // A non-null background together with outside-touchable and focusable lets a touch outside
        // the popup or the back key dismiss it, which also reaches onDismiss.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(popParentBmView);
    }

    private void initEvent() {
        gvPopBm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every cell is reported, the one matching flagName included; the adjacent list
                // popup differs here.
                popWindowCallBack.setCallBack(position);
                popupWindow.dismiss();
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
     * Returns this so a caller can chain it, for example new RankGridPopWindow(ctx, list,
     * name).setPopWindowBottom(cb).showView(anchor).
     */
    public RankGridPopWindow setPopWindowBottom(PopWindowCallBack popWindowCallBack) {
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
            // Returns the position rather than the data entry; nothing here reads getItem.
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
            tvPopBottom.setText(dataList.get(position).getName());
            // A null flagName highlights nothing. The else branch resets the colour because a
            // recycled row may still carry the highlight from an earlier position.
            if (flagName != null && flagName.equals(dataList.get(position).getName())) {
                tvPopBottom.setTextColor(context.getResources().getColor(R.color.color_45c717));
            } else {
                tvPopBottom.setTextColor(context.getResources().getColor(R.color.color_323232));
            }
            return convertView;
        }
    }
}
