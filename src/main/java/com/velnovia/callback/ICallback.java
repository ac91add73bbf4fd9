/*
 * Callback contracts: a string response, plus two nested single-method listeners passing strings.
 */
package com.velnovia.callback;

public interface ICallback {

    interface FragmentCommunicator {
        void passDataToFragment(String passedData);
    }

    interface SetActivityBtnColor {
        void SetActivityBtnColor(String selectedBtn);
    }

    void getResponse(String response);

}
