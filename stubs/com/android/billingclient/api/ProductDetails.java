// Stands in for com.android.billingclient.api.ProductDetails (Play Billing): only the offer and pricing phase types
// the VIP screen holds (its rows carry the offer as JSON, read back with fastjson). No purchase is ever made.
package com.android.billingclient.api;

public final class ProductDetails {

    private ProductDetails() {
    }

    public static final class SubscriptionOfferDetails {
        public String offerToken;
    }

    public static final class PricingPhase {
    }
}
