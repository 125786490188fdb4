/*
 * Click handler for a dispatch-order row. It is created while a row is bound and keeps the
 * adapter, the order's status code and the order. On click it passes them to the adapter's
 * openDispatchOrderDetail, which picks the pay or result screen from that status.
 */
package com.eldaren.prints.custom.adapter.order;

import android.view.View;

import com.eldaren.prints.custom.models.order.PrintsOrderModel;

final class DispatchOrderClickListener implements View.OnClickListener {

  private final PrintsOrderAdapter adapter;
  private final int                position;
  private final PrintsOrderModel    model;

  private DispatchOrderClickListener(PrintsOrderAdapter adapter, int status,
                                     PrintsOrderModel model) {
      this.adapter = adapter;
      this.position = status;
      this.model = model;
  }

  public static View.OnClickListener create(PrintsOrderAdapter adapter, int status, PrintsOrderModel order) {
      return new DispatchOrderClickListener(adapter, status, order);
  }

  @Override
  public void onClick(View v) {
      adapter.openDispatchOrderDetail(position, model, v);
  }

}
