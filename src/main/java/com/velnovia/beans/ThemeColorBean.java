package com.velnovia.beans;

/**
 * Colours of the chosen theme, as resolved colour ints; MainActivityTheme sets them and the
 * screens read them.
 */
public class ThemeColorBean {

    private int statusBarColor, toolbarColor, textColor;

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
