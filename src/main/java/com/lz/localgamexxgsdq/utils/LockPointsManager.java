/*
 * Singleton that decides whether a lock point is open and, when it is not, shows an
 * UnlockFloatView in the caller's container. An ad unlock for locktype 1 persists as a boolean
 * keyed by the lock id in the private "lock_points" file. VIP status comes from AccountManager.
 * checkUnLockStatus and unlockScene both go through isUnlock, so they apply the same rules.
 */
package com.lz.localgamexxgsdq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.lz.localgamexxgsdq.activity.Index.UnlockFloatView;
import com.lz.localgamexxgsdq.bean.LockPointBean;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;

/**
 * 解锁点。locktype：0 免费；1 看过一次视频后永久解锁，或 VIP；2 只有 VIP 可用。
 * 解锁点 id 如 "unlock_gushi_12"。
 */
public class LockPointsManager {
    private static final String PREFS_NAME = "lock_points";

    private static LockPointsManager instance;
    private Context mContext;
    private SharedPreferences mSp;

    private LockPointsManager(Context context) {
        mContext = context.getApplicationContext();
        mSp = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LockPointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockPointsManager(context);
        }
        return instance;
    }

    public LockPointBean checkUnLockStatus(String lockId, int locktype) {
        LockPointBean lockPointBean = new LockPointBean();
        lockPointBean.setLocktype(locktype);
        lockPointBean.setUnlock(isUnlock(lockId, locktype));
        return lockPointBean;
    }

    /**
     * 已解锁直接回调；否则在 floatContainer 里显示解锁浮层，成功后记下解锁（类型 1）再回调
     */
    public void unlockScene(final String unlockScene, String tiliScene, FrameLayout floatContainer,
                            final int locktype, final IUnlockSuccess unlockSuccess) {
        // When the point is already open (locktype 0, a stored locktype 1 id, or a VIP user), the
        // callback runs at once with status 0 and no float view is shown.
        if (isUnlock(unlockScene, locktype)) {
            unlockSuccess.onSuccess(0);
            return;
        }
        UnlockFloatView unlockFloatView;
        // Locktype 1 gets the ad-or-VIP float and is told the scene; every other type gets the
        // VIP-only float.
        if (locktype == 1) {
            unlockFloatView = new UnlockFloatView(floatContainer.getContext(), UnlockFloatView.UnlockFloatType.AD_VIP);
            unlockFloatView.setUnlockScene(unlockScene);
        } else {
            unlockFloatView = new UnlockFloatView(floatContainer.getContext(), UnlockFloatView.UnlockFloatType.VIP);
        }
        unlockFloatView.setUnlockSuccess(new IOnSuccess() {
            @Override
            public void success() {
                // Only locktype 1 is stored, so any other unlock lasts only while VIP status does.
                // Example: "unlock_gushi_12" with locktype 1 is saved as true here, and later
                // calls skip the float.
                if (locktype == 1) {
                    mSp.edit().putBoolean(unlockScene, true).apply();
                }
                unlockSuccess.onSuccess(0);
            }
        });
        FloatShowUtil.ShowFC(floatContainer, unlockFloatView);
    }

    private boolean isUnlock(String lockId, int locktype) {
        if (locktype == 0) {
            return true;
        }
        if (locktype == 1 && mSp.getBoolean(lockId, false)) {
            return true;
        }
        // Reached for a locktype 1 point not yet stored and for any type other than 0 and 1.
        return AccountManager.getInstance(mContext).canUseVip();
    }

    public interface IUnlockSuccess {
        void onSuccess(int status);
    }
}
