/*
 * Tests the networking helpers against the stub server. HttpUtil.toServerUrl maps a production URL
 * onto the stub server's base while keeping its path. The tests cover callback order and threads,
 * VIP and logout replies, failure on an unknown path or a stopped server, and JsonUtil's
 * fallbacks. post() turns the two callbacks into one string that is easy to compare, prefixed
 * "off-main " when the callback did not run on the main looper. The VIP and stopped-server tests
 * restore the server state in finally blocks so later tests are not affected.
 */
package com.lz.localgamexxgsdq;

import android.app.Application;
import android.os.Looper;

import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesHttpTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Posts and waits for either callback; returns "ok:<body>" or "fail:<url>", failing if a callback runs off the main thread. */
    private String post(String url, Map<?, ?> params) throws Exception {
        // Set from the callback; the AtomicReference lets waitUntil see the value whichever thread
        // wrote it.
        AtomicReference<String> out = new AtomicReference<>();
        HttpUtil.getInstance().postFormRequest(app, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                out.set(onMain() + "ok:" + result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                out.set(onMain() + "fail:" + request.url());
            }
        });
        waitUntil(() -> out.get() != null);
        return out.get();
    }

    private static String onMain() {
        // Returns an empty prefix on the main looper, so the expected strings in the tests only
        // match callbacks that ran there.
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "off-main ";
    }

    /**
     * getIntInJson falls back to the default for a missing key, a non-numeric value ("x") and a
     * null object. getJSONArrayInJson returns null for a missing key, a non-array value and a null
     * object, and the array itself otherwise.
     */
    @Test
    public void jsonUtilNeverThrows() throws Exception {
        JSONObject json = new JSONObject("{\"status\":0,\"items\":[1],\"msg\":\"x\"}");
        assertEquals(0, JsonUtil.getIntInJson(json, "status", -1));
        assertEquals(-1, JsonUtil.getIntInJson(new JSONObject("{}"), "status", -1));
        assertEquals(-1, JsonUtil.getIntInJson(json, "msg", -1));
        assertEquals(-1, JsonUtil.getIntInJson(null, "status", -1));
        assertEquals(1, JsonUtil.getJSONArrayInJson(json, "items").length());
        assertNull(JsonUtil.getJSONArrayInJson(json, "list"));
        assertNull(JsonUtil.getJSONArrayInJson(json, "msg"));
        assertNull(JsonUtil.getJSONArrayInJson(null, "items"));
    }

    /**
     * Eight identical posts are sent in a loop, and their success callbacks must run in the order
     * sent (0 to 7).
     */
    @Test
    public void answersArriveInTheOrderOfTheRequests() throws Exception {
        List<Integer> order = new ArrayList<>();
        List<Integer> sent = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            final int n = i;
            sent.add(n);
            HttpUtil.getInstance().postFormRequest(app, "https://app.example//miniapp/xxgsdq/xxgsdq.ashx",
                    Collections.singletonMap("action", "queryGsCntGroupNj"), "", new HttpUtil.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            order.add(n);
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }
                    });
        }
        waitUntil(() -> order.size() == 8);
        assertEquals(sent, order);
    }

    @Test
    public void formsCarryUseridToTheServerBasePath() throws Exception {
        // Only the host part is replaced; the double slash in the path is kept as given.
        assertEquals("http://127.0.0.1:8088//miniapp/com/vip/vip.ashx",
                HttpUtil.toServerUrl(app, "https://app.example//miniapp/com/vip/vip.ashx"));
        // Null params are accepted, and the stub server answers logout with status 0.
        String logout = post("https://app.example//webservice/account/LoginOut.ashx", null);
        assertEquals("ok:{\"status\":0}", logout);

        loginAs("20002");
        // The server-side VIP flag for this user is set before the call and cleared in finally, so
        // other tests see a non-VIP user.
        setServerVip("20002", true);
        try {
            String vip = post("https://app.example//miniapp/com/vip/vip.ashx", Collections.singletonMap("action", "getUserVipInfo"));
            assertTrue(vip, vip.startsWith("ok:") && vip.contains("\"isvip\":\"1\""));
        } finally {
            setServerVip("20002", false);
        }
        String unknownPath = post("https://app.example/no/such.ashx", null);
        // A path the stub server does not serve ends in requestFailure, and the reported URL is
        // the rewritten one, not the one passed in.
        assertEquals("fail:http://127.0.0.1:8088/no/such.ashx", unknownPath);
    }

    @Test
    public void unreachableServerGivesRequestFailure() throws Exception {
        // With the server stopped, the connection fails and the callback must be requestFailure.
        StubServer.stop();
        try {
            String reply = post("https://app.example//webservice/account/LoginOut.ashx", null);
            assertTrue(reply, reply.startsWith("fail:"));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void requestFailToastsDecodedMsgAndIgnoresBadJson() {
        // The msg field is percent-encoded and the toast shows it decoded. After reset(), HTML and
        // null bodies must show no toast at all, so a count of 0 covers both calls.
        RequestFailStausUtil.handlerRequestErrorStatus(app, "{\"status\":1,\"msg\":\"%E7%94%A8%E6%88%B7%E4%B8%8D%E5%AD%98%E5%9C%A8\"}");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        RequestFailStausUtil.handlerRequestErrorStatus(app, "<html>502</html>");
        RequestFailStausUtil.handlerRequestErrorStatus(app, null);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
