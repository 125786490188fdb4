/*
 * Offers more actions for one order: a settings screen and deletion, each started for a result
 * with the order id taken from "key_id". The status from "key_status" decides whether deletion may
 * start. onActivityResult closes this screen when either child reports completion.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

public class OrderMoreActivity extends BaseActivity{

    private int orderId;
    private int status;

    final void onBackClick(View v){
        finish();
    }

    final void onSetClick(View v){
        Intent intent = new Intent(this, OrderSetActivity.class);
        intent.putExtra("key_id",orderId);
        startActivityForResult(intent, 112);
    }

    @Override
    protected void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_order_more);
        if(getIntent()!=null){
            orderId =  getIntent().getIntExtra("key_id", 0);
            status =  getIntent().getIntExtra("key_status", 0);
        }
        findViewById(R.id.back_layout).setOnClickListener(this::onBackClick);
        setPrintsTitle(R.string.text_more);
        findViewById(R.id.set_vg).setOnClickListener(this::onSetClick);
        findViewById(R.id.delete_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Orders with status above 3 cannot be deleted here; the deletion screen's error3
                // toast is shown instead.
                if(status>3){
                    ToastUtils.showToastRes(R.string.text_order_delete_error3);
                }else {
                    Intent intent = new Intent(OrderMoreActivity.this, OrderDeleteActivity.class);
                    intent.putExtra("key_id", orderId);
                    startActivityForResult(intent, 111);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the result OrderDeleteActivity sets after a successful cancel; 222 from the
        // settings screen likewise closes this screen.
        if(requestCode == 111 && resultCode == 100){
            finish();
        }else if(requestCode == 112 && resultCode == 222){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
