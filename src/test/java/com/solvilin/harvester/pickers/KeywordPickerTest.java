/*
 * Drives the keyword picker under Robolectric. Tags made earlier at the stub server are found by
 * search, and tapping a result moves it out of the list into a chip. A search text with no match
 * can be created as a new tag, and tapping a chip removes it. Done returns NAMELIST and IDLIST in
 * chip order only when the count is acceptable: five are accepted and zero clears the keywords,
 * while four are refused with a toast. Typing is limited to the script of the app's language. The
 * JVM default locale is restored after each test.
 */
package com.solvilin.harvester.pickers;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.controller.listing_add.keyword.KeywordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: picking keywords from the add screen. */
@RunWith(RobolectricTestRunner.class)
public class KeywordPickerTest
{
    /**
     * Read when the test instance is built and put back in leave(), so the Thai setting of one
     * test does not carry into the next.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void leave()
    {
        PickersFlow.leave();
        Locale.setDefault(locale);
    }

    @Test
    public void fiveKeywordsOneOfThemNewlyCreatedAreChosen() throws Exception
    {
        ActivityController<AddActivity> add = PickersFlow.openAdd("keyword-user-1");
        for(String name : new String[]{"Mango Juice", "Mango Cake", "Mango Rice", "Mango Salad"})
            PickersFlow.existingTag(name);
        KeywordActivity picker = PickersFlow.openPicker(add, R.id.tags_layout);
        EditText search = picker.findViewById(R.id.search_edit_text_tag);
        search.setText("mango");
        Device.settle(300);
        RecyclerView results = picker.findViewById(R.id.recycler_view);
        for(String name : new String[]{"MANGO JUICE", "MANGO CAKE", "MANGO RICE", "MANGO SALAD"})
        {
            // Results show names in upper case; each tap moves the tag into the chips and out of
            // the results, so the list ends up empty.
            PickersFlow.row(results, name).performClick();
            Device.settle(100);
        }
        assertEquals(0, picker.getAdapter().getSize());

        search.setText("mango tea");
        Device.settle(300);
        // "mango tea" matches no tag, so the create card adds it as the fifth chip.
        picker.findViewById(R.id.create_tag_layout_card).performClick();
        Device.settle(300);
        assertEquals(5, ((ViewGroup) picker.findViewById(R.id.flow_layout)).getChildCount());
        picker.findViewById(R.id.floating_action_button).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Tag", result.getStringExtra("ACTIVITY"));
        // Names follow the order of selection, and the created tag keeps the case it was typed in.
        assertEquals(Arrays.asList("MANGO JUICE", "MANGO CAKE", "MANGO RICE", "MANGO SALAD", "mango tea"), result.getStringArrayListExtra("NAMELIST"));
        assertEquals(5, result.getStringArrayListExtra("IDLIST").size());
        assertEquals(PickersFlow.string(R.string.keyword_ready), Device.toast());
        PickersFlow.back(add, picker);
        assertTrue(PickersFlow.shown(add.get(), R.id.tag_icon_verified));
    }

    @Test
    public void fewerThanFiveKeywordsAreRefusedAndNoneClearsThem() throws Exception
    {
        // No sign-in or add screen here: the picker is launched directly with the extras
        // AddActivity would pass.
        Device.prepare();
        // As AddActivity opens it when keywords are set: the chips come back selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordActivity.class);
        intent.putStringArrayListExtra("IDLIST", new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5")));
        intent.putStringArrayListExtra("NAMELIST", new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E")));
        KeywordActivity picker = (KeywordActivity) Device.launch(intent);
        ViewGroup chips = picker.findViewById(R.id.flow_layout);
        assertEquals(5, chips.getChildCount());

        chips.getChildAt(0).performClick();
        Device.settle(100);
        assertEquals(4, chips.getChildCount());
        // Four chips are refused with a toast, and the screen stays open.
        picker.findViewById(R.id.floating_action_button).performClick();
        assertEquals(PickersFlow.string(R.string.error_multiple_keyword), Device.toast());
        assertFalse(picker.isFinishing());

        while(chips.getChildCount() > 0)
            chips.getChildAt(0).performClick();
        Device.settle(100);
        picker.findViewById(R.id.floating_action_button).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(picker).getResultIntent().getStringArrayListExtra("IDLIST").size());
    }

    @Test
    public void keywordsAreTypedInTheLanguageOfTheApp() throws Exception
    {
        Device.prepare();
        KeywordActivity english = (KeywordActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), KeywordActivity.class));
        EditText search = english.findViewById(R.id.search_edit_text_tag);
        // With the default English setting, Thai text is removed from the field as it is typed,
        // and a toast explains why.
        search.setText("ตลาด");
        Device.settle(100);
        assertEquals("", search.getText().toString());
        assertEquals(PickersFlow.string(R.string.error_keyword_eng), Device.toast());

        // With LOCALE set to "th", a newly launched picker clears Latin text instead.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("LOCALE", "th").apply();
        KeywordActivity thai = (KeywordActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), KeywordActivity.class));
        search = thai.findViewById(R.id.search_edit_text_tag);
        search.setText("market");
        Device.settle(100);
        assertEquals("", search.getText().toString());
        assertEquals(PickersFlow.string(R.string.error_keyword_thai), Device.toast());
    }
}
