/*
 * Builds the user page as a fragment: it inflates its layout, finds the profile header, income
 * tiles, advert pager and menu entries, then fills the header image and a three-page advert
 * carousel. Each entry's click opens its own screen, and the last seven first check
 * RuntimeHelper's login state. A Handler loop drives the carousel: initData posts message 1,
 * handleMessage advances the pager and posts the next message, and onDestroyView removes pending
 * messages so the loop stops with the view.
 */
package com.jalnero.fengyun.vm.user_new;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.adapter.user_new.UserAdvViewPagerAdapter;
import com.jalnero.fengyun.vm.user.FeedbackActivity2;
import com.jalnero.fengyun.vm.user.InviteCodeActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jalnero.fengyun.vm.user.MyCollectActivity;
import com.jalnero.fengyun.vm.user.PersonalActivity;
import com.jalnero.fengyun.vm.user.ReadHistoryActivity;
import com.jalnero.fengyun.vm.user.SettingActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Fragment
 */

public class UserFragment2 extends BaseFragment {
	private FrameLayout flPerson;
	private RelativeLayout rlMessage;
	private SimpleDraweeView sdvHead;
	private RelativeLayout rlTotalIncome;
	private RelativeLayout rlTodayIncome;
	private RelativeLayout rlPrenticeReward;

	/**
	 * The advert pager and its dot indicator; the indicator follows the pager once initData binds
	 * them.
	 */
	private ViewPager vpAdv;
	private CirclePageIndicator circlePageIndicator;

	private FrameLayout flExchangeCenter;
	private RelativeLayout rlTaskCenter;
	private RelativeLayout rlIncomeDetail;
	private FrameLayout flMakeMoneySkill;
	private FrameLayout flInviteFriend;
	private FrameLayout flInviteCode;
	private FrameLayout flAddInviteCode;
	private FrameLayout flFeedback;
	private FrameLayout flMyCollect;
	private FrameLayout flReadHistory;
	private FrameLayout flSetting;

	@Override
	public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with attachToRoot false, so the container only supplies layout parameters and
		// the fragment machinery adds the view itself.
		return inflater.inflate(R.layout.fragment_user2, container, false);
	}

	@Override
	public void initBoot() {

	}

	@Override
	public void initViews() {
		flPerson = findView(R.id.fl_person);
		rlMessage = findView(R.id.rl_message);
		sdvHead = findView(R.id.sdv_head);
		rlTotalIncome = findView(R.id.rl_total_income);
		rlTodayIncome = findView(R.id.rl_today_income);
		rlPrenticeReward = findView(R.id.rl_prentice_reward);

		vpAdv = findView(R.id.vp_adv);
		circlePageIndicator = findView(R.id.circle_page_indicator);

		flExchangeCenter = findView(R.id.fl_exchange_center);
		rlTaskCenter = findView(R.id.rl_task_center);
		rlIncomeDetail = findView(R.id.rl_income_detail);
		flMakeMoneySkill = findView(R.id.fl_make_money_skill);
		flInviteFriend = findView(R.id.fl_invite_friend);
		flInviteCode = findView(R.id.fl_invite_code);
		flAddInviteCode = findView(R.id.fl_add_invite_code);
		flFeedback = findView(R.id.fl_feedback);
		flMyCollect = findView(R.id.fl_my_collect);
		flReadHistory = findView(R.id.fl_read_history);
		flSetting = findView(R.id.fl_setting);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		sdvHead.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=395920684,863299018&fm=21&gp=0.jpg"));

		// The three picture addresses become the three carousel pages, indexed 0 to 2.
		// handleMessage wraps at index 2, so its bound matches the size of this list.
		List<String> list = new ArrayList<>();
		list.add("http://img2.imgtn.bdimg.com/it/u=395920684,863299018&fm=21&gp=0.jpg");
		list.add("http://scimg.jb51.net/allimg/160815/103-160Q509544OC.jpg");
		list.add("http://pic36.nipic.com/20131128/11748057_141932278338_2.jpg");
		UserAdvViewPagerAdapter adapter = new UserAdvViewPagerAdapter(activity, list);
		vpAdv.setAdapter(adapter);
		// The indicator is bound after the adapter is set, because this indicator's setViewPager
		// needs the pager to already have an adapter.
		circlePageIndicator.setViewPager(vpAdv);
		// Starts the carousel: the first advance comes 2000 ms after initData, and later ones come
		// every 4000 ms from handleMessage.
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void initEvents() {
		// The first nine entries, down to the money-skill one, open their screens without a login
		// check.
		flPerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(PersonalActivity.class);
			}
		});

		rlMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UserMessageActivity.class);
			}
		});

		rlTotalIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The rank screen reads "name": 1 here asks for the total-income board, and the
				// today tile below sends 0.
				bundle.putInt("name", 1);
				startActivity(UserIncomeRankActivity.class, bundle);
			}
		});

		rlTodayIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("name", 0);
				startActivity(UserIncomeRankActivity.class, bundle);
			}
		});

		rlPrenticeReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UserPrenticeRewardActivity.class);
			}
		});

		flExchangeCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UserExchangeCenterActivity.class);
			}
		});

		rlTaskCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UserTaskCenterActivity.class);
			}
		});

		rlIncomeDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UserIncomeDetailActivity.class);
			}
		});

		flMakeMoneySkill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UserMakeMoneySkillActivity.class);
			}
		});

		flInviteFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This entry and the six after it need a login. When isLogin() is false, they
				// open LoginActivity instead of their target screen.
				if(RuntimeHelper.getInstance().isLogin()) {
					startActivity(UserInviteFriendActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});

		flInviteCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RuntimeHelper.getInstance().isLogin()) {
					startActivity(InviteCodeActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});

		flAddInviteCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RuntimeHelper.getInstance().isLogin()) {
					startActivity(UserAddInviteCodeActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});

		flFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RuntimeHelper.getInstance().isLogin()) {
					startActivity(FeedbackActivity2.class, 1);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});

		flMyCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RuntimeHelper.getInstance().isLogin()) {
					startActivity(MyCollectActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});

		flReadHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RuntimeHelper.getInstance().isLogin()) {
					startActivity(ReadHistoryActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});

		flSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RuntimeHelper.getInstance().isLogin()) {
					startActivity(SettingActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});
	}

	@Override
	public Class<?> getClazz() {
		return UserFragment2.class;
	}

	@Override
	public void onDestroyView() {
		// Removing message 1 before the view is torn down ends the loop. Otherwise a pending
		// message would keep moving vpAdv and posting new messages after the view is gone.
		handler.removeMessages(1);
		super.onDestroyView();
	}

	///////////////////////////////////////////////////////////////////////////////////
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Worked cycle: from page 0 it moves to 1, from 1 to 2, and from 2 back to 0. This
				// makes the carousel loop over the three pages instead of stopping at the last.
				if (vpAdv.getCurrentItem() == 2) {
					vpAdv.setCurrentItem(0);
				} else {
					vpAdv.setCurrentItem(vpAdv.getCurrentItem() + 1);
				}
				// Each handled message schedules the next one 4000 ms later, which keeps the loop
				// running until onDestroyView removes it.
				handler.sendEmptyMessageDelayed(1, 4000);
			}
		}
	};
}
