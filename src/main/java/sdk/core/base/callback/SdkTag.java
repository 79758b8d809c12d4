package sdk.core.base.callback;

/**
 * SDK 内部类标记接口
 */
public interface SdkTag {
}
