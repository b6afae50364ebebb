/*
 * Renders one calendar grid cell per DateEntity from the list given to setDateList. Each cell
 * shows the day number. Today is highlighted only when it falls in the shown month. Days whose
 * number matches the last two characters of any mdata string get a marked background and white
 * text. Days outside the shown month get grey text.
 */
package com.jalnero.fengyun.vm.user.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
    private int clickTemp;
    private Context mContext;
    private List<DateEntity> mDataList;
    private Resources mRes;
    private String[] mdata;
    private int temp;

    private String strData;
    private int dateNumber;

    public CalendarGridViewAdapter(Context context, Resources res, String[] mdata) {
        this.clickTemp = -1;
        this.mContext = context;
        this.mRes = res;
        this.mdata = mdata;
    }

    public void setDateList(List<DateEntity> list) {
        this.mDataList = list;
    }

    public int getCount() {
        // Until setDateList supplies a list, the grid has no cells.
        return this.mDataList == null ? 0 : this.mDataList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setSeclection(int position) {
        this.clickTemp = position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated for each position, so no background or colour from an earlier
        // cell carries over.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.calendar_item_layout, null);
        TextView textView = (TextView) layout.findViewById(R.id.calendar_item_tv_day);
        if (this.mDataList != null) {
            textView.setText("" + this.mDataList.get(position).day);
            if (!TextUtils.equals("周六", this.mDataList.get(position).weekDay) && TextUtils.equals("周日", this.mDataList.get(position).weekDay)) {
            }
            // Both flags must hold, so a leading or trailing day from a neighbouring month is
            // never styled as today.
            if (mDataList.get(position).isNowDate && mDataList.get(position).isSelfMonthDate) {
                textView.setBackgroundResource(R.mipmap.user_task_calendar_today);
                textView.setTextColor(mRes.getColor(R.color.color_45c717));
            }
            if (mdata != null) {
                if (mdata.length > 0)
                    for (int i = 0; i < mdata.length; i++) {
                        strData = mdata[i];
                        // Only the last two characters count as the day. A string ending in 07
                        // gives 7. parseInt throws NumberFormatException if those characters are
                        // not digits.
                        strData = strData.substring(strData.length() - 2);
                        dateNumber = Integer.parseInt(strData);

                        // This runs after the today styling, so a marked day that is also today
                        // shows the marked background and white text.
                        if (mDataList.get(position).day == dateNumber && mDataList.get(position).isSelfMonthDate) {
                            textView.setBackgroundResource(R.mipmap.user_task_calendar_bg);
                            textView.setTextColor(mRes.getColor(R.color.color_white));
                        }
                    }

            }
            // Applied last, this grey overrides any earlier text colour. The two styles above only
            // apply to in-month days, so only the default style is overridden here.
            if (!this.mDataList.get(position).isSelfMonthDate) {
                textView.setTextColor(this.mRes.getColor(R.color.dark_grey));
            }
            // The DateEntity is stored on the view so code holding the cell can read its date.
            layout.setTag(this.mDataList.get(position));
        }
        return layout;
    }
}
