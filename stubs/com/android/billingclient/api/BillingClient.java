// Stand-in for Google Play Billing (com.android.billingclient:billing): plain stand-in, never takes payment.
// Answers from a local catalogue file; every purchase flow ends unpaid and no purchase ever exists.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        main.post(() -> {
            if (listener != null) listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingResult result;
        List<SkuDetails> found = null;
        if (!ready) {
            result = disconnected();
        } else {
            try {
                found = readCatalogue(params);
                result = result(BillingResponseCode.OK, "");
            } catch (Exception e) {
                result = result(BillingResponseCode.ERROR, "Catalogue not readable: " + e.getMessage());
            }
        }
        BillingResult answer = result;
        List<SkuDetails> list = found;
        main.post(() -> {
            if (listener != null) listener.onSkuDetailsResponse(answer, list);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        if (params == null || params.getSkuDetails() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No SkuDetails in BillingFlowParams");
        }
        main.post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED, "Stand-in store takes no payment"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(disconnected(), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        if (!ready) {
            answer = disconnected();
        } else if (params == null || params.getPurchaseToken() == null || params.getPurchaseToken().isEmpty()) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "Purchase token is empty");
        } else {
            answer = result(BillingResponseCode.OK, "");
        }
        main.post(() -> {
            if (listener != null) listener.onAcknowledgePurchaseResponse(answer);
        });
    }

    private static List<SkuDetails> readCatalogue(SkuDetailsParams params) throws Exception {
        String path = System.getProperty("billing.skus", "stubs/play-skus.json");
        JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        List<String> wanted = params != null && params.getSkusList() != null ? params.getSkusList() : new ArrayList<>();
        String type = params != null ? params.getSkuType() : null;
        List<SkuDetails> out = new ArrayList<>();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject entry = catalogue.getJSONObject(i);
            if (wanted.contains(entry.optString("productId")) && entry.optString("type").equals(type)) {
                out.add(new SkuDetails(entry.toString()));
            }
        }
        return out;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client not connected");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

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

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {}
    }
}
