/*
 * Saves a pattern chosen for one app: the pattern's SHA-1 string is stored in preferences under
 * that app's package name, prefixed by "patternlock" and a separator from resources. The
 * locked-app count rises only when the intent says the app was not yet locked, and the package
 * name is appended to the stored list of locked packages.
 */
package com.zennolix.swipelock;

import android.content.Intent;

import com.zennolix.util.Constant;
import com.zennolix.util.Helper;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.SetPatternActivity;

public class SetPatternActivityforApp extends SetPatternActivity {


    @Override
    protected void onSetPattern(List<PatternView.Cell> pattern) {
        Intent intent =getIntent();
        String packagename=intent.getStringExtra("packagename");
        // Defaults to false, so an intent without this extra is counted as a new lock.
        boolean locked=intent.getBooleanExtra("lockedornot",false);
        String patternsha=PatternUtils.patternToSha1String(pattern);
        Helper.saveStringValueInPrefs(this,packagename , "patternlock"+getString(R.string.splitpattern)+patternsha);

        int val=Helper.getIntValueFromPrefs(this, Constant.LISTCHECKEDCOUNT);
        if(!locked){
            val++;
            Helper.saveIntgerValueInPrefs(this, Constant.LISTCHECKEDCOUNT,val);
        }

        String packegenamenew=Helper.getStringValuefromPrefs(this,Constant.LOCKPACKAGE);
        ArrayList<String>packagenamelist=Helper.getStringToArrayList(packegenamenew);
        packagenamelist.add(packagename);
        Helper.saveStringValueInPrefs(this,Constant.LOCKPACKAGE,packagenamelist.toString());

    }

}
