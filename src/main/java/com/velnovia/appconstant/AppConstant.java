package com.velnovia.appconstant;

/**
 * Keys of the values kept in the shared preferences.
 */
public interface AppConstant {

    String FORMULA_DATA = "allformuladata";
    String TRICK_DATA = "trick_data";
    String APP_THEME = "appthemecolor";
    String RATING_LATER = "ratinglater";
    String SAVED_RATING = "savedrating";
}
