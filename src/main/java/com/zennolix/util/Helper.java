/*
 * Static helpers over the app's default SharedPreferences plus two ready-made AlertDialogs. Reads
 * fall back to fixed defaults when a key is missing (null, 0, false), and writes use apply(), so
 * the new value is visible to later reads at once while the disk write happens in the background.
 * getStringToArrayList turns a list saved as its toString() text back into a list.
 */
package com.zennolix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class Helper {
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getStringValuefromPrefs(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	/**
	 * A missing key reads as 0, so counters stored here start from zero without setup.
	 */
	public static int getIntValueFromPrefs(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static boolean getBoolValueFromPrefs(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void saveStringValueInPrefs(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void saveIntgerValueInPrefs(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	/**
	 * Reads back a list stored as its ArrayList.toString() text, such as "[a, b]".
	 */
	public static ArrayList<String> getStringToArrayList(String text) {
		// Null, "" and "[]" all give a new empty list; length 2 is just the brackets.
		if (text == null || text.length() <= 2) {
			return new ArrayList<String>();
		}
		// Strips the brackets and splits on ", ", the separator toString() writes; "[a, b]" gives
		// "a, b" and then [a, b]. It is wrapped in a new ArrayList because Arrays.asList has a
		// fixed size.
		return new ArrayList<String>(Arrays.asList(text.substring(1, text.length() - 1).split(", ")));
	}

	public static void showConfirmationDialog(Context context, String title, String message, String yes, String no,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		// Shown immediately; each button runs its listener and the dialog then closes.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(yes, yesListener).setNegativeButton(no, noListener).show();
	}

	public static void showErrorAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener).show();
	}
}
