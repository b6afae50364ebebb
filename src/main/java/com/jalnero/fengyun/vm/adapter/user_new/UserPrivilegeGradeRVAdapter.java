/*
 * Shows a horizontal strip of grade cells in a RecyclerView. Each cell shows the grade's XP
 * threshold, a badge that is highlighted only for the current grade, and a progress bar toward the
 * next cell. The bars are filled from currentXPGrade and currentXP. When flag is 1, a selector
 * marker is drawn on the cell at isSelector. Tapping another cell reports its 1-based grade
 * through OnClickChangeGrade, moves isSelector and rebinds every cell. isSelector is the only
 * state that changes after construction, and it is shared between binding and the click listeners.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeGrade;

import java.util.List;

public class UserPrivilegeGradeRVAdapter extends RecyclerView
        .Adapter<UserPrivilegeGradeRVAdapter
        .MyViewHolder>
{

    private Context mContext;
    private List<UserPrivilegeGrade> mDatas;
    private LayoutInflater inflater;
    /**
     * Zero-based index of the cell that carries the selector marker. It is compared with adapter
     * positions, so grade 3 maps to index 2.
     */
    private int isSelector;
    private OnClickChangeGrade onClickChangeGrade;
    private int currentGrade; // 当前勋位
    private int currentXPGrade; // 当前能量值所在等级
    private int currentXP; // 当前的能量值
    private int flag; // 标记，1为勋位页


    /**
     * currentGrade and currentXPGrade are 1-based, while list positions are 0-based. mDatas is
     * expected to be ordered by ascending XP so that the differences between neighbouring entries
     * give each step's range.
     */
    public UserPrivilegeGradeRVAdapter(Context mContext, List<UserPrivilegeGrade> mDatas,
                                       int currentGrade, int currentXPGrade, int currentXP, int flag)
    {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(mContext);
        this.currentGrade = currentGrade;
        this.currentXP = currentXP;
        this.currentXPGrade = currentXPGrade;
        this.flag = flag;
        // 本次打开显示的当前勋位
        this.isSelector = this.currentGrade - 1;
    }


    @Override
    public int getItemCount()
    {
        // The cell count follows mDatas directly, so the list must not be null.
        return mDatas.size();
    }

    /**
     * Binds text colour, threshold text, selector, progress bar and badge for one cell. Because
     * holders are recycled, every visibility is set in both branches rather than only when it
     * changes.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        // 当前勋位里面勋位值字体为白颜色，其他为深灰色
        if (flag == 1)
        {
            holder.tvGrade.setTextColor(mContext.getResources().getColor(R.color.color_white));
        } else
        {
            holder.tvGrade.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

        // The XP threshold is shown as plain text by concatenating it with an empty string.
        holder.tvGrade.setText(mDatas.get(position).getXP() + "");
        // The selector marker is only managed on the grade page. On other pages ivSelector keeps
        // whatever visibility the layout gives it.
        if (flag == 1)
        {
            if (position == isSelector)
            {
                holder.ivSelector.setVisibility(View.VISIBLE);
            } else
            {
                holder.ivSelector.setVisibility(View.GONE);
            }
        }

        // 最后一个进度条隐藏
        if (mDatas.size() - 1 == position)
        {
            holder.pbGrade.setVisibility(View.GONE);
        } else
        {
            holder.pbGrade.setVisibility(View.VISIBLE);
        }
        // 设置勋位图片
        showGrade(holder, position);

        // 在position < currentXPGrade - 1情况下，进度条为满，即为currentXPGrade-1
        if (position < currentXPGrade)
        {
            if (position < currentXPGrade - 1)
            {
                // Any equal max and progress render as a full bar. currentXPGrade-1 is at least 1
                // here because position is at least 0.
                holder.pbGrade.setMax(currentXPGrade - 1);
                holder.pbGrade.setProgress(currentXPGrade - 1);
            } else
            {
                // 如果currentXPGrade为最大值，进度条仍然满
                if (currentXPGrade == mDatas.size())
                {
                    holder.pbGrade.setMax(currentXPGrade - 1);
                    holder.pbGrade.setProgress(currentXPGrade - 1);
                } else
                {
                    // 中间部分
                    int max = mDatas.get(currentXPGrade).getXP() - mDatas.get(currentXPGrade - 1).getXP();
                    int progress = currentXP - mDatas.get(currentXPGrade - 1).getXP();
                    holder.pbGrade.setMax(max);
                    holder.pbGrade.setProgress(progress);
                }
            }
        }

        if (flag == 1)
        {
            // A new listener is attached on every bind, replacing the one left on the recycled
            // holder.
            holder.llContent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // 如果不是当前选中的勋位被点击，则进行点击的操作。
                    if (position != isSelector)
                    {
                        // Reports the 1-based grade. The listener must have been set through
                        // setOnClickChangeGrade beforehand, because it is called without a null
                        // check.
                        onClickChangeGrade.onClickChangeGrade(position + 1);
                        isSelector = position;
                        // A full rebind is needed so that the previously selected cell also hides
                        // its marker. The badge highlight in showGrade still follows currentGrade,
                        // not the new selection.
                        notifyDataSetChanged();
                    }

                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.adapter_user_privilege_grade_gv_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Looks up the cell's child views once per inflated item so that later binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {

        LinearLayout llContent;
        ImageView ivGrade;
        TextView tvGrade;
        ImageView ivSelector;
        ProgressBar pbGrade;

        public MyViewHolder(View view)
        {
            super(view);
            llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            ivGrade = (ImageView) view.findViewById(R.id.iv_grade);
            tvGrade = (TextView) view.findViewById(R.id.tv_grade);
            ivSelector = (ImageView) view.findViewById(R.id.iv_selector);
            pbGrade = (ProgressBar) view.findViewById(R.id.pb_grade);
        }
    }

    /**
     * 设置勋位图片，当前勋位显示为选中图片
     */
    public void showGrade(MyViewHolder holder, int position)
    {
        // Picks the badge for positions 0 to 6. The true variant is used only where the position
        // equals currentGrade-1. For any position above 6, this method sets no image.
        switch (position)
        {
            case 0:
                if (currentGrade - 1 == 0)
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v1_true);
                } else
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v1_false);
                }
                break;
            case 1:
                if (currentGrade - 1 == 1)
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v2_true);
                } else
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v2_false);
                }
                break;
            case 2:
                if (currentGrade - 1 == 2)
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v3_true);
                } else
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v3_false);
                }
                break;
            case 3:
                if (currentGrade - 1 == 3)
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v4_true);
                } else
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v4_false);
                }
                break;
            case 4:
                if (currentGrade - 1 == 4)
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v5_true);
                } else
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v5_false);
                }
                break;
            case 5:
                if (currentGrade - 1 == 5)
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v6_true);
                } else
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v6_false);
                }
                break;
            case 6:
                if (currentGrade - 1 == 6)
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v7_true);
                } else
                {
                    holder.ivGrade.setBackgroundResource(R.mipmap.v7_false);
                }
                break;
        }
    }

    /**
     * The argument is the 1-based grade of the tapped cell, which is position+1.
     */
    public interface OnClickChangeGrade
    {
        public void onClickChangeGrade(int position);
    }

    public void setOnClickChangeGrade(OnClickChangeGrade onClickChangeGrade)
    {
        this.onClickChangeGrade = onClickChangeGrade;
    }

    /**
     * 控制进度条
     */
    public void showPb(int position, MyViewHolder holder)
    {
        // Sets a bar from currentGrade instead of currentXPGrade, using the same full-or-partial
        // rule as onBindViewHolder. Only currentGrade 1 and 2 are handled, and any other value
        // leaves the bar unchanged.
        switch (currentGrade)
        {
            case 1:
                // 未满一级，进度条走一级
                if (position < currentGrade)
                {
                    // 中间部分
                    int max = mDatas.get(currentGrade).getXP() - mDatas.get(currentGrade - 1).getXP();
                    holder.pbGrade.setMax(max);
                    holder.pbGrade.setProgress(currentXP - mDatas.get(currentGrade - 1).getXP());
                }
                break;
            case 2:
                // 之前等级的进度条为满，即为grade-1
                if (position < currentGrade)
                {
                    if (position < currentGrade - 1)
                    {
                        holder.pbGrade.setMax(currentGrade - 1);
                        holder.pbGrade.setProgress(currentGrade - 1);
                    } else
                    {
                        // 中间部分
                        int max = mDatas.get(currentGrade).getXP() - mDatas.get(currentGrade - 1).getXP();
                        int progress = currentXP - mDatas.get(currentGrade - 1).getXP();
                        holder.pbGrade.setMax(max);
                        holder.pbGrade.setProgress(progress);
                    }
                }
                break;
        }
    }
}
