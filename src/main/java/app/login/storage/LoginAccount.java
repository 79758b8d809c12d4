/*
 * A plain data holder for one stored login: eleven public fields, each also reachable through a
 * getter and setter that read or write the field directly with no checks, so null and empty values
 * pass through unchanged.
 */
package app.login.storage;

/**
 * A stored login, as LoginStore keeps it.
 */
public class LoginAccount {
    public String id;
    public String username;
    public String password;
    public String sdk;
    /**
     * Kept as a long; nothing in this class sets or checks it, so it stays 0 until a caller sets
     * it.
     */
    public long loginTime;
    /**
     * A plain int with no bounds; nothing here increments it, so any counting is done by the
     * caller.
     */
    public int loginFrequency;
    /**
     * These strings have no defaults and start as null. type, sitecode, passport, t and ck share
     * their names with the five query parameters that SdkBridge.reportPayChange sends.
     */
    public String type;
    public String sitecode;
    public String t;
    public String ck;
    public String passport;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginFrequency() {
        return loginFrequency;
    }

    public void setLoginFrequency(int loginFrequency) {
        this.loginFrequency = loginFrequency;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSitecode() {
        return sitecode;
    }

    public void setSitecode(String sitecode) {
        this.sitecode = sitecode;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }
}
