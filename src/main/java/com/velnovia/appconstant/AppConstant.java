package com.velnovia.appconstant;

/**
 * Keys shared across the app, presumably for stored preferences and passed data.
 */
public interface AppConstant {

    String FORMULA_DATA = "allformuladata";
    String TRICK_DATA = "trick_data";
    String APP_THEME = "appthemecolor";
    String RATING_LATER = "ratinglater";
    String SAVED_RATING = "savedrating";
}
