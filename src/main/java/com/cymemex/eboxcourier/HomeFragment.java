package com.cymemex.eboxcourier;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymemex.eboxcourier.util.IBaseFragment;

/**
 * Home page, MainActivity's first tab. It holds the entries to the jobs that no other screen
 * opens: finding a terminal, the system events and the daily terminal report.
 */
public class HomeFragment extends IBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.textViewSearchEbox).setOnClickListener(this);
        findViewById(R.id.textViewEvents).setOnClickListener(this);
        findViewById(R.id.textViewEboxDaily).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewSearchEbox://查找快递柜
                startActivity(new Intent(context, SearchEboxActivity.class));
                break;
            case R.id.textViewEvents://系统通知
                MyEventListActivity.fetchData(context, 20);
                break;
            case R.id.textViewEboxDaily://快递柜日报
                startActivity(new Intent(context, EboxDailyActivity.class));
                break;
        }
    }
}
