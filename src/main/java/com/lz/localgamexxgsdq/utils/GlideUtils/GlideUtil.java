/*
 * Loads a URL into an ImageView through Glide, cropped to a circle.
 */
package com.lz.localgamexxgsdq.utils.GlideUtils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * 圆形加载图片；Activity 已销毁时跳过
     */
    public static void loadCircleBitmap(Context context, ImageView imageView, String url) {
        // Glide.with throws for a destroyed Activity, so calls made after destruction return early
        // instead of crashing.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
