/*
 * Turns a Throwable into a Chinese message for display, testing the most specific network
 * exception types first.
 */
package app.sdk.core.base.net;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络错误信息
 */
public class NetErrorMessages {
    public static String getErrorMessage(Throwable t) {
        if (t instanceof UnknownHostException) {
            return "网络不可用,请检查网络";
        } else if (t instanceof SocketTimeoutException) {
            return "连接超时,请重试";
        } else if (t instanceof IOException) {
            return "连接出现问题,请重试";
        } else if (t instanceof Exception) {
            return "出了点小问题,请重试";
        } else {
            return "出了点小问题,请重试";
        }
    }
}
