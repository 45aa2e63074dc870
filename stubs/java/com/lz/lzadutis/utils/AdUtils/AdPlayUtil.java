// Stand-in for com.lz.lzadutis.utils.AdUtils.AdPlayUtil (a private ad library no registry serves). Ads
// are not rebuilt: own code written from this app's calls, which reports every rewarded ad as shown and
// then watched to the end, on the main thread.
package com.lz.lzadutis.utils.AdUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

public class AdPlayUtil {

    public interface AdPlayStatus {
        void playShow(AdShowBean adShowBean);

        void playSuccess(AdSuccessBean adSuccessBean);

        void playFailed(AdErrorBean adErrorBean);
    }

    /** Plays a rewarded video ad for adScene: playShow, then playSuccess, posted on the main thread. */
    public static void playJlAd(Context context, String adScene, final AdPlayStatus adPlayStatus) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adPlayStatus.playShow(new AdShowBean());
                adPlayStatus.playSuccess(new AdSuccessBean());
            }
        });
    }
}
