/*
 * Inflates every XML file in the app's layout folder under AppTheme and fails, naming the layout,
 * when an inflation yields null or throws. The folder path is relative to the working directory,
 * and assertNotNull on the listing fails when it isn't found there.
 */
package com.cyritro.lp3;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Objects;

/**
 * Every layout the app ships inflates under the app's theme.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        File[] layouts = new File("src/main/res/layout").listFiles();
        assertNotNull(layouts);
        for (File layout : Objects.requireNonNull(layouts)) {
            String name = layout.getName().replace(".xml", "");
            // The file name without ".xml" is looked up by reflection as a field of R.layout, so a
            // file with no generated id makes getField throw.
            int id = R.layout.class.getField(name).getInt(null);
            assertNotNull(name, inflater.inflate(id, new FrameLayout(context), false));
        }
    }
}
