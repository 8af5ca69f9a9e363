/*
 * Sells token packages through Google Play Billing and reports each purchase to the game server.
 * connect builds the BillingClient once and starts a connection; on success loadInventory fetches
 * the five products' details, then checkForNotConsumedPurchase re-evaluates purchases that are
 * still owned. A buy dialog built from the inventory calls makePurchase, and the billing result
 * arrives in onPurchasesUpdated. evaluatePurchase sends an AndroidPayment message and keeps the
 * purchase in notConfirmedPurchases. Once purchaseRegistered is called with a matching order id,
 * the purchase is consumed and dropped from that list. alert only writes a debug log.
 */
package rs.dorbevia.mindster.android.payment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.dialog.DialogBuyTokens;
import rs.selvavik.player.message.AndroidPayment;
import rs.selvavik.player.message.NotifRequest;

public class GooglePayment implements Payment,
        PurchasesUpdatedListener, ConsumeResponseListener {

  // Balance package id-s
  static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow
  /**
   * Product ids; their order in productIdList fixes which dialog slot each package fills.
   */
  static final String PRODUCT_TOKENS_PACKAGE_1 = "tokens_package_1";
  static final String PRODUCT_TOKENS_PACKAGE_2 = "tokens_package_2";
  static final String PRODUCT_TOKENS_PACKAGE_3 = "tokens_package_3";
  static final String PRODUCT_TOKENS_PACKAGE_4 = "tokens_package_4";
  static final String PRODUCT_TOKENS_PACKAGE_5 = "tokens_package_5";
  /**
   * Tokens credited per package, keyed by product id in packageAmountMap.
   */
  static final int PACKAGE_1_AMOUNT = 40;
  static final int PACKAGE_2_AMOUNT = 120;
  static final int PACKAGE_3_AMOUNT = 300;
  static final int PACKAGE_4_AMOUNT = 1000;
  static final int PACKAGE_5_AMOUNT = 2000;
  private String Tag = getClass().getSimpleName();
  private BaseActivity activity;

  /**
   * Product id to Play product details, filled only by loadInventory; a non-empty map counts as
   * loaded for isReady.
   */
  private HashMap<String, ProductDetails> inventory = new HashMap<>();
  private ArrayList<String> productIdList = new ArrayList<>();
  private HashMap<String, Integer> packageAmountMap = new HashMap<>();
  /**
   * Purchases already sent to the server and waiting for purchaseRegistered before they are
   * consumed.
   */
  private ArrayList<Purchase> notConfirmedPurchases = new ArrayList<>();

  /**
   * Most recently built buy dialog; it is closed on every purchase update.
   */
  private DialogBuyTokens buyDialog;

  /**
   * Stays null until connect runs, so refresh and the purchase methods need connect called first.
   */
  private BillingClient billingClient = null;

  /**
   * Only fills the product tables; no billing connection exists until connect is called.
   */
  public GooglePayment(BaseActivity activity) {
    this.activity = activity;
    setProductIdList();
  }

  private void setProductIdList() {

    productIdList.add(PRODUCT_TOKENS_PACKAGE_1);
    productIdList.add(PRODUCT_TOKENS_PACKAGE_2);
    productIdList.add(PRODUCT_TOKENS_PACKAGE_3);
    productIdList.add(PRODUCT_TOKENS_PACKAGE_4);
    productIdList.add(PRODUCT_TOKENS_PACKAGE_5);

    packageAmountMap.put(PRODUCT_TOKENS_PACKAGE_1, PACKAGE_1_AMOUNT);
    packageAmountMap.put(PRODUCT_TOKENS_PACKAGE_2, PACKAGE_2_AMOUNT);
    packageAmountMap.put(PRODUCT_TOKENS_PACKAGE_3, PACKAGE_3_AMOUNT);
    packageAmountMap.put(PRODUCT_TOKENS_PACKAGE_4, PACKAGE_4_AMOUNT);
    packageAmountMap.put(PRODUCT_TOKENS_PACKAGE_5, PACKAGE_5_AMOUNT);
  }

  @Override
  public void connect(BaseActivity act) {

    // The client is built once and reused by later connect and reconnect calls; this object
    // receives its purchase updates.
    if (billingClient == null) {
      billingClient = BillingClient
              .newBuilder(act.getApplicationContext())
              .setListener(this)
              .enablePendingPurchases()
              .build();

    }

    // Every call starts a connection attempt; only an OK setup result triggers loadInventory and
    // with it the pending-purchase check.
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          loadInventory();
          alert("Connected to billing system: " + billingResult.getResponseCode());
        } else {
          alert("Failed connecting to Google payment: " + billingResult.getResponseCode());
        }
      }

      @Override
      public void onBillingServiceDisconnected() {

        alert("Payment disconnected");
      }
    });

  }

  private void reconnect() {
    alert("Reconnecting payment service ...");
    // Reconnects with the activity given to the constructor, not with one passed to an earlier
    // connect.
    this.connect(activity);
  }

  @Override
  public void requestTokenPurchase() {
    if (inventory == null) {
      return;
    }
    buyDialog = buildBuyCoinsDialog();
    activity.showDialog(buyDialog);
  }

  /**
   * Builds the same dialog as requestTokenPurchase but hands it to the caller instead of showing
   * it.
   */
  public DialogBuyTokens requestBuyTokensDialog() {

    if (inventory == null) {
      return null;
    }

    return buildBuyCoinsDialog();
  }

  private DialogBuyTokens buildBuyCoinsDialog() {

    // Overwrites buyDialog, so closeBuyDialog always targets the newest dialog.
    buyDialog = (DialogBuyTokens)
            activity.getApp().getDialogBuilder().buildBuyTokensDialog(activity);

    // Slot i matches the i-th product id. If only tokens_package_3 has loaded, only slot 2 is set,
    // showing "300" and that product's formatted price.
    for (int i = 0; i < 5; i++) {
      final String productId = productIdList.get(i);

      if (inventory.containsKey(productId)) {

        buyDialog.setPackage(i, "" + String.valueOf(packageAmountMap.get(productId)),
                inventory.get(productId).getOneTimePurchaseOfferDetails().getFormattedPrice(),
                new View.OnClickListener() {
                  public void onClick(View v) {
                    // Disabling the tapped button blocks repeat taps from starting a second
                    // billing flow for the same package.
                    v.setEnabled(false);
                    makePurchase(productId);
                  }
                });
      }
    }
    return buyDialog;
  }

  protected void alert(String message) {
    Log.d(Tag, "Showing alert dialog: " + message);
  }

  /**
   * Verifies the developer payload of a purchase.
   */
  private boolean verifyDeveloperPayload(Purchase p) {
    String payload = p.getAccountIdentifiers().getObfuscatedAccountId();
    return payload != null && payload.equals("" + activity.getApp().getSessionUser().getId());
  }

  @Override
  public void purchaseRegistered(String transactionId, int tokens) {

    Log.d(Tag, "PurchesRegistrated pass 0: " + transactionId);

    // The break after remove is required, since removing from the list during a for-each would
    // make the next iteration throw ConcurrentModificationException.
    for (Purchase p : notConfirmedPurchases) {
      Log.d(Tag, "PurchesRegistrated pass 1: " + p.getOrderId());
      // A purchase whose order id matches but whose account check fails stays pending and is not
      // consumed.
      if (p.getOrderId().equals(transactionId) && verifyDeveloperPayload(p)) {
        consumePurchase(p.getPurchaseToken());
        notConfirmedPurchases.remove(p);
        Log.d(Tag, "PurchesRegistrated " + p.toString());
        activity.getApp().getPlayerController().sendMessage(new NotifRequest());
        break;
      }
    }
  }

  /**
   * Only the first product of a purchase is read; a purchase with no products leaves productId
   * null.
   */
  private void evaluatePurchase(Purchase purchDetails) {

    String productId = null;

    if (purchDetails.getProducts().size() > 0) {
      productId = purchDetails.getProducts().get(0);
    }
    Log.d(Tag, "Start purchase evaluating: " + (productId != null ? productId : "undefined"));
    Log.d(Tag, "Purchase status " + purchDetails.getPurchaseState());
    AndroidPayment transaction = new AndroidPayment();

    // Unknown or missing products return here, before anything is recorded or sent.
    if (packageAmountMap.get(productId) == null) {
      return;
    }
    transaction.tokens = packageAmountMap.get(productId);
    transaction.providerId = AndroidPayment.AndroidPayment;
    // Appending an empty string turns a null order id into the text "null".
    transaction.transactionId = purchDetails.getOrderId()+"";

    // Price and currency are read from inventory, so this relies on the product's details already
    // being loaded. The price is converted from micros, e.g. 2990000 / 1000000 = 2.99.
    transaction.currency = inventory.get(productId)
            .getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
    transaction.amount = (float) inventory.get(productId)
            .getOneTimePurchaseOfferDetails().getPriceAmountMicros()/1000000f;

    // Keeps one entry when the same purchase is evaluated again, for example by both
    // onPurchasesUpdated and the startup query.
    if (!notConfirmedPurchases.contains(purchDetails)) {
      notConfirmedPurchases.add(purchDetails);
    }
    // The payment message is sent on every evaluation, including repeats of a purchase that is
    // already pending.
    activity.getApp().getPlayerController().sendMessage(transaction);

    // Only order ids beginning with "GPA" are passed to the tracker.
    if (transaction.transactionId.startsWith("GPA")) {
      activity.getApp().getTracker().trackTokenPurchase(productId, (float)transaction.amount,
          transaction.tokens, transaction.transactionId, transaction.currency);
      Log.i("GooglePayment", "Purchase :" + transaction.transactionId);
    }

    Log.d(Tag, "Purchase evaluated: " + productId);
  }

  private void closeBuyDialog() {
    if (buyDialog != null) {
      buyDialog.close();
    }
  }

  /**
   * Requires a client, a CONNECTED state and at least one loaded product.
   */
  private boolean isReady() {
    return billingClient != null
            && billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED
            && isInventoryLoaded();
  }

  private boolean isInventoryLoaded() {
    return inventory.size() > 0;
  }

  @Override
  public void refresh() {

    // Loads the inventory again when connected, reconnects when disconnected, and only logs for
    // the closed and connecting states.
    if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
      loadInventory();
    } else if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
      reconnect();
    } else if (billingClient.getConnectionState() == BillingClient.ConnectionState.CLOSED) {
      alert("Payment service has been closed");
    } else if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING) {
      alert("Payment service is connecting ...");
    }
  }

  @Override
  public void makePurchase(String productId) {

    // When billing is not ready, a short toast is the only feedback the user gets.
    if (!isReady()) {
      Toast toast = Toast.makeText(activity, R.string.payment_unavailable, Toast.LENGTH_SHORT);
      toast.show();
      return;
    }

      if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {

        ProductDetails productDetails = inventory.get(productId);
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build());

        // Stops before launching the billing flow when the product never appeared in the
        // inventory.
        if (productDetails == null) {
          alert("The item is not available");
          return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId("" + activity.getApp().getSessionUser().getId())
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);

      } else {
        alert("Payment is not ready");
      }

  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult,
                                 List<Purchase> purchases) {

    alert("Purchase update!");

    // Any non-OK code, including a user cancel, closes the dialog and ignores the purchases.
    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      closeBuyDialog();
      alert("Purchase failed with code: " + billingResult.getResponseCode());
      return;
    }

    closeBuyDialog();

    // An OK result may still carry no list.
    if (purchases == null) return;

    for (Purchase p : purchases) {
      evaluatePurchase(p);
    }
  }

  private void loadInventory() {

    // All five ids are queried as one-time in-app products in a single request.
    List<QueryProductDetailsParams.Product> products = new ArrayList<>();
    for (String productId : productIdList) {
      products.add(QueryProductDetailsParams
              .Product.newBuilder()
              .setProductId(productId)
              .setProductType(BillingClient.ProductType.INAPP)
              .build());
    }

    alert("Loading inventory...");

    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                    products)
            .build();

    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
      @Override
      public void onProductDetailsResponse(BillingResult billingResult,
                                           List<ProductDetails> list) {

        alert("Loading inventory 2...");
        // The response code is not checked; whatever details arrive are stored under their product
        // ids.
        for (ProductDetails purchaseDetails : list) {

          inventory.put(purchaseDetails.getProductId(), purchaseDetails);
          alert("Loading ProductDetails..." + purchaseDetails.getProductId());
        }
        // Runs only after the details are stored, because evaluatePurchase reads prices from
        // inventory.
        checkForNotConsumedPurchase();
      }


    });

  }

  /**
   * Queries in-app purchases the account still owns and evaluates each one again, which resends
   * them to the server after a restart.
   */
  private void checkForNotConsumedPurchase() {

    alert("Checking for not confirmed purchases");
    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
            new PurchasesResponseListener() {
              @Override
              public void onQueryPurchasesResponse(BillingResult billingResult,
                                                   List<Purchase> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                  alert("Not confirmed purchases response! " + list.size());
                  for (Purchase p: list) {
                    evaluatePurchase(p);
                  }
                } else {
                  alert("Checking for not confirmed purchases failed!");
                }
              }
            });
  }

  private void consumePurchase(String purchaseToken) {

    ConsumeParams consumeParams =
            ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

    // The result goes to onConsumeResponse on this object.
    billingClient.consumeAsync(consumeParams, this);

  }


  @Override
  public void onConsumeResponse(BillingResult billingResult, String s) {

    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      Log.d(Tag, "Consumption finished. Purchase: , result: " + billingResult.getResponseCode());
    } else {
      alert("Error while consuming purchase: " + billingResult.getResponseCode());
    }

  }
}
