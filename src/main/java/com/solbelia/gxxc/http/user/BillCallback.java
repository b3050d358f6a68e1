/*
 * Receives loaded bill pages, and the billing price and duration after UserService has scaled
 * them.
 */
package com.solbelia.gxxc.http.user;

import com.solbelia.gxxc.http.bean.Bill;
import com.solbelia.gxxc.http.callback.RequestCallback;

import java.util.ArrayList;

public interface BillCallback extends RequestCallback {
    void onBillsLoaded(ArrayList<Bill> bills);
    void onBillRule(int price, int duration);
}
