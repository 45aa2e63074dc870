/*
 * A mutable pair: the lock kind of an item and whether it is unlocked. Both stay at 0 and false
 * until set.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 解锁点状态，由 LockPointsManager.checkUnLockStatus 给出
 */
public class LockPointBean {
    private int locktype;   // 0 不锁，1 看广告解锁，2 VIP解锁
    private boolean unlock; // 是否已解锁

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
