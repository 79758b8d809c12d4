/* Stand-in for Google Play Billing's PurchasesUpdatedListener: no Play Store here; the answer to launchBillingFlow. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
