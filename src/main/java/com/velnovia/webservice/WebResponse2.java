package com.velnovia.webservice;

import android.app.Activity;

import com.velnovia.appconstant.AppConstant;
import com.velnovia.callback.ICallback;
import com.velnovia.mathtricks.R;

/**
 * Fetches the formulas document the same way, saved under "allformuladata".
 */
public class WebResponse2 extends WebResponse {

    public WebResponse2(Activity activity, ICallback callback) {
        super(activity, callback, R.string.formulas_url, AppConstant.FORMULA_DATA);
    }
}
