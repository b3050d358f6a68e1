/* Stand-in for the Alipay and WeChat Pay SDKs (billing services, not served here): it takes an order and answers
 * whether it was paid. It always answers unpaid: nothing in the app can set it to paid; only a test may, by
 * setting the private field paid (by reflection). */
package pay;

import android.text.TextUtils;

public final class PayStandIn {

    /**
     * false: every order stays unpaid. Tests alone change it.
     */
    private static boolean paid = false;

    private PayStandIn() {
    }

    /**
     * Pays an order: the Alipay signed order string or the WeChat prepay id. An empty order is never paid.
     */
    public static boolean pay(String order) {
        if (TextUtils.isEmpty(order)) {
            return false;
        }
        return paid;
    }
}
