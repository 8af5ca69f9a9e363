/*
 * Contract for token purchases: connecting billing, offering and making purchases, refreshing, and
 * confirming registered ones.
 */
package rs.dorbevia.mindster.android.payment;

import rs.dorbevia.mindster.android.BaseActivity;

public interface Payment {


  void purchaseRegistered(String transactionId, int tokens);

  void connect(BaseActivity act);

  void requestTokenPurchase();

  void makePurchase(String productId);

  void refresh();
}
