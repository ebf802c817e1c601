package com.weltenor.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.gamesdk.module.login.activity.PayWebActivity;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import io.fun.groo.plugin.base.abs.WeltenorGameApi;
import io.fun.groo.plugin.base.entity.WeltenorGameInfo;
import io.fun.groo.plugin.base.helper.ServerManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Pay from Unity's toPay: the game server's order, the pay server's order, the pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends Harness {
    /**
     * Twelve keys as Unity sends them; one test removes roleName from this text.
     */
    static final String ORDER = "{\"cpOrderId\":\"cp-1\",\"productName\":\"60 gems\",\"productId\":\"gem60\",\"productDesc\":\"d\","
            + "\"uid\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"Ari\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"ext\":\"x\",\"amount\":600,\"orderSign\":\"\"}";

    private static void logIn() throws Exception {
        Harness.freshProcess();
        Harness.start();
        Harness.logIn(Harness.account(null).account, "secret1");
        Harness.waitFor(() -> Harness.unity("LoginData") != null && Harness.dialog() == null);
    }

    /** The order the pay server saved for the pay page that opened. */
    private static JSONObject pay(String order) {
        JniService.toPay(0, order);
        // The URL is read as soon as the pay page is on top.
        Harness.waitFor(() -> Harness.top() instanceof PayWebActivity);
        String url = shadowOf((WebView) Harness.view("weltenor_payment_webview")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://iap.sdk-host.example/pay/payView?orderId="));
        // The id is everything after the first '=', e.g. payView?orderId=abc gives abc.
        return Harness.server.orders.get(url.substring(url.indexOf('=') + 1));
    }

    @Test
    public void paysThroughBothServersOnThePayPage() throws Exception {
        logIn();
        JSONObject order = pay(ORDER);
        // indexOf finds the first request of each path, so the game server's order must come
        // before the pay server's.
        assertTrue(Harness.server.requests.indexOf("/saveOrder") < Harness.server.requests.indexOf("/pay/saveOrder"));
        // amount 600 is saved as totalFee 600, and ext x as cpCallBackInfo; the order starts
        // unpaid.
        assertEquals("600", order.getString("totalFee"));
        assertEquals("r1", order.getString("roleId"));
        assertEquals("x", order.getString("cpCallBackInfo"));
        assertFalse(order.getBoolean("paid"));
        ShadowWebView page = shadowOf((WebView) Harness.view("weltenor_payment_webview"));
        String token = SdkPrefs.getGameUserToken(Harness.top());
        assertFalse(token.isEmpty());
        // The page load carries the stored game token in the Weltenor-Token header.
        assertEquals(token, page.getLastAdditionalHttpHeaders().get("Weltenor-Token"));
    }

    @Test
    public void payBeforeLoginAsksToLogIn() throws Exception {
        Harness.freshProcess();
        Harness.start();
        JniService.toPay(0, ORDER);
        // Without a login toPay only shows a toast: no pay order is saved and no pay page opens.
        Harness.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Harness.server.requests.contains("/pay/saveOrder"));
        assertFalse(Harness.top() instanceof PayWebActivity);
    }

    @Test
    public void orderMissingAKeyKeepsTheFieldsReadBeforeIt() throws Exception {
        logIn();
        // With roleName removed, productId and roleId, read before it, keep their values;
        // roleName, serverId and amount stay unset, so totalFee is 0.
        JSONObject order = pay(ORDER.replace("\"roleName\":\"Ari\",", ""));
        assertEquals("gem60", order.getString("productId"));
        assertEquals("r1", order.getString("roleId"));
        assertTrue(order.isNull("roleName"));
        assertTrue(order.isNull("serverId"));
        assertEquals("0", order.getString("totalFee"));
    }

    /** The game server takes the order (status 0) but sends no order data: the order fails. */
    @Test
    public void savedOrderWithoutDataFails() throws Exception {
        Harness.freshProcess();
        // Replaces the private serverManager on the singleton by reflection with one whose
        // createOrder returns status 0 and no data.
        Field field = WeltenorGameApi.class.getDeclaredField("serverManager");
        field.setAccessible(true);
        field.set(WeltenorGameApi.getInstance(), new ServerManager() {
            @Override
            public String createOrder(Context c, Map<String, String> h, Map<String, String> d, WeltenorGameInfo i, String k) {
                return "{\"status\":0,\"msg\":\"ok\"}";
            }
        });
        List<String> heard = new CopyOnWriteArrayList<>();
        // Null context, empty header and data maps and key k; only the fake reply matters here.
        WeltenorGameApi.getInstance().createOrder(null, new HashMap<>(), new HashMap<>(), "k", new WeltenorGameInfo(),
                new WeltenorGameApi.IOnGameApiListener() {
                    @Override
                    public void orderSuccess(String result, WeltenorGameInfo gameInfo) {
                        heard.add("success " + result);
                    }

                    @Override
                    public void orderFail(String result) {
                        heard.add(result);
                    }
                });
        Harness.waitFor(() -> !heard.isEmpty());
        // Even with status 0, missing data ends in orderFail with the order-failure message.
        assertTrue(heard.toString(), heard.get(0).startsWith("创建订单失败"));
    }
}
