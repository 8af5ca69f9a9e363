/*
 * Implements every Payment method as an empty body, so calls through this class have no effect.
 */
package rs.dorbevia.mindster.android.payment;

import rs.dorbevia.mindster.android.BaseActivity;

public class DummyPayment implements Payment {


  @Override
  public void purchaseRegistered(String transactionId, int tokens) {

  }

  @Override
  public void connect(BaseActivity act) {

  }

  @Override
  public void requestTokenPurchase() {

  }

  @Override
  public void makePurchase(String productId) {

  }

  @Override
  public void refresh() {

  }

}
