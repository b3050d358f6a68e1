/*
 * Binds WaitUnlockActivity's progress bar and percentage text from the given view tree and throws
 * if either id is missing. It attaches no listeners. unbind nulls both fields and may run only
 * once.
 */
package com.solbelia.gxxc.activity.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;

public class WaitUnlockActivity_ViewBinding implements Unbinder {
    private WaitUnlockActivity target;

    @UiThread
    public WaitUnlockActivity_ViewBinding(final WaitUnlockActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WaitUnlockActivity_ViewBinding(final WaitUnlockActivity target, final View view) {
        this.target = target;
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txt_process = Utils.findRequiredViewAsType(view, R.id.txt_process, "field 'txt_process'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        final WaitUnlockActivity target = this.target;
        // target is cleared before the fields, so a second call finds it null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.progressBar = null;
        target.txt_process = null;
    }
}
