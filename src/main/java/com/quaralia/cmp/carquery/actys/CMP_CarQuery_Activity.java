/*
 * Searches vehicles by keyword and lists them. RootViewHelper is given this activity as its
 * SearchCallback, and search shows a loading indicator and starts CarSearchTask.
 * SearchResultCallback hides the indicator, replaces the shared cars list and notifies
 * CarListAdapter, which reads cars directly. Tapping a row opens the contact detail screen for
 * that car's UserGuid.
 */
package com.quaralia.cmp.carquery.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaralia.cmp.carquery.model.Model_CarInfo;
import com.quaralia.cmp.carquery.search.CarSearchTask;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CMP_CarQuery_Activity extends MOABaseActivity implements SearchCallback, AdapterView.OnItemClickListener {

    ListView listView;

    /**
     * Filled only by SearchResultCallback. The adapter and onItemClick both index into it, so it
     * should change only together with notifyDataSetChanged.
     */
    List<Model_CarInfo> cars = new ArrayList<Model_CarInfo>();
    CarListAdapter adapter = new CarListAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.cmp_carquery_activity);


        listView = (ListView) findViewById(R.id.lv);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        new RootViewHelper(getRootView(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MOAContactsDetailActivity.class);
        // position indexes cars directly; this works because the adapter's rows are the cars in
        // list order.
        intent.putExtra("userguid", cars.get(position).UserGuid);
        startActivity(intent);
    }

    @Override
    public void search(String keyword) {
        showLoading();
        CarSearchTask task = new CarSearchTask();
        task.keyword = keyword;
        task.refreshHandler = new SearchResultCallback(this);
        task.start();
    }

}
