/*
 * Holds a shared-preferences handle and a theme-colour bean, each created on first request and
 * reused afterwards. getReferenceProvider hands out one process-wide instance, so every caller
 * reads and writes the same bean.
 */
package com.velnovia.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnovia.beans.ThemeColorBean;

public class SessionManager {

    private static SessionManager referenceProvider;
    private Context context;
    private SharedPreferences sharedPreferences;
    private ThemeColorBean themeColorBean;

    public SessionManager(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    /**
     * The first caller's application context, not the Activity, is kept for the life of the
     * process; later arguments are ignored once the instance exists.
     */
    public static SessionManager getReferenceProvider(Activity context) {

        if (referenceProvider == null) {

            referenceProvider = new SessionManager(context);
        }
        return referenceProvider;
    }

    public SharedPreferences getSharedPreferences() {

        if(sharedPreferences==null) {
            // The preferences file is named after the app's package and opened in private mode.
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
            return sharedPreferences;
    }

    public ThemeColorBean getAppThemeColor() {
        if (themeColorBean == null) {
            // The bean starts empty; MainActivityTheme fills in its colours and the adapters read
            // them.
            themeColorBean = new ThemeColorBean();
        }
        return themeColorBean;
    }

}
