package com.velnovia.mathtricks;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTricksAndFormulasTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Tricks", tabs.getTabAt(0).getText());
        assertEquals("Formulas", tabs.getTabAt(1).getText());
    }
}
