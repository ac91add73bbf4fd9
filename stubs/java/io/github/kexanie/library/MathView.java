/*
 * Stand-in for the MathView library, which is not served here: a WebView that loads a small HTML
 * page holding the TeX text. The TeX renderer itself is not rebuilt.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        loadDataWithBaseURL(null, "<html><body>" + TextUtils.htmlEncode(text) + "</body></html>", "text/html", "utf-8", null);
    }
}
