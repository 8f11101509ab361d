/*
 * Checks that the app's data-binding mapper resolves nothing itself. Every getDataBinder overload
 * returns null, layout tags map to 0, and only BR id 0 has a name. Its one dependency is the
 * base-adapters mapper, which takes lookups on from there.
 */
package com.pribenix.pool.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataBinderMapperTest {

    @Test
    public void hasNoLayoutsOfItsOwnAndHandsOnToTheBaseAdapters() {
        AppDataBinderMapper mapper = new AppDataBinderMapper();
        View view = new View(RuntimeEnvironment.getApplication());

        // The four calls use a single view, an array of one, an empty array and a null array, each
        // with layout id 1. All of them must return null, so none of the overloads may throw on
        // empty or null input.
        assertNull(mapper.getDataBinder(null, view, 1));
        assertNull(mapper.getDataBinder(null, new View[] {view}, 1));
        assertNull(mapper.getDataBinder(null, new View[0], 1));
        assertNull(mapper.getDataBinder(null, (View[]) null, 1));
        assertEquals(0, mapper.getLayoutId("layout/activity_splash_0"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
        List<DataBinderMapper> dependencies = mapper.collectDependencies();
        assertEquals(1, dependencies.size());
        assertTrue(dependencies.get(0) instanceof DataBinderMapperImpl);
    }
}
