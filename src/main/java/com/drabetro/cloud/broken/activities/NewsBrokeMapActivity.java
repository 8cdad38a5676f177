package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.base.BaseActivity;
import com.xjmty.fuyunxian.R;

/**
 * Picks an address for a report. No map SDK can be had, so the address is typed; confirm returns
 * it as "address".
 */
public class NewsBrokeMapActivity extends BaseActivity {

    private EditText addressEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_broke_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        addressEdit = findView(R.id.map_address);
        // The only click listener, so onClick needs no id check.
        findView(R.id.map_confirm).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Trimmed; an empty field still returns RESULT_OK with "". Back returns RESULT_CANCELED
        // without "address".
        setResult(RESULT_OK, new Intent().putExtra("address", addressEdit.getText().toString().trim()));
        finish();
    }
}
