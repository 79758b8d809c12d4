/* Stand-in for the Facebook SDK's AccessToken: no Facebook here; the current token is the one from the last successful stand-in login. */
package com.facebook;

public final class AccessToken {

    /** Expiry value meaning the token never expires. */
    public static final long NEVER_EXPIRES = Long.MAX_VALUE;

    /**
     * Kept only in memory here, unlike the SDK, which caches the current token on the device
     * across app restarts.
     */
    private static volatile AccessToken current;

    private final String token;
    private final long expiresAtMillis;

    public AccessToken(String token, long expiresAtMillis) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("token must not be empty");
        }
        this.token = token;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Set by a successful login and cleared by logOut; tests may also set it directly (null clears). */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    @Override
    public String toString() {
        return "AccessToken{expiresAtMillis=" + expiresAtMillis + "}";
    }
}
