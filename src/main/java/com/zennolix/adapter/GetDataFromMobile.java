/*
 * Builds the list of apps that have a launcher activity, working off the main thread. Each entry
 * is marked checked when a non-empty preference string is stored under its package name. The
 * progress dialog is shown before the work starts. After the sorted list reaches the callback on
 * the main thread, the dialog is hidden.
 */
package com.zennolix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.zennolix.dto.ListItems;
import com.zennolix.util.Helper;
import com.zennolix.util.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetDataFromMobile extends AsyncTask<Void, Void, ArrayList<ListItems>> {

    private Context context;
    private GetDataCallBack callBack;
    private TransparentProgressDialog progressbar;

    public GetDataFromMobile(Context context, TransparentProgressDialog progressbar, GetDataCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.progressbar = progressbar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressbar.show();
    }

    @Override
    protected void onPostExecute(ArrayList<ListItems> result) {
        super.onPostExecute(result);
        // The callback runs before the dialog is hidden, so the result arrives while the dialog is
        // still on screen.
        callBack.processResponse(result);
        progressbar.hide();
    }

    @Override
    protected ArrayList<ListItems> doInBackground(Void... params) {

        ArrayList<ListItems> list = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // There is one ResolveInfo per launcher activity, so an app with several launcher
        // activities yields several list entries.
        List<ResolveInfo> packages = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);

        for (ResolveInfo ri : packages) {

            // An entry counts as checked only when the stored value exists and is non-empty; an
            // empty string counts as unchecked.
            if (Helper.getStringValuefromPrefs(context, ri.activityInfo.applicationInfo.packageName) != null && !Helper.getStringValuefromPrefs(context, ri.activityInfo.applicationInfo.packageName).equals("")) {
                list.add(new ListItems(ri.activityInfo.loadLabel(pm).toString(), ri.activityInfo.applicationInfo.packageName, ri.activityInfo.loadIcon(pm),true));
            } else {
                list.add(new ListItems(ri.activityInfo.loadLabel(pm).toString(), ri.activityInfo.applicationInfo.packageName, ri.activityInfo.loadIcon(pm),false));
            }

        }

        Collections.sort(list, new Comparator<ListItems>() {
            public int compare(ListItems s1, ListItems s2) {
                // String.valueOf gives "true" or "false", and comparing s2 against s1 puts checked
                // items first. For example, checked s1 against unchecked s2 compares "false" with
                // "true", which is negative, so s1 comes first.
                int result = String.valueOf(s2.isChecked()).compareToIgnoreCase(String.valueOf(s1.isChecked()));
                if (result == 0) {
                    // When both entries have the same checked state, they fall back to
                    // case-insensitive order by app name.
                    result = s1.getAppName().compareToIgnoreCase(s2.getAppName());
                }
                return result;
            }
        });

        return list;
    }
}
