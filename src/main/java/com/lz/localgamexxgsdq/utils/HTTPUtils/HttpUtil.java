/*
 * Singleton OkHttp client that sends form POSTs one at a time and delivers every result through a
 * main-thread Handler. postFormRequest builds the body from params plus the current userid,
 * rewrites the url with toServerUrl and enqueues the call. onResponse or onFailure then posts
 * requestSuccess or requestFailure to the main thread. ClickUtil reuses toServerUrl so that web
 * pages hit the same host.
 */
package com.lz.localgamexxgsdq.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.utils.AccountManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：OkHttp 表单 POST，回调在主线程。
 * 代码里写的地址保留路径，协议和主机换成字符串资源 server_base。
 */
public class HttpUtil {
    private static HttpUtil instance;
    private OkHttpClient mClient;
    /**
     * Handler bound to the main looper; every DataCallBack method runs through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
        // 请求依次发出，回调按发出的顺序到达：页面连续查询时，以最后一次查询的结果为准
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        mClient = new OkHttpClient.Builder().dispatcher(dispatcher).build();
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * 把地址的协议和主机换成 server_base，路径原样保留（包括 "//"）。
     * 例如 https://app.example//miniapp/a.ashx → http://127.0.0.1:8088//miniapp/a.ashx
     */
    public static String toServerUrl(Context context, String url) {
        int start = url.indexOf("://");
        // A string without a scheme, such as a relative path, is returned as it is.
        if (start < 0) {
            return url;
        }
        // The search starts past "://" so the scheme's slashes are skipped. When no '/' follows
        // the host, path is "" and the result is server_base alone.
        int pathStart = url.indexOf('/', start + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return context.getString(R.string.server_base) + path;
    }

    /**
     * 表单 POST；params 可为 null，值一律 String.valueOf；每个表单都带 userid。
     */
    public void postFormRequest(Context context, String url, Map<?, ?> params, String extra, final DataCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // Added after params, so a "userid" key in params is sent as well rather than replaced.
        builder.add("userid", AccountManager.getInstance(context).getUserid());
        Request request = new Request.Builder()
                .url(toServerUrl(context, url))
                .post(builder.build())
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                postFailure(call.request(), e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here on the OkHttp worker thread, because string() blocks.
                    final String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx code such as 404 reaches requestFailure as an IOException with
                        // the message "HTTP 404".
                        postFailure(call.request(), new IOException("HTTP " + response.code()), callBack);
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Exceptions thrown by the callback are printed here, so they
                                // never propagate out of the main-thread Runnable.
                                callBack.requestSuccess(body);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    postFailure(call.request(), e, callBack);
                } finally {
                    // finally closes the response on every path, which releases its connection.
                    response.close();
                }
            }
        });
    }

    private void postFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }

    public interface DataCallBack {
        /**
         * May throw; HttpUtil catches the exception on the main thread.
         */
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
