/*
 * Binds ReportFaultActivity's fields to their views and routes clicks on the scan icon and the
 * report button to its onClick. The two clickable views are also kept here, so unbind can remove
 * their listeners after clearing the fields; unbind may run only once.
 */
package com.solbelia.gxxc.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.NavigationBar;

public class ReportFaultActivity_ViewBinding implements Unbinder {
  private ReportFaultActivity target;

  /**
   * Kept separately because unbind nulls target.img_scan before the listener is removed.
   */
  private View imgScanView;

  private View btnReportView;

  @UiThread
  public ReportFaultActivity_ViewBinding(ReportFaultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportFaultActivity_ViewBinding(final ReportFaultActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    View view;
    // The view is found first and then cast, and the error message names both the field and the
    // method, because the same view serves both.
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'img_scan' and method 'onClick'");
    target.img_scan = Utils.castView(view, R.id.img_scan, "field 'img_scan'", ImageView.class);
    imgScanView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // quick double tap on report does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of these throws through findRequiredViewAsType if its id is missing or has the wrong
    // view type.
    target.edit_bike_code = Utils.findRequiredViewAsType(source, R.id.edit_bike_code, "field 'edit_bike_code'", EditText.class);
    target.recy_reason = Utils.findRequiredViewAsType(source, R.id.recy_reason, "field 'recy_reason'", RecyclerView.class);
    target.recy_img = Utils.findRequiredViewAsType(source, R.id.recy_img, "field 'recy_img'", RecyclerView.class);
    target.edit_problem = Utils.findRequiredViewAsType(source, R.id.edit_problem, "field 'edit_problem'", EditText.class);
    target.txt_limit = Utils.findRequiredViewAsType(source, R.id.txt_limit, "field 'txt_limit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'btn_report' and method 'onClick'");
    target.btn_report = Utils.castView(view, R.id.btn_report, "field 'btn_report'", Button.class);
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFaultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.img_scan = null;
    target.edit_bike_code = null;
    target.recy_reason = null;
    target.recy_img = null;
    target.edit_problem = null;
    target.txt_limit = null;
    target.btn_report = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    imgScanView.setOnClickListener(null);
    imgScanView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
  }
}
