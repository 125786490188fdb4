/*
 * Click handler for the action button of a dispatch-order row. It is created at bind time with the
 * adapter, the order's status code and the order. On click it calls startDispatchOrder, which
 * opens the pay screen for status 0 and the result screen for any other status.
 */
package com.eldaren.prints.custom.adapter.order;

import android.view.View;

import com.eldaren.prints.custom.models.order.PrintsOrderModel;

final class DispatchOrderOpClickListener implements View.OnClickListener {

  private final PrintsOrderAdapter adapter;
  private final int                position;
  private final PrintsOrderModel    model;

  private DispatchOrderOpClickListener(PrintsOrderAdapter adapter, int status,
          PrintsOrderModel order) {
      this.adapter = adapter;
      this.position = status;
      this.model = order;
  }

  public static View.OnClickListener create(PrintsOrderAdapter adapter, int status, PrintsOrderModel order) {
      return new DispatchOrderOpClickListener(adapter, status, order);
  }

  @Override
  public void onClick(View v) {
      adapter.startDispatchOrder(position, model, v);
  }

}
