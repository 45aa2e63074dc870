/*
 * No-argument success callback; LockPointsManager hands one to UnlockFloatView.
 */
package com.lz.localgamexxgsdq.interfac;

public interface IOnSuccess {
    void success();
}
