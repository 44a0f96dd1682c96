/*
 * Final payment screen. Each of its three buttons leaves for MainActivity in a fresh task and uses
 * the target extra to say which page to open.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;

public class PayOverActivity extends BaseActivity {

    @InjectView(R.id.finish)
    TextView finish;
    @InjectView(R.id.home)
    TextView home;
    @InjectView(R.id.orders)
    TextView orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_over);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.finish, R.id.home, R.id.orders})
    public void onClick(View view) {
        Intent intent = new Intent(PayOverActivity.this,MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so
        // pressing Back in MainActivity cannot return to the payment flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        switch (view.getId()) {
            // The finish and home buttons both send target 1 and the orders button sends 2; any
            // other id leaves the extra unset.
            case R.id.finish:
                intent.putExtra("target",1);
                break;
            case R.id.home:
                intent.putExtra("target",1);
                break;
            case R.id.orders:
                intent.putExtra("target",2);
                break;
        }
        startActivity(intent);
        // Calls Activity.finish(), not the TextView field of the same name.
        finish();
    }
}
