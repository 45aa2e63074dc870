/*
 * Per-instance click throttle keyed weakly by target, so entries for collected views drop out of
 * the map.
 */
package com.lz.localgamexxgsdq.utils.ShakeUtils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防抖：同一个 View 在 500 毫秒内的再次点击返回 true（丢弃），其它 View 不受影响。
 */
public class AntiShake {
    private static final long INTERVAL = 500;
    private Map<Object, Long> mMapLastClick = new WeakHashMap<>();

    public boolean check(Object target) {
        long now = SystemClock.uptimeMillis();
        Long last = mMapLastClick.get(target);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        // Only accepted clicks refresh the time: taps at 0, 300 and 600 ms return false, true,
        // false.
        mMapLastClick.put(target, now);
        return false;
    }
}
