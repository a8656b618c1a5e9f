/*
 * startSetup binds the billing service and records the connection and the bound interface.
 * Inventory, purchase and consume calls depend on that interface, and each reports a failure
 * result while it is absent, whether before setup or after dispose. The purchase flow starts an
 * activity, so its outcome arrives only when the caller passes the activity result to
 * handleActivityResult. Inventory and consume calls each run on a new thread. All outcomes go
 * through post, which picks the callback by the listener's interface type.
 */
package com.raltetec.tatoos.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (API 3, "inapp" items). A purchase or owned item
 * counts only when its signature verifies with the app's public key. Listeners hear on the main thread.
 */
public class BillingHelper {
    /**
     * Response code for failures found on this side: no service, remote exceptions, missing result
     * data, unreadable JSON and signature failures.
     */
    private static final int ERROR = 6;

    private final Context context;
    private final String publicKey;
    /**
     * post queues every callback here, so results from the worker threads of queryInventoryAsync
     * and consumeAsync also reach listeners on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * disposed stops a late connection from storing the service and changes the not-ready message;
     * subscriptions is only written when the service connects.
     */
    private boolean debug, disposed, subscriptions;
    /**
     * Null until connected, and set back to null on disconnect or dispose; the async methods copy
     * it into a local before starting their thread.
     */
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * requestCode and purchaseListener describe the single pending purchase flow; a new launch
     * overwrites them, and handleActivityResult clears the listener once the flow is answered.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context;
        publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        // setPackage limits the bind to the Play store package, so no other app's service can
        // answer this intent.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        ServiceConnection c = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection arriving after dispose is ignored: the service is not stored and
                // the setup listener is never called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts at 3 so that a null binder reports the same code as unsupported billing.
                int response = 3;
                try {
                    if (service != null) {
                        response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                        // Subscription support is only recorded for subscriptionsSupported; every
                        // call in this class uses "inapp".
                        subscriptions = service.isBillingSupported(3, context.getPackageName(), "subs") == 0;
                    }
                } catch (RemoteException e) {
                    response = ERROR;
                }
                post(listener, new BillingResult(response, response == 0 ? "Setup successful" : "Billing not supported"), null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // Setup fails at once if the helper was disposed, if no service matches the intent, or if
        // bindService refuses. In each case the connection stays unrecorded, so dispose has
        // nothing to unbind.
        if (disposed || context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !context.bindService(intent, c, Context.BIND_AUTO_CREATE)) {
            post(listener, new BillingResult(3, "Billing service unavailable on device"), null);
            return;
        }
        // Recorded only after a successful bind, so dispose unbinds exactly what was bound.
        connection = c;
    }

