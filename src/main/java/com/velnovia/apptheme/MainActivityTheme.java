/*
 * Turns a theme name into colour values and writes them into the theme bean held by the given
 * SessionManager, where the adapters later read them. All the work happens in the constructor, so
 * creating an instance is what applies the theme; the object holds no other state once built. Each
 * recognised name picks a status bar colour and a toolbar colour from resources, and the same
 * toolbar colour is reused as the text colour.
 */
package com.velnovia.apptheme;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.velnovia.appmanager.SessionManager;
import com.velnovia.mathtricks.R;

public class MainActivityTheme {

    private Activity activity;
    private String userThemeColor;
    private SessionManager sessionManager;

    /**
     * The Activity is used only to resolve colour resources, and the SessionManager must be the
     * same instance the adapters use, or they will not see these colours.
     */
    public MainActivityTheme(Activity activity, String userThemeColor, SessionManager sessionManager) {
        this.activity = activity;
        this.userThemeColor = userThemeColor;
        this.sessionManager = sessionManager;
        // Called here so the bean is filled before the constructor returns; a null name throws a
        // NullPointerException on the first equalsIgnoreCase check.
        settingAppColors();
    }

    /**
     * Matches the name against ten fixed names, ignoring case, so "Blue" or "BLUE" both take the
     * blue branch. A name that matches none of them changes nothing, and the bean keeps whatever
     * colours it held before, which may be empty if no theme was ever applied.
     */
    private void settingAppColors() {

        if (userThemeColor.equalsIgnoreCase("green")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.green_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.green_toolbar));
            // Text colour comes from the toolbar resource, not a separate text colour, so text
            // always matches the toolbar in each theme.
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.green_toolbar));

        } else if (userThemeColor.equalsIgnoreCase("red")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.red_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.red_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.red_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("blue")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.blue_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.blue_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.blue_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("yellow")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.yellow_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.yellow_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.yellow_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("grey")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.grey_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.grey_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.grey_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("orange")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.orange_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.orange_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.orange_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("lime")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.lime_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.lime_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.lime_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("cyan")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.cyan_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.cyan_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.cyan_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("brown")) {
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.brown_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.brown_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.brown_toolbar));
        } else if (userThemeColor.equalsIgnoreCase("lgreen")) {
            // "lgreen" is its own name; equalsIgnoreCase compares whole strings, so it never falls
            // into the "green" branch above.
            sessionManager.getAppThemeColor().setStatusBarColor(ContextCompat.getColor(activity, R.color.lgreen_status_bar));
            sessionManager.getAppThemeColor().setToolbarColor(ContextCompat.getColor(activity, R.color.lgreen_toolbar));
            sessionManager.getAppThemeColor().setTextColor(ContextCompat.getColor(activity, R.color.lgreen_toolbar));
        }
    }

}
