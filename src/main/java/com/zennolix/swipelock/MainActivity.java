/*
 * Shows a list of items in a vertical RecyclerView and reloads it each time the screen returns to
 * the foreground. onCreate builds the list and one progress dialog, and onResume starts a
 * GetDataFromMobile task, handing it this activity as both context and GetDataCallBack.
 * processResponse takes the loaded result and installs a fresh adapter over it.
 */
package com.zennolix.swipelock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennolix.adapter.GetDataCallBack;
import com.zennolix.adapter.GetDataFromMobile;
import com.zennolix.adapter.SimpleStringRecyclerViewAdapter;
import com.zennolix.dto.ListItems;
import com.zennolix.util.TransparentProgressDialog;

import java.util.List;

public class MainActivity extends Activity implements GetDataCallBack {
    private RecyclerView recyclerView;
    private TransparentProgressDialog progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created once here and passed to every load started from onResume.
        progressbar = new TransparentProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from a lock setup screen loads
        // the list again and shows the new state.
        new GetDataFromMobile(this, progressbar, this).execute();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processResponse(Object o) {
        // The result must be a List<ListItems>, or the cast fails here with ClassCastException;
        // the whole adapter is replaced rather than updated in place.
        recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(this, (List<ListItems>) o));
    }
}
