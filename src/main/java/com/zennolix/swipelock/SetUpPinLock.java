/*
 * Screen that sets a PIN for one app named by the launching intent. On confirm, a PIN of at least
 * four characters is saved under that package name with a "pinlock" prefix and separator, the lock
 * count rises for apps not yet locked, the package joins the stored list and the screen closes.
 * Shorter input shows an error instead.
 */
package com.zennolix.swipelock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zennolix.util.Constant;
import com.zennolix.util.Helper;

import java.util.ArrayList;

public class SetUpPinLock extends Activity {
	private EditText pinlock;
	private String packageName;
	private boolean locked;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpinlock);
		pinlock=findViewById(R.id.pinlockedittext);
		packageName=getIntent().getStringExtra("packagename");
		locked=getIntent().getBooleanExtra("lockedornot",false);
	}
	public void cancelPinlock(View v)
	{
		finish();
	}
	public void setupPIN(View v)
	{
		// Length counts characters of any kind, so "123" is rejected and "1234" is accepted.
		if(pinlock.getText().length()>=4){
		Helper.saveStringValueInPrefs(this,packageName , "pinlock"+getString(R.string.splitpattern)+pinlock.getText().toString());

		int val=Helper.getIntValueFromPrefs(this, Constant.LISTCHECKEDCOUNT);
		if(!locked){
		val++;
		Helper.saveIntgerValueInPrefs(this, Constant.LISTCHECKEDCOUNT,val);
		}

		String packegenamenew=Helper.getStringValuefromPrefs(this,Constant.LOCKPACKAGE);
		ArrayList<String>packagenamelist=Helper.getStringToArrayList(packegenamenew);
		packagenamelist.add(packageName);
		Helper.saveStringValueInPrefs(this,Constant.LOCKPACKAGE,packagenamelist.toString());
		finish();

	}
		else{
			pinlock.setError(getString(R.string.wrongpin));
		}
	}
}