    public boolean subscriptionsSupported() {
        return subscriptions;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Copied so that a dispose on another thread cannot null the service while this query is
        // running.
        final IInAppBillingService s = service;
        if (notReady(s, listener, null)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                BillingResult result = new BillingResult(0, "Inventory refreshed");
                try {
                    Bundle owned = s.getPurchases(3, context.getPackageName(), "inapp", null);
                    int response = owned.getInt("RESPONSE_CODE");
                    // The data and signature lists are parallel: the signature at index i belongs
                    // to the purchase at index i.
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    if (response != 0) result = new BillingResult(response, "Error refreshing inventory");
                    else for (int i = 0; i < data.size(); i++) {
                        // The loop stops at the first bad signature, and the purchases verified
                        // before it stay in the inventory. Example: for a, b, c with b failing,
                        // the inventory holds only a and the result is ERROR.
                        if (!verify(data.get(i), signatures.get(i))) {
                            result = new BillingResult(ERROR, "Signature verification failed");
                            break;
                        }
                        inventory.add(new Purchase(data.get(i)));
                    }
                } catch (RemoteException | JSONException e) {
                    result = new BillingResult(ERROR, "Error refreshing inventory: " + e);
                }
                // The inventory is posted even on failure, so it can be partial or empty; callers
                // should check the result first.
                post(listener, result, inventory);
            }
        }).start();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String payload) {
        // Runs synchronously on the caller's thread, because getBuyIntent is a direct call on the
        // bound service.
        if (notReady(service, listener, null)) return;
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", payload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != 0) {
                post(listener, new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Stored only once a buy intent exists, so handleActivityResult recognises the result
            // only when a flow really started.
            this.requestCode = requestCode;
            purchaseListener = listener;
            // The empty fill-in Intent and zero flags start the buy intent exactly as Play built
            // it.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Cleared so that a stray later result with the same request code is not taken for
            // this failed launch.
            purchaseListener = null;
            post(listener, new BillingResult(ERROR, "Failed to launch purchase flow: " + e), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A false return tells the caller this result is not a billing result and is theirs to
        // handle.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before dispatch so that a second delivery of the same result returns false.
        purchaseListener = null;
        // Null data counts as ERROR, and a missing RESPONSE_CODE extra counts as 0.
        int response = data == null ? ERROR : data.getIntExtra("RESPONSE_CODE", 0);
        // This default survives only when resultCode is OK, the response is 0 and verify fails.
        BillingResult result = new BillingResult(ERROR, "Signature verification failed");
        Purchase purchase = null;
        // The checks run in order: cancel, then the service code, then the signature. Example:
        // RESULT_OK with response 0 and a bad signature posts ERROR "Signature verification
        // failed" with a null purchase.
        if (resultCode != Activity.RESULT_OK) result = new BillingResult(1, "User cancelled");
        else if (response != 0) result = new BillingResult(response, "Problem purchasing item");
        else if (verify(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
            try {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
                result = new BillingResult(0, "Success");
            } catch (JSONException e) {
                result = new BillingResult(ERROR, "Bad purchase data");
            }
        }
        post(listener, result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService s = service;
        // The purchase is passed along so that even the not-ready failure hands it back to the
        // consume listener.
        if (notReady(s, listener, purchase)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result;
                try {
                    int response = s.consumePurchase(3, context.getPackageName(), purchase.getToken());
                    result = new BillingResult(response, (response == 0 ? "Consumed " : "Error consuming ") + purchase.getSku());
                } catch (RemoteException e) {
                    result = new BillingResult(ERROR, "Error consuming " + purchase.getSku() + ": " + e);
                }
                post(listener, result, purchase);
            }
        }).start();
    }

    public void dispose() {
        // The flag is set first so that a connection still in flight ignores itself. A second call
        // finds connection null and does not unbind again.
        disposed = true;
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
    }

    private boolean notReady(IInAppBillingService s, Object listener, Purchase purchase) {
        // Posts the failure and returns true when s is null; the message depends on whether
        // dispose has run.
        if (s == null) post(listener, new BillingResult(ERROR, disposed ? "Billing disposed" : "Billing not set up"), purchase);
        return s == null;
    }

    /**
     * Builds an RSA key from the Base64 X.509 public key and checks a SHA1withRSA signature over
     * the UTF-8 bytes of the data. Any exception, such as null input, bad Base64 or a bad key,
     * gives false.
     */
    private boolean verify(String data, String signature) {
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            check.update(data.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    // Hands the result to the listener on the main thread.
    private void post(final Object listener, final BillingResult result, final Object item) {
        if (debug) Log.d("BillingHelper", result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dispatch goes by the first interface the listener implements. An object
                // implementing several interfaces always gets the first matching callback, and
                // anything else is treated as a consume listener.
                if (listener instanceof OnSetupFinishedListener)
                    ((OnSetupFinishedListener) listener).onSetupFinished(result);
                else if (listener instanceof QueryInventoryFinishedListener)
                    ((QueryInventoryFinishedListener) listener).onQueryInventoryFinished(result, (Inventory) item);
                else if (listener instanceof OnPurchaseFinishedListener)
                    ((OnPurchaseFinishedListener) listener).onPurchaseFinished(result, (Purchase) item);
                else
                    ((OnConsumeFinishedListener) listener).onConsumeFinished((Purchase) item, result);
            }
        });
    }
}
