/*
 * Lists formula topic names as rows of text with a right-arrow icon, both coloured with the text
 * colour in the theme bean held by the SessionManager. The constructor keeps the caller's list
 * itself. Each getView call reuses a recycled row when one is given, but still repeats every
 * lookup and styling step. Because of this, each row drawn picks up the bean's current text
 * colour. The arrow is rebuilt for each row by turning the right_arrow drawable into a bitmap and
 * recolouring it through ColorUtil.
 */
package com.velnovia.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.appmanager.SessionManager;
import com.velnovia.apptheme.ColorUtil;
import com.velnovia.mathtricks.R;

import java.util.ArrayList;

public class FormulaNameAdapter extends BaseAdapter {

    private SessionManager sessionManager;
    private ArrayList<String> arrayList;
    private Context context;

    public FormulaNameAdapter(ArrayList<String> arrayList, Context context, SessionManager sessionManager) {
        this.arrayList = arrayList;
        this.context = context;
        this.sessionManager = sessionManager;
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the row is inflated without a parent; the list attaches it
            // afterwards.
            convertView = vi.inflate(R.layout.formula_topic_row, null);

        }
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.firstRowLayout);
        // The background is set on every call, so recycled rows get the same colour as new ones.
        linearLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.first_row_bg));

        TextView textView = (TextView) convertView.findViewById(R.id.eventsListEventRowText);
        textView.setText(arrayList.get(position));
        textView.setTextColor(sessionManager.getAppThemeColor().getTextColor());

        ImageView arrowIcon = (ImageView) convertView.findViewById(R.id.formulaArrowIcon);
        Drawable originalDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.right_arrow, null);
        Bitmap originalBitmap = ColorUtil.convertDrawableToBitmap(originalDrawable);

        // The arrow uses the same text colour as the label, so both change together when the theme
        // bean changes.
        Bitmap mFinalBitmap = ColorUtil.changeImageColor(originalBitmap, sessionManager.getAppThemeColor().getTextColor());
        arrowIcon.setImageBitmap(mFinalBitmap);

        // The font is loaded from the assets folder on each call, and createFromAsset throws if
        // the file is not found there.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "fonts/CaviarDreams_Bold.ttf");
        textView.setTypeface(custom_font);

        return convertView;
    }
}
