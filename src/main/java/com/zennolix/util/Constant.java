/*
 * String keys shared across the app; LISTCHECKEDCOUNT and LOCKPACKAGE name the preference entries
 * that hold the locked-app count and the list of locked package names.
 */
package com.zennolix.util;

public class Constant {
	public static final String BUYUNLIMITEDLOCKS="buyunlimitedlocks";
	public static final String  BUY10LOCKS="buy10locks";
	 public static final String LOCKPATTERN="lockpattern";
	 public static final String  LISTCHECKEDCOUNT="listcheckedcount";
	 public static final String LOCKPACKAGE="lockpackage";


public static final String CURRENTRUNNINGAPP="currentrunningapp";
public static final String STOPSERVICE="stopservice";
public static final String LOCKORNOT="lockornot";
public static final String LISTCHECKEDCOUNTFIXEDPACKAGE="listcheckedcountfixedpackage";
}
