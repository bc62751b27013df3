/*
 * Shows a full-screen, titleless alert dialog with a custom layout, a title, a message, an OK
 * button and an optional cancel button. The values are put in the fragment arguments as well as in
 * fields, so onCreateDialog can reread them when the framework recreates the fragment through the
 * no-argument constructor. OK calls the public listener, if one is set, before dismissing, while
 * cancel only dismisses.
 */
package com.zennolix.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennolix.swipelock.R;

public class AlertFragment  extends DialogFragment{
	private Button ok,cancel;
	private String title,message;
	private TextView titleTextview,messageTextview;
	private boolean cancelVisible;
	/**
	 * Needed so the framework can recreate the fragment; the fields stay unset until
	 * onCreateDialog reads the arguments.
	 */
	public AlertFragment() {};
	@SuppressLint({ "NewApi", "ValidFragment" })
	public AlertFragment(String title, String message, boolean cancelVisible) {
		this.title =title;
		this.message =message;
		this.cancelVisible =cancelVisible;
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putBoolean("cancelVisible", cancelVisible);
		setArguments(args);
		 
	}
	
	/**
	 * This interface handle the callback to parent activity
	 */
	public interface onAlertclickListener {
		public void setonAlertclickListener();
	}
	/**
	 * Set by the caller after construction and not kept in the arguments, so a recreated fragment
	 * has none and OK then only dismisses.
	 */
	public  onAlertclickListener mListener;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (getArguments() != null) {
			title = getArguments().getString("title");
			message = getArguments().getString("message");
			cancelVisible = getArguments().getBoolean("cancelVisible");
		}
		 Dialog dialog = new Dialog(getActivity());
	        // The title feature must be requested before setContentView, which comes later.
	        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        dialog.setContentView(R.layout.alert);
	        // A transparent window background means only what the layout itself draws is visible.
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dialog.show();
	         ok = dialog.findViewById(R.id.yes);
	          cancel = dialog.findViewById(R.id.no);
	          // With cancelVisible false the cancel button is GONE, leaving OK as the single
	          // choice.
	          if(cancelVisible){
	        	  cancel.setVisibility(View.VISIBLE);
	          }
	          else{
	        	  cancel.setVisibility(View.GONE);
	          }
	        titleTextview=dialog.findViewById(R.id.title);
	        titleTextview.setText(title);
	        messageTextview=dialog.findViewById(R.id.message);
	        messageTextview.setText(message);
	         

	        ok.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (mListener != null)
	                	mListener.setonAlertclickListener();
	                dismiss();
	            }
	        });
	         
	        cancel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dismiss();
	            }
	        });
	         
	        return dialog;
	    
		
	}

}
