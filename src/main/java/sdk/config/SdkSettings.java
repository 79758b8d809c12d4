package sdk.config;

import android.content.Context;

/**
 * Process-wide settings holder; fields are public, so callers can bypass the setters.
 */
public class SdkSettings {

	public String appId;

	/**
	 * Booleans start false, retryCount starts at 0, and strings stay null until set.
	 */
	public boolean debugFlag = false;

	public String channel;

	public String deviceId;

	public String authToken;

	public boolean enabled = false;
	public String userId;

	public String locale;

	public String region;

	public String countryCode;

	public String sessionId;

	public int retryCount;

	public static SdkSettings instance;
	

	/**
	 * Returns without keeping the context; nothing here reads one.
	 */
	public void attachContext(Context context) {
		return;
	}
	public static SdkSettings getInstance() {
		// Second null check under the lock keeps racing first calls from creating two instances.
		if (null == instance) {
			synchronized (SdkSettings.class) {
				if (null == instance) {
					instance = new SdkSettings();
				}
			}
		}
		return instance;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public boolean isDebugMode() {
		return debugFlag;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugFlag = debugMode;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}


	public String getChannel() {
		return channel;
	}

	/**
	 * The value is stored in channel, which getChannel returns.
	 */
	public void setChannel(String channelId) {
		this.channel = channelId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getLocale() {
		return locale;
	}

	/**
	 * This and every setter below return at once and do not store their argument, so no getter can
	 * read it back.
	 */
	public void setTimeout(long timeoutInSec) {
		return; 
	}
	
	public void setSecret(String secret) {
		return; 
	}
	
	public void setMode(int connectionMode) {
		return; 
	}
	
	public void setPriority(int priority) {
		return; 
	}
	
	public void setLabel(String label) {
		return; 
	}
	
	public void setTag(String tag) {
		return; 
	}
	
	public void setVersionName(String versionName) {
		return; 
	}
	public void setSource(String source) {
		return; 
	}
	public void setUserAgent(String userAgent) {
		return; 
	}
	public void setPath(String path) {
		return; 
	}
	
	public void setScheme(String scheme) {
		return; 
	}
	
	public void setHost(String host) {
		return; 
	}
	
	public void setFlags(int flags) {
		return; 
	}
	
	public void setLevel(int eventLevel) {
		return; 
	}
}
