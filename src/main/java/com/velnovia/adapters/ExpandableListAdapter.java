/*
 * Serves an ExpandableListView from two structures that must agree: the header list fixes group
 * order and count, and each header string is the key into the map that holds that group's
 * children. A row is inflated only when no recycled view is offered. Every bind, new or recycled,
 * rewrites both text and colour through setThemeText, which reads the session's theme colour each
 * time, so rows bound after a theme change take the new colour.
 */
package com.velnovia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velnovia.appmanager.SessionManager;
import com.velnovia.beans.TrickBean;
import com.velnovia.mathtricks.R;

import java.util.HashMap;
import java.util.List;

/**
 * Trick titles as groups, each with its tricks (subject, trick, example) as children, all text in
 * the theme text colour.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Order here is group order, and every entry must also be a key of listDataChild.
     */
    private List<String> listDataHeader;
    /**
     * Kept by reference as passed in and keyed by header text, so two equal headers resolve to the
     * same child list.
     */
    private HashMap<String, List<TrickBean>> listDataChild;
    /**
     * Queried on each bind rather than cached, so colours follow whatever theme is current at that
     * moment.
     */
    private SessionManager sessionManager;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<TrickBean>> listDataChild, SessionManager sessionManager) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.sessionManager = sessionManager;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry gets null back and throws NullPointerException; with headers
        // [A, B] and only A mapped, group 1 fails here.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so child 0 of every group gets id 0; ids are not unique
        // across groups, and hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row already holds the child views looked up below. Inflating with
        // attachToRoot false uses the parent's layout params and leaves adding the row to the
        // list.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trick_group_row, parent, false);
        }
        setThemeText(convertView, R.id.trickTitle, listDataHeader.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trick_child_row, parent, false);
        }
        // The cast holds because getChild returns an element of that group's List<TrickBean>.
        TrickBean trickBean = (TrickBean) getChild(groupPosition, childPosition);
        setThemeText(convertView, R.id.trickSubject, trickBean.getSubject());
        setThemeText(convertView, R.id.trickText, trickBean.getTrick());
        setThemeText(convertView, R.id.trickExample, trickBean.getExample());
        return convertView;
    }

    /**
     * The id must exist in the row layout, or findViewById returns null and setText throws. The
     * colour is reset on every call because a recycled row may still carry an older theme's
     * colour.
     */
    private void setThemeText(View row, int textViewId, String text) {
        TextView textView = (TextView) row.findViewById(textViewId);
        textView.setText(text);
        textView.setTextColor(sessionManager.getAppThemeColor().getTextColor());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on trick rows arrive as child clicks.
        return true;
    }
}
