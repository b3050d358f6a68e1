/*
 * Listener that receives each batch of orders together with the done flag the request was made
 * with.
 */
package com.solbelia.gxxc.http.orders;

import com.solbelia.gxxc.http.bean.Order;
import com.solbelia.gxxc.http.callback.RequestCallback;

import java.util.ArrayList;

public interface OrderCallback extends RequestCallback {

    void onOrders(boolean isDone, ArrayList<Order> orders);

}
