/*
 * HttpRequest.send calls one of these two for each request it completes.
 */
package app.sdk.listener;

/**
 * HTTP reply callback, called on the main thread.
 */
public abstract class ResponseHandler {
    public abstract void onSuccess(String body);

    public abstract void onFailed(int code, String msg);
}
