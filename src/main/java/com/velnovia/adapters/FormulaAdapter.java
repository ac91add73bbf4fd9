/*
 * Feeds a list of formula strings to a list view, showing each one in a MathView inside a row
 * inflated from formula_row. The constructor keeps the caller's list itself, so getCount and
 * getItem follow its current contents. Rows are recycled through a holder stored in the view's
 * tag, so view lookups run only when a row is first inflated. The context must be an Activity,
 * because getView casts it to get the layout inflater.
 */
package com.velnovia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.velnovia.appmanager.SessionManager;
import com.velnovia.mathtricks.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

public class FormulaAdapter extends BaseAdapter {

    private ArrayList<String> arrayList;
    private Context context;
    private SessionManager sessionManager;

    public FormulaAdapter(ArrayList<String> arrayList, Context context, SessionManager sessionManager) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;

        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row use the parent's layout params,
            // while the list attaches the view itself.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.formula_row, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.mathView = (MathView) convertView.findViewById(R.id.formula_one);
            viewHolder.formulaAdaMainLayout = (LinearLayout) convertView.findViewById(R.id.formulaAdaMainLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        String stringItem = arrayList.get(position);

        // A null entry shows a fixed error message instead of handing null to the MathView.
        if(stringItem != null){
            viewHolder.mathView.setText(stringItem);
        }else {
            viewHolder.mathView.setText("Sorry! Something went wrong.");
        }

        return convertView;
    }

    private class ViewHolderItem {
        MathView mathView;
        LinearLayout formulaAdaMainLayout;
    }

}
