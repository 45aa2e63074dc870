/*
 * Shows a horizontally paged deck of poem cards taken from SckManager, opened at that manager's
 * stored position. Scrolling keeps mIntCurrentPositon on the snapped card and refreshes the switch
 * label and lock icon for it. The switch and dictation buttons both go through unlockGushiAndThen
 * first and only act once LockPointsManager reports success. Dictation also needs "tl_moxie"
 * energy from TiliManager before gotoMoxie launches MoxieActivity with the card serialized as
 * JSON.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Index.NoTiliFloatView;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.bean.LockPointBean;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.TiliManager;
import com.lz.localgamexxgsdq.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SckActivity extends BaseActivity {

	private List<GushiBean> mListGushi = new ArrayList<GushiBean>();
	private RecyclerView recyclerview_cards;
	private SckCardAdapter mAdapter_cards;
	private TextView btn_switch;
	private ImageView iv_moxie_lock;
	/**
	 * Index of the snapped card, set only in onScrolled; every click handler and gotoMoxie read
	 * the card from this index, so it starts at 0 until a scroll event occurs.
	 */
	private int mIntCurrentPositon;
	private FrameLayout fl_float;
	private String tiliScene = "tl_moxie";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sck);
		initView();
	}

	private void initView() {

		fl_float = findViewById(R.id.fl_float);

		findViewById(R.id.iv_back).setOnClickListener(mClickListener);

		btn_switch = findViewById(R.id.btn_switch);
		btn_switch.setOnClickListener(mClickListener);

		findViewById(R.id.btn_moxie).setOnClickListener(mClickListener);

		iv_moxie_lock = findViewById(R.id.iv_moxie_lock);

		mListGushi = SckManager.getInstance(this).getmListGushi();
		int position = SckManager.getInstance(this).getPosition();
		// With no poems the screen shows a toast and closes, returning before the RecyclerView is
		// set up, so no click can index into an empty list.
		if (mListGushi == null || mListGushi.size() == 0) {
			ToastUtils.showShortToast("未找到古诗");
			finish();
			return;
		}

		// Each bean's position is overwritten with its list index.
		for (int i = 0; i < mListGushi.size(); i++) {
			mListGushi.get(i).setPosition(i);
		}
		recyclerview_cards = findViewById(R.id.recyclerview_cards);
		recyclerview_cards.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		mAdapter_cards = new SckCardAdapter(this, R.layout.item_sck_info, mListGushi);

		recyclerview_cards.setAdapter(mAdapter_cards);
		final PagerSnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(recyclerview_cards);

		OverScrollDecoratorHelper.setUpOverScroll(recyclerview_cards, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
		// Track the snapped card and update the switch button and lock icon for it
		recyclerview_cards.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// PagerSnapHelper's snap view is the card that will settle in place, so the index
				// follows the card being paged to.
				View centerView = snapHelper.findSnapView(recyclerView.getLayoutManager());
				if (centerView != null) {
					mIntCurrentPositon = recyclerView.getLayoutManager().getPosition(centerView);
					GushiBean gushiBean = mListGushi.get(mIntCurrentPositon);
					// The label names the other mode: a card showing its translation offers "原",
					// otherwise "译".
					if (gushiBean.isSwithToYiWen()) {
						btn_switch.setText("原");
					} else {
						btn_switch.setText("译");
					}

					refreshLockStatus(gushiBean);
				}
			}
		});
		// Jumps without animation to the position SckManager stored; if that index is out of range
		// the RecyclerView does not move.
		recyclerview_cards.scrollToPosition(position);

	}

	// Lock types: 0 = none, 1 = ad unlock, 2 = VIP unlock
	private void refreshLockStatus(GushiBean gushiBean) {
		// The lock key is "unlock_gushi_" plus the poem id, the same key unlockGushiAndThen passes
		// to unlockScene, so an unlock there is seen here.
		LockPointBean lockPointBean = LockPointsManager.getInstance(this)
				.checkUnLockStatus("unlock_gushi_" + gushiBean.getGsid(), gushiBean.getLocktype());

		// An unlocked type 1 or 2 hides the icon, a locked one shows the ad or VIP image, and any
		// other type leaves the icon as it was.
		if (lockPointBean.getLocktype() == 0) {
			iv_moxie_lock.setVisibility(View.GONE);
		} else if (lockPointBean.getLocktype() == 1) {
			if (lockPointBean.isUnlock()) {
				iv_moxie_lock.setVisibility(View.GONE);
			} else {
				iv_moxie_lock.setVisibility(View.VISIBLE);
				iv_moxie_lock.setImageResource(R.mipmap.lock_ad);
			}
		} else if (lockPointBean.getLocktype() == 2) {
			if (lockPointBean.isUnlock()) {
				iv_moxie_lock.setVisibility(View.GONE);
			} else {
				iv_moxie_lock.setVisibility(View.VISIBLE);
				iv_moxie_lock.setImageResource(R.mipmap.lock_vip);
			}
		}

	}

	@Override
	protected void onPageViewClick(View v) {
		// Repeated taps that AntiShake catches are dropped.
		if (mAntiShake.check(v))
			return;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_switch:
			final GushiBean gushiBean = mListGushi.get(mIntCurrentPositon);

			unlockGushiAndThen(gushiBean, new IOnSuccess() {
				@Override
				public void success() {
					// The flag flips only after the unlock succeeds, and notifyDataSetChanged
					// redraws the cards so they show the new mode.
					if (gushiBean.isSwithToYiWen()) {
						btn_switch.setText("译");
						gushiBean.setSwithToYiWen(false);
					} else {
						btn_switch.setText("原");
						gushiBean.setSwithToYiWen(true);
					}
					mAdapter_cards.notifyDataSetChanged();
				}
			});

			break;
		case R.id.btn_moxie:
			final GushiBean gushiBean2 = mListGushi.get(mIntCurrentPositon);
			unlockGushiAndThen(gushiBean2, new IOnSuccess() {
				@Override
				public void success() {
					startMoxie();
				}
			});

			break;
		}
	}

	private void startMoxie() {
		// Without energy for this scene a NoTiliFloatView is shown in fl_float; its success
		// callback still reaches gotoMoxie, while close does nothing.
		if (!TiliManager.getInstance(SckActivity.this).hasTili(tiliScene)) {
			NoTiliFloatView noTiliFloatView = new NoTiliFloatView(SckActivity.this);
			noTiliFloatView.setTiliScene(tiliScene, "今日默写次数已用完", "今日练习次数已用完", false);
			noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
				@Override
				public void success() {
					gotoMoxie();
				}

				@Override
				public void close() {

				}
			});
			FloatShowUtil.ShowFC(fl_float, noTiliFloatView);
		} else {
			gotoMoxie();
		}
	}

	private void gotoMoxie() {
		GushiBean gushiBean = mListGushi.get(mIntCurrentPositon);
		// The whole bean is sent to MoxieActivity as JSON under "gs_data", including its position
		// and translation flag.
		String gs_data = mGson.toJson(gushiBean);
		Intent intent = new Intent(SckActivity.this, MoxieActivity.class);
		intent.putExtra("gs_data", gs_data);
		SckActivity.this.startActivity(intent);
	}

	private void unlockGushiAndThen(final GushiBean gushiBean, final IOnSuccess onSuccess) {

		// Unlocking reuses the per-poem key and always uses the "tl_moxie" scene. On success the
		// cards and lock icon are refreshed before the caller's action runs, so they already show
		// the unlocked state.
		LockPointsManager.getInstance(this)
				.unlockScene("unlock_gushi_" + gushiBean.getGsid(), "tl_moxie", fl_float,
						gushiBean.getLocktype(), new LockPointsManager.IUnlockSuccess() {
							@Override
							public void onSuccess(int nowTimes) {
								mAdapter_cards.notifyDataSetChanged();
								refreshLockStatus(gushiBean);
								if (onSuccess != null) {
									onSuccess.success();
								}
							}
						});

	}

	/**
	 * Runs the same unlock flow with an empty follow-up, so success only refreshes the cards and
	 * lock icon.
	 */
	public void unlockGushi(final GushiBean gushiBean) {
		unlockGushiAndThen(gushiBean, new IOnSuccess() {
			@Override
			public void success() {
			}
		});
	}

}
