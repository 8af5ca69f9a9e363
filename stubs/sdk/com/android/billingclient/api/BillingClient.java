// Stand-in for Play Billing client: connects at once, knows five token products; it owns nothing and every flow ends cancelled unless a test has called setTestPurchase, which makes that purchase owned and paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        /**
         * Only OK and USER_CANCELED exist here; the library defines many more response codes, such
         * as ITEM_ALREADY_OWNED.
         */
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private static final String[] PRODUCT_IDS = {
            "tokens_package_1", "tokens_package_2", "tokens_package_3", "tokens_package_4", "tokens_package_5"};
    private static final long[] PRICE_MICROS = {990000L, 2490000L, 4990000L, 14990000L, 24990000L};

    private static Purchase testPurchase;

    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: launchBillingFlow then pays with this purchase, and it is owned until consumed.
     * Null restores the unpaid default.
     */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static List<Purchase> owned() {
        return testPurchase == null ? Collections.<Purchase>emptyList() : Collections.singletonList(testPurchase);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTING;
        post(new Runnable() {
            @Override
            public void run() {
                // Setup always succeeds and no disconnect is ever reported, unlike the library,
                // which can fail or lose the Play service connection.
                connectionState = ConnectionState.CONNECTED;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * The activity and params are ignored and no purchase screen appears; the result depends only
     * on setTestPurchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = testPurchase != null;
        final List<Purchase> purchases = paid ? owned() : null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(
                        new BillingResult(paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> details = new ArrayList<>();
        // Only the five fixed ids get details, at fixed prices; other ids are dropped silently,
        // whereas the library asks Play for them.
        for (QueryProductDetailsParams.Product product : params.products) {
            for (int i = 0; i < PRODUCT_IDS.length; i++) {
                if (PRODUCT_IDS[i].equals(product.productId)) {
                    details.add(new ProductDetails(PRODUCT_IDS[i], PRICE_MICROS[i]));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener purchasesListener) {
        final List<Purchase> purchases = owned();
        post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        if (testPurchase != null && testPurchase.getPurchaseToken().equals(params.purchaseToken)) {
            testPurchase = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }
}
