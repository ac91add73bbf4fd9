/*
 * Checks both MainActivity tabs against the served documents: four trick titles and three formula
 * topics in served order, themed rows, and a topic opening FormuleDetailsScreen. It also covers
 * the offline fallback to the copies under trick_data and allformuladata, the no-network panels
 * with retry, and failed or malformed replies leaving the lists untouched. Network state is
 * switched through the shadow ConnectivityManager, and content is read through the adapters rather
 * than from drawn rows.
 */
package com.velnovia.mathtricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovia.fragments.FormuleTopicListFragment;
import com.velnovia.fragments.TricksFragment;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabsTest extends AppTestBase {

    /**
     * Must match the trick document's groups exactly and in order.
     */
    private static final List<String> TITLES = Arrays.asList("Squares", "Multiplication", "Division", "Addition");
    /**
     * Must match the formula document's topics exactly and in order.
     */
    private static final List<String> TOPICS = Arrays.asList("Algebra", "Geometry", "Trigonometry");

    @Test
    public void tricksTabShowsTheTitlesInOrderExpandedWithTheirTricks() {
        MainActivity activity = startMain();
        ExpandableListView list = page(activity, 0).getView().findViewById(R.id.mainList);
        assertEquals(TITLES, titles(list));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 3, the last of four, must already be expanded without any tap.
        assertTrue(list.isGroupExpanded(3));
        // Multiplication holds two tricks, and its child 0 is bound fresh with a null convertView.
        assertEquals(2, adapter.getChildrenCount(1));
        View child = adapter.getChildView(1, 0, false, null, list);
        assertEquals("Multiply by 11", text(child, R.id.trickSubject));
        assertEquals("Write the sum of the two digits between them.", text(child, R.id.trickText));
        assertEquals("36 x 11 = 3 (3+6) 6 = 396", text(child, R.id.trickExample));
        int green = ContextCompat.getColor(activity, R.color.green_toolbar);
        assertEquals(green, ((TextView) child.findViewById(R.id.trickExample)).getCurrentTextColor());
        assertEquals(green, ((TextView) adapter.getGroupView(0, true, null, list)).getCurrentTextColor());
        // The whole fetched reply was saved, so its text appears in trick_data.
        assertTrue(preferences().getString("trick_data", "").contains("Multiply by 11"));
    }

    @Test
    public void formulasTabShowsOneThemedRowPerTopic() {
        MainActivity activity = startMain();
        ListView list = page(activity, 1).getView().findViewById(R.id.trickListView);
        assertEquals(TOPICS, topics(list));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.eventsListEventRowText);
        assertEquals(ContextCompat.getColor(activity, R.color.green_toolbar), row.getCurrentTextColor());
        assertTrue(preferences().getString("allformuladata", "").contains("Trigonometry"));
    }

    @Test
    public void aTopicOpensItsFormulas() {
        MainActivity activity = startMain();
        ListView list = page(activity, 1).getView().findViewById(R.id.trickListView);
        // Clicks position 1, Geometry; a null view and id 0 are enough to fire the item click
        // listener.
        list.performItemClick(null, 1, 0);
        // The intent is captured before the transition checks, and is replayed below with its
        // titleData and trickData extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.anim.pull_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        FormuleDetailsScreen details = Robolectric.buildActivity(FormuleDetailsScreen.class, intent).setup().get();
        assertEquals("Geometry", text(details.getWindow().getDecorView(), R.id.formulaTitle));
        ListView formulas = details.findViewById(R.id.formulaListView);
        assertEquals(2, formulas.getAdapter().getCount());
        // Row 1 is Geometry's second formula. MathView content is checked through the last HTML it
        // loaded, which must contain the TeX.
        MathView row = formulas.getAdapter().getView(1, null, formulas).findViewById(R.id.formula_one);
        assertTrue(shadowOf(row).getLastLoadDataWithBaseURL().data.contains("C = 2 \\pi r"));
    }

    @Test
    public void offlineEachTabShowsItsSavedCopy() {
        // The first start, online, saves both documents; the second start, offline, must read them
        // back.
        startMain();
        setNetwork(false);
        MainActivity activity = startMain();
        assertEquals(TITLES, titles(page(activity, 0).getView().findViewById(R.id.mainList)));
        assertEquals(TOPICS, topics(page(activity, 1).getView().findViewById(R.id.trickListView)));
    }

    @Test
    public void offlineWithNothingSavedEachTabShowsItsPanelAndRetryLoadsItOnce() {
        // The network is off before the first start and preferences are empty, so neither tab has
        // anything to show.
        setNetwork(false);
        MainActivity activity = startMain();
        View tricks = page(activity, 0).getView();
        View formulas = page(activity, 1).getView();
        assertEquals(View.GONE, tricks.findViewById(R.id.listlayout).getVisibility());
        assertEquals(View.VISIBLE, tricks.findViewById(R.id.netLayoutMain).getVisibility());
        assertEquals(View.GONE, formulas.findViewById(R.id.listlayout).getVisibility());
        assertEquals(View.VISIBLE, formulas.findViewById(R.id.netLayoutMain2).getVisibility());

        setNetwork(true);
        // Both retry buttons are pressed twice, with idle after each round. The lists must still
        // hold exactly four titles and three topics, with nothing added twice.
        for (int load = 0; load < 2; load++) {
            tricks.findViewById(R.id.connectionRetryBtn).performClick();
            formulas.findViewById(R.id.connectionRetryBtn).performClick();
            idle();
        }
        assertEquals(View.VISIBLE, tricks.findViewById(R.id.listlayout).getVisibility());
        assertEquals(View.GONE, formulas.findViewById(R.id.netLayoutMain2).getVisibility());
        assertEquals(TITLES, titles(tricks.findViewById(R.id.mainList)));
        assertEquals(TOPICS, topics(formulas.findViewById(R.id.trickListView)));
    }

    @Test
    public void aFailedOrMalformedDocumentLeavesTheTabsAsTheyWere() throws Exception {
        MainActivity activity = startMain();
        TricksFragment tricksPage = (TricksFragment) page(activity, 0);
        FormuleTopicListFragment formulasPage = (FormuleTopicListFragment) page(activity, 1);
        // With the server down, each retry's request fails, WebResponse only logs it and calls
        // back nothing, so both pages keep their lists.
        stopWebServiceFor(() -> {
            tricksPage.getView().findViewById(R.id.connectionRetryBtn).performClick();
            formulasPage.getView().findViewById(R.id.connectionRetryBtn).performClick();
            idle();
        });
        // Replies are fed straight to getResponse: a trick value that is a string, a Failure
        // status, a status with no content, and non-JSON text. None of them may change the shown
        // lists.
        tricksPage.getResponse("{\"status\":\"Success\",\"trick\":{\"Squares\":\"none\"}}");
        tricksPage.getResponse("{\"status\":\"Failure\",\"trick\":{}}");
        formulasPage.getResponse("{\"status\":\"success\"}");
        formulasPage.getResponse("Service unavailable");
        assertEquals(TITLES, titles(tricksPage.getView().findViewById(R.id.mainList)));
        assertEquals(TOPICS, topics(formulasPage.getView().findViewById(R.id.trickListView)));

        // With preferences cleared and the server down, a fresh start shows the list area with no
        // adapter set and stores nothing under trick_data.
        stopWebServiceFor(() -> {
            preferences().edit().clear().commit();
            View tricks = page(startMain(), 0).getView();
            assertEquals(View.VISIBLE, tricks.findViewById(R.id.listlayout).getVisibility());
            assertNull(((ExpandableListView) tricks.findViewById(R.id.mainList)).getExpandableListAdapter());
            assertEquals("", preferences().getString("trick_data", ""));
        });
    }

    /**
     * Reads the headers through the adapter, so groups that are scrolled off or collapsed still
     * count.
     */
    private static List<String> titles(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            titles.add((String) list.getExpandableListAdapter().getGroup(group));
        }
        return titles;
    }

    /**
     * Reads each topic through getItem, independent of which rows are drawn.
     */
    private static List<String> topics(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> topics = new ArrayList<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            topics.add((String) adapter.getItem(position));
        }
        return topics;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A null active network makes ConnectionDetector report offline. The CONNECTED Wi-Fi info
     * passes both of its checks, so it reports online.
     */
    private static void setNetwork(boolean connected) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
