/*
 * Mutable model for one launchable app: its display label, package name, icon and a checked flag
 * meaning a lock is stored for it. The flag decides sort order and which lock icon the row shows.
 * Adapter handlers change it in place on the shared list.
 */
package com.zennolix.dto;

import android.graphics.drawable.Drawable;

public  class ListItems {
    private String appName;
    private String apppackage;
    private Drawable appDrawable;
    private boolean checked;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApppackage(String apppackage) {
        this.apppackage = apppackage;
    }

    public void setAppDrawable(Drawable appDrawable) {
        this.appDrawable = appDrawable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAppName() {
        return appName;
    }

    public String getApppackage() {
        return apppackage;
    }

    public Drawable getAppDrawable() {
        return appDrawable;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets every field at once; the setters allow later in-place edits through the shared list.
     */
    public ListItems(String appName, String apppackage, Drawable appDrawable, boolean checked) {
        this.appName = appName;
        this.apppackage = apppackage;
        this.appDrawable = appDrawable;
        this.checked = checked;
    }
}
