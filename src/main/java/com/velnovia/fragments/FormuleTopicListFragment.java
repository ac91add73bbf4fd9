/*
 * Shows a list of formula topic names and opens a detail screen for the topic that is tapped. At
 * start the adapter is built over topicList, then getWebServiceData picks a data source. When
 * online it makes a WebResponse2 request. When offline it uses the JSON saved under FORMULA_DATA,
 * or shows the no-connection panel with a retry button if nothing is saved. getResponse parses
 * either source: it fills topicList with the keys of the response's data object and hashMap with
 * each key's string value, which onItemClick later passes to the detail screen.
 */
package com.velnovia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnovia.adapters.FormulaNameAdapter;
import com.velnovia.appconstant.AppConstant;
import com.velnovia.appmanager.SessionManager;
import com.velnovia.apptheme.MainActivityTheme;
import com.velnovia.callback.ICallback;
import com.velnovia.mathtricks.FormuleDetailsScreen;
import com.velnovia.mathtricks.R;
import com.velnovia.network.ConnectionDetector;
import com.velnovia.webservice.WebResponse2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FormuleTopicListFragment extends Fragment implements AdapterView.OnItemClickListener, ICallback {

    private ListView listView;
    private FormulaNameAdapter adapter;
    /**
     * Maps a topic title to its raw value string from the response; written in getResponse and
     * read in onItemClick.
     */
    private HashMap<String, String> hashMap;
    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified;
     * replacing the instance would leave the adapter showing the old list.
     */
    private ArrayList<String> topicList;
    private SessionManager sessionManager;
    private RelativeLayout netLayoutMain;
    private LinearLayout listMainLayout;
    private ConnectionDetector connectionDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_formule_topic_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sessionManager = new SessionManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());

        String appThemeColor = sessionManager.getSharedPreferences().getString(AppConstant.APP_THEME, "green");
        new MainActivityTheme(getActivity(), appThemeColor, sessionManager);
        // Looked up through the activity rather than this fragment's view, so the activity's
        // layout must contain netLayoutMain2.
        netLayoutMain = (RelativeLayout) getActivity().findViewById(R.id.netLayoutMain2);
        listMainLayout = (LinearLayout) getView().findViewById(R.id.listlayout);
        View netIncludeLayout = getView().findViewById(R.id.netIncludeLayout);
        Button retryBtn = (Button) netIncludeLayout.findViewById(R.id.connectionRetryBtn);

        hashMap = new HashMap<>();
        topicList = new ArrayList<>();
        // The list view also comes from the activity's layout, not from the view inflated in
        // onCreateView.
        listView = (ListView) getActivity().findViewById(R.id.trickListView);
        listView.setOnItemClickListener(this);

        adapter = new FormulaNameAdapter(topicList, getActivity(), sessionManager);
        listView.setAdapter(adapter);

        // The first load runs only after the views and the adapter exist, because the offline
        // branch parses cached data at once and calls notifyDataSetChanged.
        getWebServiceData();

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWebServiceData();
            }
        });
    }

    private void getWebServiceData() {

        // The empty default stands for nothing saved, which decides the offline branch below.
        String savedData = sessionManager.getSharedPreferences().getString(AppConstant.FORMULA_DATA, "");

        // Online always goes to the network, even if saved data exists; saved data is used only
        // when there is no connection.
        if (connectionDetector.isConnectingToInternet()) {
            listMainLayout.setVisibility(View.VISIBLE);
            netLayoutMain.setVisibility(View.GONE);
            // The request object is built only for its side effect, and it receives this fragment
            // as its ICallback.
            new WebResponse2(getActivity(), this);

        } else if (!connectionDetector.isConnectingToInternet() && savedData.isEmpty()) {
            listMainLayout.setVisibility(View.GONE);
            netLayoutMain.setVisibility(View.VISIBLE);
        } else {
            listMainLayout.setVisibility(View.VISIBLE);
            netLayoutMain.setVisibility(View.GONE);
            getResponse(savedData);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A row's item is its topic title, which is also its key in hashMap; a title with no map
        // entry sends a null trickData extra.
        String clickItemValue = String.valueOf(adapterView.getItemAtPosition(position));
        String mapValue = hashMap.get(clickItemValue);

        Intent intent = new Intent(getActivity(), FormuleDetailsScreen.class);
        intent.putExtra("trickData", mapValue);
        intent.putExtra("titleData", clickItemValue);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void getResponse(String result) {

        try {
            // A non-JSON string, or a missing status or data key, throws JSONException, which is
            // only printed and leaves the list as it was.
            JSONObject jsonObject = new JSONObject(result);
            // The comparison ignores case, so "Success" also passes; any other status leaves the
            // list untouched.
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                JSONObject mainObjects = jsonObject.getJSONObject("data");

                Log.e("DataObject", " :- " + mainObjects);

                Iterator<String> iterator = mainObjects.keys();
                // Each key becomes a list row and its string value is kept in hashMap. The rows
                // are listed anew on each load, so a second one, such as after retry, repeats no
                // topic, while hashMap just overwrites same keys.
                topicList.clear();
                while (iterator.hasNext()) {
                    String currentkey = iterator.next();
                    Log.e("Keys", ":" + currentkey + " & values : " + mainObjects.optString(currentkey));
                    // optString turns a nested object or array into its JSON text; for example,
                    // {"data":{"Algebra":"x+y"}} gives the row Algebra with the stored value x+y.
                    hashMap.put(currentkey, mainObjects.optString(currentkey));
                    topicList.add(currentkey);
                }

                // Called once, after every key has been added, so the list redraws a single time
                // per load.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
