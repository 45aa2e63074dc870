/*
 * A process-wide singleton that hands a poem list and a start index to SckActivity. openSckPage
 * stores both and starts that activity from the Activity last given to getInstance, and the
 * getters return what was stored.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgamexxgsdq.bean.GushiBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SckManager {
    private static SckManager instance;

    private WeakReference<Activity> activity;
    private List<GushiBean> mListGushi = new ArrayList<>();
    private int position = 0;

    /**
     * Each call keeps the Activity passed, weakly, so openSckPage starts from the caller and a
     * closed screen is not held.
     */
    public static SckManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new SckManager(activity);
        }
        instance.activity = new WeakReference<>(activity);
        return instance;
    }

    private SckManager(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * The list is kept by reference, not copied, and the weakly held Activity must still exist
     * when this runs.
     */
    public void openSckPage(List<GushiBean> listGushi, int initPosition) {
        this.mListGushi = listGushi;
        this.position = initPosition;

        Intent intent = new Intent(activity.get(), SckActivity.class);
        activity.get().startActivity(intent);
    }

    public List<GushiBean> getmListGushi() {
        return mListGushi;
    }

    public int getPosition() {
        return position;
    }
}
