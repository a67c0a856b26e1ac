/*
 * Drives the category picker of the add screen under Robolectric through PickersFlow. The picker
 * lists category groups and filters them by a search text in the app's language. Tapping a group
 * opens its categories, and a category row selects it, while Done returns ACTIVITY, ID, GROUPID
 * and NAME to the add screen. Opened again, the picker opens the earlier choice's group by itself
 * after a delay, unless the user has picked something first. Two tests start with an empty
 * category store and no network, to check the refresh button and Done without a choice. The JVM
 * default locale is saved per test and restored in leave().
 */
package com.solvilin.harvester.pickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.controller.listing_add.category.CategoryActivity;
import com.solvilin.harvester.db.category.CategoryDatabase;
import com.solvilin.harvester.model.category.CategoriesResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: picking a category from the add screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickerTest
{
    /**
     * The four top-level groups as shown in English; a screen that shows them all has its
     * categories loaded.
     */
    private static final List<String> GROUPS = Arrays.asList("Food and Drink", "Shopping", "Services", "Accommodation");

    /**
     * Read when the test instance is built and put back in leave(), so a locale change made during
     * a test does not reach the next one.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void leave()
    {
        PickersFlow.leave();
        Locale.setDefault(locale);
    }

    @Test
    public void aCategoryFoundByPartOfItsNameIsChosenAndComesBackSelected() throws Exception
    {
        ActivityController<AddActivity> add = PickersFlow.openAdd("category-user-1");
        CategoryActivity picker = PickersFlow.openPicker(add, R.id.category_layout);
        assertTrue(Device.texts(picker).containsAll(GROUPS));

        ((EditText) picker.findViewById(R.id.search_edit_text_category)).setText("caf");
        // Gives the filtering time to rebuild the list before rows are looked up by their text.
        Device.settle(300);
        RecyclerView list = picker.findViewById(R.id.recycler_view_category);
        // The group is tapped first and given 200 ms to show its categories, because row() only
        // finds rows the list has laid out.
        PickersFlow.row(list, "Food and Drink").performClick();
        Device.settle(200);
        PickersFlow.row(list, "Cafe").performClick();
        picker.findViewById(R.id.floating_action_button).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Category", result.getStringExtra("ACTIVITY"));
        // Cafe is expected as category 12 in group 1.
        assertEquals(12, result.getIntExtra("ID", -1));
        assertEquals(1, result.getIntExtra("GROUPID", -1));
        assertEquals("Cafe", result.getStringExtra("NAME"));
        assertEquals(PickersFlow.string(R.string.category_ready), Device.toast());
        PickersFlow.back(add, picker);
        assertTrue(PickersFlow.shown(add.get(), R.id.category_icon_verified));

        CategoryActivity again = PickersFlow.openPicker(add, R.id.category_layout);
        // The earlier choice's group opens about half a second after the screen appears, so 600 ms
        // lets it open before Cafe's radio button is read.
        PickersFlow.later(600);
        RecyclerView groups = again.findViewById(R.id.recycler_view_category);
        assertTrue(((RadioButton) PickersFlow.row(groups, "Cafe").findViewById(R.id.radio_button)).isChecked());
        again.findViewById(R.id.floating_action_button).performClick();
        assertEquals(12, shadowOf(again).getResultIntent().getIntExtra("ID", -1));
    }

    @Test
    public void theSearchFiltersInTheUsersLanguageAndClearShowsAllAgain() throws Exception
    {
        // Set before the app starts, so every screen it opens follows the Thai setting.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("LOCALE", "th").apply();
        ActivityController<AddActivity> add = PickersFlow.openAdd("category-user-2");
        CategoryActivity picker = PickersFlow.openPicker(add, R.id.category_layout);
        List<String> thai = Arrays.asList("อาหารและเครื่องดื่ม", "ช้อปปิ้ง", "บริการ", "ที่พัก");
        assertTrue(Device.texts(picker).containsAll(thai));

        // "ร้าน" (shop) is in names of Food and Drink, Shopping and Services, none of Accommodation.
        ((EditText) picker.findViewById(R.id.search_edit_text_category)).setText("ร้าน");
        Device.settle(300);
        // Only the first three groups keep a match for the search text; Accommodation drops out.
        assertTrue(Device.texts(picker).containsAll(thai.subList(0, 3)));
        assertFalse(Device.texts(picker).contains("ที่พัก"));

        // Clearing the search brings all four groups back and hides the clear button again.
        picker.findViewById(R.id.delete_button).performClick();
        Device.settle(300);
        assertTrue(Device.texts(picker).containsAll(thai));
        assertFalse(PickersFlow.shown(picker, R.id.delete_button));
    }

    /** The phone was offline when the app started, so the categories never arrived: the listings screen, online again. */
    private static Activity startOffline(String uid) throws Exception
    {
        // Stores an empty CategoriesResponse and resets both flags, so the app starts with no
        // categories and does not treat a fetch as finished.
        CategoryDatabase db = CategoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.addCategories(new CategoriesResponse());
        db.setDone(false);
        db.setReady(false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network is saved, removed while the app starts, and then restored, so
        // startup cannot fetch categories but the later refresh can.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        Activity listing = PickersFlow.startApp(uid);
        network.setActiveNetworkInfo(online);
        return listing;
    }

    @Test
    public void withoutCategoriesTheRefreshButtonFetchesThem() throws Exception
    {
        CategoryActivity picker = PickersFlow.openPicker(PickersFlow.openAdd(startOffline("category-user-3")), R.id.category_layout);
        // The refresh button stays hidden at first and shows only after 15 seconds of the phone's
        // clock have passed.
        assertFalse(PickersFlow.shown(picker, R.id.refresh_categories));
        PickersFlow.later(15000);
        assertTrue(PickersFlow.shown(picker, R.id.refresh_categories));

        picker.findViewById(R.id.refresh_categories).performClick();
        // Polls at most 50 times 200 ms, ten seconds of clock, stopping as soon as all groups are
        // shown. The extra 600 ms then lets the button and the progress overlay hide.
        for(int i = 0; i < 50 && !Device.texts(picker).containsAll(GROUPS); i++)
            PickersFlow.later(200);
        PickersFlow.later(600);
        assertTrue(Device.texts(picker).containsAll(GROUPS));
        assertFalse(PickersFlow.shown(picker, R.id.refresh_categories));
        assertFalse(PickersFlow.shown(picker, R.id.progress_overlay_unhidden));
    }

    @Test
    public void withoutCategoriesDoneLeavesWithNoChoice() throws Exception
    {
        CategoryActivity picker = PickersFlow.openPicker(PickersFlow.openAdd(startOffline("category-user-4")), R.id.category_layout);
        // With nothing to choose, Done closes the picker with RESULT_CANCELED instead of refusing.
        picker.findViewById(R.id.floating_action_button).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /** A category picked before the earlier choice's group opens by itself (half a second) is the one checked and returned. */
    @Test
    public void aPickMadeBeforeTheEarlierChoiceShowsIsKept() throws Exception
    {
        ActivityController<AddActivity> add = PickersFlow.openAdd("category-user-5");
        CategoryActivity picker = PickersFlow.openPicker(add, R.id.category_layout);
        RecyclerView list = picker.findViewById(R.id.recycler_view_category);
        PickersFlow.row(list, "Food and Drink").performClick();
        Device.settle(200);
        PickersFlow.row(list, "Cafe").performClick();
        picker.findViewById(R.id.floating_action_button).performClick();
        PickersFlow.back(add, picker);

        CategoryActivity again = PickersFlow.openPicker(add, R.id.category_layout);
        RecyclerView groups = again.findViewById(R.id.recycler_view_category);
        // Shopping and Clothing are picked before the half-second delay ends, and the delayed
        // reopening of Cafe's group must not take that choice back.
        PickersFlow.row(groups, "Shopping").performClick();
        Device.settle(200);
        PickersFlow.row(groups, "Clothing").performClick();
        PickersFlow.later(600);
        assertFalse(((RadioButton) PickersFlow.row(groups, "Cafe").findViewById(R.id.radio_button)).isChecked());
        again.findViewById(R.id.floating_action_button).performClick();
        // Clothing is expected as category 22.
        assertEquals(22, shadowOf(again).getResultIntent().getIntExtra("ID", -1));
    }
}
