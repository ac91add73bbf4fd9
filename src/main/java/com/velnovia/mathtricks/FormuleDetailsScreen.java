package com.velnovia.mathtricks;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovia.adapters.FormulaAdapter;
import com.velnovia.appmanager.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One formula topic: its name ("titleData") and each formula of its value ("trickData", a JSON
 * array of TeX strings) as a row of the list.
 */
public class FormuleDetailsScreen extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formule_details_screen);

        ((TextView) findViewById(R.id.formulaTitle)).setText(getIntent().getStringExtra("titleData"));

        ArrayList<String> formulaList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("trickData"));
            for (int position = 0; position < jsonArray.length(); position++) {
                formulaList.add(jsonArray.getString(position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.formulaListView);
        listView.setAdapter(new FormulaAdapter(formulaList, this, new SessionManager(this)));
    }
}
