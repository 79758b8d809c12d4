/*
 * A mutable bean of sixteen strings whose getters and setters read and write the public fields
 * directly. PayPlatformImpl.toPayResult fills one from a Play purchase and the stored order, and
 * report copies every field into a query parameter with the same name. reportOrder accepts one
 * built elsewhere, and toString lists every field for the line that report logs.
 */
package sdk.pay;

/**
 * One order's purchase, as it is reported to the pay server.
 */
public class PayResult {
    /**
     * Play's order id; originalJson, purchaseToken and signature below also come straight from the
     * Purchase.
     */
    public String orderId;
    public String originalJson;
    /**
     * report consumes only when this is non-empty, so a null or empty token skips consumption.
     */
    public String purchaseToken;
    public String signature;
    /**
     * The game's order id as read back from the purchase; it is the key into PayManager's orders.
     */
    public String cpOrderId;
    /**
     * Held as a string; toPayResult uses "0" when the order is unknown.
     */
    public String price;
    public String productId;
    public String roleId;
    /**
     * verify, reported and consume are flags held as strings, and toPayResult sets all three to
     * "no".
     */
    public String verify;
    public String reported;
    public String consume;
    /**
     * When toPayResult builds it, this is milliseconds since the epoch as a decimal string.
     */
    public String timestamp;
    /**
     * serverCode and passport come from the order when it has them, and otherwise from
     * SdkSettings.
     */
    public String serverCode;
    public String passport;
    public String siteCode;
    public String gameCode;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getReported() {
        return reported;
    }

    public void setReported(String reported) {
        this.reported = reported;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    @Override
    public String toString() {
        // There are no null checks, so a field that was never set prints as the word null.
        return "PayResult{" +
                "orderId=" + orderId +
                ", originalJson=" + originalJson +
                ", purchaseToken=" + purchaseToken +
                ", signature=" + signature +
                ", cpOrderId=" + cpOrderId +
                ", price=" + price +
                ", productId=" + productId +
                ", roleId=" + roleId +
                ", verify=" + verify +
                ", reported=" + reported +
                ", consume=" + consume +
                ", timestamp=" + timestamp +
                ", serverCode=" + serverCode +
                ", passport=" + passport +
                ", siteCode=" + siteCode +
                ", gameCode=" + gameCode +
                "}";
    }
}
