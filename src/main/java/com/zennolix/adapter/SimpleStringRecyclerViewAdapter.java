/*
 * Shows each app entry as a RecyclerView row with its label, its icon and a lock or unlock image
 * chosen from its checked flag. A tap either confirms reopening an existing lock or, depending on
 * stored purchase flags and a stored count of locked apps, opens a two-choice dialog. That dialog
 * launches the PIN or pattern setup screen for the package. A long press clears the checked flag
 * and stores an empty string under the package name, which the loading task reads as unlocked. The
 * adapter works on the caller's list directly and needs an Activity as its context.
 */
package com.zennolix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.dto.ListItems;
import com.zennolix.swipelock.R;
import com.zennolix.swipelock.SetPatternActivityforApp;
import com.zennolix.swipelock.SetUpPinLock;
import com.zennolix.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class SimpleStringRecyclerViewAdapter extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, so changes made by the caller or by this adapter
     * are shared.
     */
    private List<ListItems> items;
    /**
     * This must be an Activity, because the tap handlers cast it when opening the setup dialog.
     */
    private Context context;

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView apptitle;
        public ImageView appcheck;
        public ImageView applogo;
        public RelativeLayout mainlayout;
        private View view;

        public ViewHolder(View v) {
            super(v);
            this.view = v;
            apptitle = v.findViewById(R.id.apptitle);
            appcheck = v.findViewById(R.id.appcheck);
            applogo = v.findViewById(R.id.applogo);
            mainlayout = v.findViewById(R.id.mainlayout);
        }
    }

    public ListItems getItem(int position) {
        return items.get(position);
    }

    public SimpleStringRecyclerViewAdapter(Context context, List<ListItems> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offerlist_item, null);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.apptitle.setText(items.get(position).getAppName());
        holder.applogo.setImageDrawable(items.get(position).getAppDrawable());
        // The icon depends only on the checked flag; binding reads no preferences.
        if (items.get(position).isChecked()) {
            holder.appcheck.setImageResource(R.drawable.lockicon);
        } else {
            holder.appcheck.setImageResource(R.drawable.unlockicon);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the stored count of locked apps, compared below against the limit for
                // the purchased tier.
                int i = Helper.getIntValueFromPrefs(context, "listcheckedcount");

                // A row that is already checked asks for confirmation first; choosing yes opens
                // the setup dialog with locked set to true.
                if (items.get(position).isChecked()) {
                    Helper.showConfirmationDialog(context, context.getString(R.string.error), context.getString(R.string.error2), context.getString(android.R.string.yes), context.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialogforpattern((Activity) context,position,true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else if(Helper.getBoolValueFromPrefs(context, "buyunlimitedlocks")){
                    showDialogforpattern((Activity) context,position, false);
                }
                else if (Helper.getBoolValueFromPrefs(context, "buy10locks")) {
                    // In the ten-lock tier a count of 10 or more blocks new packages, since i = 10
                    // gives 10 > 9. A package already in the stored lock list can still be opened
                    // as locked.
                    if (i > 9) {
                        String packegename = Helper.getStringValuefromPrefs(context, "lockpackage");
                        ArrayList<String> packagenamelist = Helper.getStringToArrayList(packegename);
                        // A package found in the stored lock list already holds a slot, so it may
                        // be edited without going over the limit.
                        if (packagenamelist.contains(items.get(position).getApppackage())) {
                            showDialogforpattern((Activity) context, position, true);
                        } else {
                            Helper.showErrorAlertDialog(context, context.getString(R.string.error), context.getString(R.string.error8), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            items.get(position).setChecked(false);
                        }
                    } else {
                        showDialogforpattern((Activity) context, position, false);
                    }
                }
                else {
                    // The default tier allows three locks: a count of 3 or more (i > 2) blocks new
                    // packages; for example, i = 3 shows the error unless the package is already
                    // listed.
                    if (i > 2) {
                        String packegename = Helper.getStringValuefromPrefs(context, "lockpackage");
                        ArrayList<String> packagenamelist = Helper.getStringToArrayList(packegename);
                        if (packagenamelist.contains(items.get(position).getApppackage())) {
                            showDialogforpattern((Activity) context, position, true);
                        } else {
                            Helper.showErrorAlertDialog(context, context.getString(R.string.error), context.getString(R.string.error7), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            items.get(position).setChecked(false);
                        }
                    } else {
                        showDialogforpattern((Activity) context, position, false);
                    }
                }
            }
        });

        // Unlocks on long press, but only for checked rows, and updates the icon directly without
        // rebinding the row.
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (items.get(position).isChecked()) {
                    items.get(position).setChecked(false);
                    holder.appcheck.setImageResource(R.drawable.unlockicon);
                    // An empty string marks the app unlocked for GetDataFromMobile, which treats
                    // an empty value as unchecked.
                    Helper.saveStringValueInPrefs(context, items.get(position).getApppackage(), "");
                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the element at this position in place, leaving the size and all other indices
     * unchanged. No change notification is sent here, so the caller has to refresh the view.
     */
    public void updateItems(ListItems item, int position) {
        items.remove(position);
        items.add(position, item);
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(int position);
    }


    /**
     * Lists two setup choices, and the index the user picks selects the target screen. The package
     * name and the locked flag are passed as extras named packagename and lockedornot.
     */
    private void showDialogforpattern(Activity activity, final int position, final boolean locked) {
        ArrayList<String> values = new ArrayList<String>();
        values.add("Setup PinLock");
        values.add("Setup PatternLock");


        final Dialog dialog = new Dialog(context);
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_main, null);
        ListView lv = rootView.findViewById(R.id.custom_list);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, values);
        lv.setAdapter(aa);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent i = null;
                // Index 0 opens the PIN screen and index 1 the pattern screen, matching the order
                // in which the values were added.
                if (pos == 0) {
                    i = new Intent(context, SetUpPinLock.class);
                } else if (pos == 1) {
                    i = new Intent(context, SetPatternActivityforApp.class);
                }
                i.putExtra("packagename", items.get(position).getApppackage());
                i.putExtra("lockedornot", locked);
                context.startActivity(i);
                // The dialog is dismissed after startActivity, so the choice list is not left open
                // when the user comes back.
                dialog.dismiss();
            }
        });

        // Android requires the no-title feature to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.show();

    }
}
