package app.sdk.listener;

/**
 * HTTP reply callback, called on the main thread.
 */
public abstract class ResponseHandler {
    public abstract void onSuccess2(String body);

    public abstract void onFailed2(int code, String msg);
}
