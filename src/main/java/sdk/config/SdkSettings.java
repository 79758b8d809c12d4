/*
 * Holds process-wide SDK values such as the device ID, login data, site and server codes and
 * version in one lazily created shared instance reached through getInstance. The fields are public
 * and plain, so the getters and setters only read and write them, with no checks or persistence.
 * attachContext and the setters from setTimeout to setLevel return at once and store nothing, so
 * values passed to them cannot be read back.
 */
package sdk.config;

import android.content.Context;

public class SdkSettings {

	public String deviceId;

	/**
	 * Booleans start false, version starts at 0, and strings stay null until set.
	 */
	public boolean debugFlag = false;

	public String ck;

	public String gameCode;

	public String authToken;

	public boolean enabled = false;
	public String loginType;

	public String packageName;

	public String passport;

	public String serverCode;

	public String siteCode;

	public int version;

	/**
	 * Public, so code can read or replace the shared instance directly without going through
	 * getInstance.
	 */
	public static SdkSettings instance;
	

	/**
	 * Ignores the context and stores nothing.
	 */
	public void attachContext(Context context) {
		return;
	}
	/**
	 * Creates the shared instance on first use; the null check is repeated inside the lock so
	 * threads that passed the first check together create only one instance.
	 */
	public static SdkSettings getInstance() {
		if (null == instance) {
			synchronized (SdkSettings.class) {
				if (null == instance) {
					instance = new SdkSettings();
				}
			}
		}
		return instance;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isDebugMode() {
		return debugFlag;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugFlag = debugMode;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}


	public String getCk() {
		return ck;
	}

	/**
	 * The value is stored in ck, which getCk returns.
	 */
	public void setCk(String ck) {
		this.ck = ck;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * This and the other setters through setLevel discard their argument; none of them has a
	 * matching field or getter.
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
