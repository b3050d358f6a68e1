/*
 * Notified once a submitted error report gets a successful reply.
 */
package com.solbelia.gxxc.http.user;

import com.solbelia.gxxc.http.callback.RequestCallback;

public interface ReportCallback extends RequestCallback {
    void onReportSubmitted();
}
