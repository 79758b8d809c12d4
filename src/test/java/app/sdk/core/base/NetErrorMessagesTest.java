/*
 * Checks that NetErrorMessages maps each network failure to a user-facing message, with a generic
 * one for any other exception and for null, and that HttpRequest.send reports through
 * ResponseHandler on the main thread. A refused connection becomes onFailed with the code passed
 * to send and the connection message, an HTTP error becomes onFailed with its status and body
 * text, and success hands the body to onSuccess.
 */
package app.sdk.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.config.SdkConfig;
import app.sdk.core.base.net.NetErrorMessages;
import app.sdk.listener.ResponseHandler;
import app.sdk.net.HttpRequest;
import support.AppTestBase;

public class NetErrorMessagesTest extends AppTestBase {

    @Test
    public void eachFailureGetsItsMessage() {
        assertEquals("网络不可用,请检查网络", NetErrorMessages.getErrorMessage(new UnknownHostException("no.such")));
        assertEquals("连接超时,请重试", NetErrorMessages.getErrorMessage(new SocketTimeoutException()));
        assertEquals("连接出现问题,请重试", NetErrorMessages.getErrorMessage(new ConnectException()));
        assertEquals("出了点小问题,请重试", NetErrorMessages.getErrorMessage(new IllegalStateException()));
        assertEquals("出了点小问题,请重试", NetErrorMessages.getErrorMessage(null));
    }

    @Test
    public void httpRequestAnswersOnTheMainThreadWithTheBodyTheStatusOrAReadableError() {
        List<String> answers = new CopyOnWriteArrayList<>();
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                // Each answer records its code, a summary and whether it ran on the main looper,
                // so the three can be matched in any order.
                answers.add("200:" + body.startsWith("{") + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(code + ":" + msg + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        HttpRequest.send("http://127.0.0.1:1/login/userFastLogin?", "", 1400, handler); // nothing listens there
        HttpRequest.send("http://127.0.0.1:18780/no/such?", "", 1400, handler);
        HttpRequest.send(SdkConfig.getInstance().fastLoginUrl + "imeiNum=device-1", "", 1400, handler);
        // The requests finish in any order, so the test idles until all three have answered.
        idleUntil(() -> answers.size() == 3);

        assertTrue(answers.toString(), answers.contains("1400:连接出现问题,请重试:true"));
        assertTrue(answers.toString(), answers.contains("404:没有这个接口: no/such:true"));
        assertTrue(answers.toString(), answers.contains("200:true:true"));
    }
}
