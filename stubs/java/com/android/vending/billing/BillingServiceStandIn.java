// Stand-in for Google Play's billing service (not rebuilt): it answers unpaid. Billing is supported,
// nothing is owned and a purchase never completes; only a test's own() adds an owned item.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final Context context;
    private final ArrayList<String> skus = new ArrayList<>();
    private final ArrayList<String> data = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();
    private final ArrayList<String> tokens = new ArrayList<>();

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    public synchronized void own(String sku, String purchaseJson, String signature) throws JSONException {
        tokens.add(new JSONObject(purchaseJson).optString("purchaseToken"));
        skus.add(sku);
        data.add(purchaseJson);
        signatures.add(signature);
    }

    /**
     * Only the type is checked here; apiVersion and packageName are ignored, whereas Google Play
     * also answers 3 for an API version it does not support.
     */
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) || "subs".equals(type) ? 0 : 3;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    /**
     * Type and continuation token are ignored, so every query gets the whole owned list and no
     * continuation token, unlike Google Play, which pages results.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(skus));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(data));
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
        return bundle;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int i = tokens.indexOf(purchaseToken);
        if (i < 0) return 8;
        tokens.remove(i);
        skus.remove(i);
        data.remove(i);
        signatures.remove(i);
        return 0;
    }
}
