/*
 * Robolectric tests for the wallet plug-in, each driving it through a PluginHost on a
 * ModuleScreen. They cover Alipay and WeChat payments that come back unpaid, and an e-card payment
 * whose callback stays open until a later payResult call answers it. They also check that
 * payResult is posted on the EventBus when the wallet's channel is another one, that the
 * lucky-money screen opens, that an H5 wallet result reaches its opener and that a refused action
 * answers with a fixed message.
 */
package com.branoro.web.plugin;

import android.content.Intent;
import android.os.Looper;

import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.event.WalletPayResultEvent;
import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.type.PayChannelType;
import com.branoro.web.WebAidlManager;

import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ModuleServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MideaWalletPluginTest {
    private PluginHost host;

    @Before
    public void setUp() {
        host = ModuleScreen.host("MideaWalletPlugin");
    }

    @Test
    public void aliPayUnpaidAnswersAnError() throws Exception {
        String id = host.exec("aliPay", "[{\"pay_info\":\"out_trade_no=1&total_amount=0.01\"}]");
        // The answer is not there after exec's single idle, so this polls up to 200 times, 10 ms
        // apart (about 2 seconds), idling the main looper each round so posted work can run.
        for (int i = 0; i < 200 && host.result(id) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(id).getStatus());
    }

    @Test
    public void wechatPayUnpaidAnswersAnError() {
        // weixin_url is itself JSON text inside the argument object, hence the double escaping.
        String id = host.exec("wechatPay", "[{\"weixin_url\":\"{\\\"token_id\\\":\\\"t1\\\"}\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(id).getStatus());
    }

    @Test
    public void payResultAnswersPayEcardsCallback() throws Exception {
        URL.initUrl("http://127.0.0.1:" + ModuleServer.start(0, "stubs/server/data"));
        // payEcard starts the wallet page and keeps its callback open, so the answer for "paid"
        // comes only from payResult.
        String paid = host.exec("payEcard", "[100]");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String page = ((H5WalletInfo) started.getParcelableExtra("h5WalletInfo")).getUrl();
        // Checks that the page URL in the H5WalletInfo extra is really served as HTML by the local
        // server.
        assertEquals("text/html; charset=utf-8", new java.net.URL(page).openConnection().getContentType());
        // A result of "0" answers the open payEcard callback with OK, not just payResult's own id.
        host.exec("payResult", "[\"{\\\"result\\\":\\\"0\\\"}\"]");
        assertEquals(PluginResult.Status.OK.ordinal(), host.result(paid).getStatus());

        String unpaid = host.exec("payEcard", "[100]");
        host.exec("payResult", "[\"{\\\"result\\\":\\\"1\\\",\\\"retinfo\\\":\\\"余额不足\\\"}\"]");
        // A failed result is answered as "[" + result + "]" + retinfo, so result "1" and retinfo
        // 余额不足 give "[1]余额不足".
        assertEquals("[1]余额不足", host.result(unpaid).getStrMessage());
    }

    @Test
    public void payResultOfAnotherChannelIsPostedToThePayer() throws Exception {
        // With the channel set to OTHER, payResult posts a WalletPayResultEvent carrying the raw
        // result text instead of answering a payEcard callback.
        WebAidlManager.getInterface().getIWallet().setPayChannel(PayChannelType.OTHER);
        Payer payer = new Payer();
        EventBus.getDefault().register(payer);
        // @Subscribe defaults to POSTING mode, which delivers on the posting thread, so
        // payer.result is set before the unregister below.
        host.exec("payResult", "[\"{\\\"result\\\":\\\"0\\\"}\"]");
        EventBus.getDefault().unregister(payer);
        assertEquals("{\"result\":\"0\"}", payer.result);
    }

    /**
     * EventBus only calls public subscriber methods, so Payer and onEvent are public.
     */
    public static class Payer {
        String result;

        @Subscribe
        public void onEvent(WalletPayResultEvent event) {
            result = event.getResult();
        }
    }

    @Test
    public void openAppLuckyMoneyOpensItsScreen() {
        String id = host.exec("openAppLuckyMoney", "[]");
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.branoro.luckymoney.activity.MainActivity", started.getComponent().getClassName());
        assertEquals(PluginResult.Status.OK.ordinal(), host.result(id).getStatus());
    }

    @Test
    public void h5WalletResultAnswersTheOpenerAndClosesThePage() {
        // openH5Wallet keeps its callback open; h5WalletResult answers it with its own argument
        // object as text, answers OK on its own id and asks the screen to exit.
        String opener = host.exec("openH5Wallet", "[{\"url\":\"http://127.0.0.1/pay\",\"method\":\"get\",\"params\":\"{\\\"a\\\":\\\"1\\\"}\"}]");
        String id = host.exec("h5WalletResult", "[{\"paid\":false}]");
        assertEquals("{\"paid\":false}", host.result(opener).getMessage());
        assertEquals(PluginResult.Status.OK.ordinal(), host.result(id).getStatus());
        // exits counts ModuleScreen.exit calls, so exactly one exit request was made.
        assertEquals(1, ((ModuleScreen) host.activity).exits);
    }

    @Test
    public void refusedActionsAnswerNotSupported() {
        // "balance" is one of the actions the plug-in answers with a fixed not-supported error.
        String id = host.exec("balance", "[]");
        assertEquals("美信4.0不支持该H5插件接口", host.result(id).getStrMessage());
    }
}
