/*
 * Shows math tricks grouped by title in an expandable list, with every group opened.
 * getWebServiceData picks the source. When online it makes a WebResponse request. When offline it
 * uses the JSON saved under TRICK_DATA, or shows the no-connection panel with a retry button if
 * nothing is saved. getResponse reads the trick object: each key is a group title and its value a
 * JSON array of records, which become TrickBean objects. _listDataChild and _listDataHeader are
 * handed together to a new ExpandableListAdapter on each successful parse. On attach the fragment
 * also registers itself with MainActivity, which can then call passDataToFragment.
 */
package com.velnovia.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnovia.adapters.ExpandableListAdapter;
import com.velnovia.appconstant.AppConstant;
import com.velnovia.appmanager.SessionManager;
import com.velnovia.apptheme.MainActivityTheme;
import com.velnovia.beans.TrickBean;
import com.velnovia.callback.ICallback;
import com.velnovia.mathtricks.MainActivity;
import com.velnovia.mathtricks.R;
import com.velnovia.network.ConnectionDetector;
import com.velnovia.webservice.WebResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TricksFragment extends Fragment implements ICallback, ICallback.FragmentCommunicator {

    private ExpandableListView expandableListView;
    /**
     * Maps each group title to its tricks; it is set to a LinkedHashMap, so iteration keeps
     * insertion order.
     */
    private HashMap<String, List<TrickBean>> _listDataChild;
    /**
     * Group titles rebuilt from _listDataChild's keys on each parse; the entry at index i is group
     * i in the adapter.
     */
    private List<String> _listDataHeader;
    private ConnectionDetector connectionDetector;
    private LinearLayout listMainLayout;
    private RelativeLayout netLayoutMain;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tricks, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Found through the activity's layout, not this fragment's view, so the activity must
        // contain mainList.
        expandableListView = (ExpandableListView) getActivity().findViewById(R.id.mainList);

        _listDataChild = new LinkedHashMap<>();
        _listDataHeader = new ArrayList<>();

        listMainLayout = (LinearLayout) getView().findViewById(R.id.listlayout);
        // Also taken from the activity; the retry button below instead comes from the include
        // inside this fragment's own view.
        netLayoutMain = (RelativeLayout) getActivity().findViewById(R.id.netLayoutMain);
        Button retryBtn = (Button) getView().findViewById(R.id.netIncludeLayout).findViewById(R.id.connectionRetryBtn);

        connectionDetector = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());

        String appThemeColor = sessionManager.getSharedPreferences().getString(AppConstant.APP_THEME, "green");
        new MainActivityTheme(getActivity(), appThemeColor, sessionManager);
        // Runs only after both collections and all views are set, because the offline branch
        // parses at once and writes into them.
        getWebServiceData(); //get webservice data or local stored data

        // A ColorDrawable created with no color is transparent, so child rows get no visible
        // divider line.
        ColorDrawable childDivider = new ColorDrawable();
        expandableListView.setChildDivider(childDivider);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWebServiceData();
            }
        });
    }

    private void getWebServiceData() {
        // The empty default stands for nothing saved and leads to the no-connection panel when
        // offline.
        String trickData = sessionManager.getSharedPreferences().getString(AppConstant.TRICK_DATA, "");

        // Online always fetches from the network, even when saved data exists.
        if (connectionDetector.isConnectingToInternet()) { //check internet availibility and get response
            listMainLayout.setVisibility(View.VISIBLE);
            netLayoutMain.setVisibility(View.GONE);

            // Built only for its side effect, receiving this fragment as its ICallback.
            new WebResponse(getActivity(), this);
        } else if (!connectionDetector.isConnectingToInternet() && trickData.isEmpty()) {
            listMainLayout.setVisibility(View.GONE);
            netLayoutMain.setVisibility(View.VISIBLE);
        } else {
            listMainLayout.setVisibility(View.VISIBLE);
            netLayoutMain.setVisibility(View.GONE);

            // Saved data is parsed at once, on the same path a network result would take.
            getResponse(trickData);
        }
    }

    @Override
    public void getResponse(String data) {
        Log.e("Result", ": - " + data);

        // A null string is skipped outright; malformed JSON is caught below and leaves the current
        // list unchanged.
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String status = jsonObject.getString("status");
                // The comparison ignores case, so "success" also passes; any other status leaves
                // the list as it was.
                if (status.equalsIgnoreCase("Success")) {

                    JSONObject trickObject = jsonObject.getJSONObject("trick");

                    Iterator<String> iterator = trickObject.keys(); //get all the keys in title
                    while (iterator.hasNext()) {
                        String currentkey = iterator.next();
                        // optString gives the value as text, and the JSONArray constructor below
                        // throws if that text is not an array. The parse then stops with earlier
                        // groups already in the map but the headers and the adapter not updated.
                        String tricks = trickObject.optString(currentkey); //get data as per key

                        ArrayList<TrickBean> trickBeanList = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(tricks);
                        for (int position = 0; position < jsonArray.length(); position++) {
                            TrickBean trickBean = new TrickBean();

                            JSONObject childObj = jsonArray.getJSONObject(position);
                            // getString throws when any of the seven fields is missing, so one
                            // incomplete record ends the whole parse; numeric JSON values are read
                            // as strings.
                            trickBean.setType(childObj.getString("TYPE"));
                            trickBean.setExample(childObj.getString("EXAMPLE"));
                            trickBean.setId(childObj.getString("ID"));
                            trickBean.setSubject(childObj.getString("SUBJECT"));
                            trickBean.setHandUp(childObj.getString("HUP"));
                            trickBean.setHandDown(childObj.getString("HDOWN"));
                            trickBean.setTrick(childObj.getString("TRICK"));

                            trickBeanList.add(trickBean);

                        }

                        // Same titles overwrite their child list, and the headers below are
                        // listed anew on every call, so a reload repeats no group.
                        _listDataChild.put(currentkey, trickBeanList); //title, child data parent list
                    }

                    // Headers come from the LinkedHashMap's key order, the order in the response.
                    _listDataHeader.clear();
                    Set<String> set = _listDataChild.keySet(); //get all the parent lists key
                    Iterator<String> itr = set.iterator();
                    while (itr.hasNext()) {
                        String currentkey = itr.next();
                        _listDataHeader.add(currentkey); //parent title
                    }

                    // A new adapter is made on every successful parse, over the same list and map
                    // instances.
                    ExpandableListAdapter listAdapter = new ExpandableListAdapter(getActivity(), _listDataHeader, _listDataChild, sessionManager);
                    expandableListView.setAdapter(listAdapter);

                    //expand all the Groups
                    for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast on the next line requires the host to be MainActivity; any other host throws
        // ClassCastException when the fragment attaches.
        super.onAttach(context);
        ((MainActivity)context).fragmentCommunicator = this; //register this fragment with the activity
    }

    //receive data from activity for use in fragment ui
    @Override
    public void passDataToFragment(String someValue) {
        // Every call shows the same long toast, whatever value is passed.
        Toast.makeText(getActivity(), "Activity Call", Toast.LENGTH_LONG).show();
    }
}
