/*
 * A full-size overlay that shares the app to WeChat as a webpage link. The constructor inflates
 * the layout and wires the backdrop, the close button and the two share buttons to one listener.
 * After the AntiShake check, that listener either closes the overlay or calls shareToWx with the
 * friend-chat or timeline scene. shareToWx checks that WeChat is installed, registers the app id,
 * builds a message titled with the app name plus a description string, sends it and closes.
 * Closing hides and empties the parent container, so the overlay expects to sit alone in a
 * dedicated container.
 */
package com.lz.localgamexxgsdq.activity.Mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享弹窗：把应用以网页的形式分享到微信好友或朋友圈
 */
public class ShareFloatView extends FrameLayout {
    /**
     * 快速点击屏蔽
     */
    public AntiShake mAntiShake = new AntiShake();
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    public ShareFloatView(Context context) {
        // Passes null attrs and style 0, so no XML attributes apply to this overlay.
        this(context, null, 0);
    }

    public ShareFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_share_float, null);
        // The layout is inflated without a root, then added matching parent in both directions, so
        // it covers the whole overlay.
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.fl_root).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_close).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_share_friend).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_share_timeline).setOnClickListener(mClickListener);
    }

    private void Close() {
        // Closing acts on the parent, not on this view. The parent is hidden and emptied, which
        // also detaches the overlay. If the overlay is already detached, nothing happens.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.setVisibility(GONE);
            viewGroup.removeAllViews();
        }
    }

    /**
     * 分享到微信
     *
     * @param scene 好友会话或朋友圈
     */
    private void shareToWx(int scene) {
        //检查是否安装微信
        if (!ApkFile.isAPKinstall(getContext(), "com.tencent.mm")) {
            // The package check runs first, then the SDK's own check below. Either failure shows
            // the same toast and sends nothing.
            ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
            return;
        }
        String APP_ID = "YOUR_WECHAT_APP_ID";//微信开放平台申请到的APP_ID
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), APP_ID, false);
        // The app id is registered with the SDK before any request is sent with it.
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://app.example//miniapp/xxgsdq/index.aspx";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getContext().getString(R.string.app_name);
        msg.description = getContext().getString(R.string.scr_share_desc);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current millisecond count makes each send's transaction string different,
        // for example "webpage" followed by that count.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        // The overlay closes as soon as the request is handed to WeChat. Whether the user
        // completes the share is not tracked here.
        Close();
    }

    private void onPageViewClick(View view) {
        /**快速点击屏蔽**/
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        // Tapping the backdrop dismisses the overlay just like the close button.
        if (id == R.id.fl_root || id == R.id.iv_close) {
            Close();
        } else if (id == R.id.ll_share_friend) {
            shareToWx(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.ll_share_timeline) {
            shareToWx(SendMessageToWX.Req.WXSceneTimeline);
        }
    }
}
