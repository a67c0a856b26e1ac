/*
 * Robolectric tests for the category editor opened from the hub's categorybutton. The first test
 * searches, opens a parent and picks a child, saves, and then checks the stored category_id, the
 * hub's verified marker and that reopening the editor shows the choice. The second makes the same
 * choice and expects EditFlow to report both a refused and an offline save, leaving category_id
 * null and the editor open.
 */
package com.solvilin.harvester.edit;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 17: the listing's category. */
@RunWith(RobolectricTestRunner.class)
public class CategoryEditTest
{
    @Test
    public void searchedCategoryIsSavedAndShownChosen() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Category Market " + System.nanoTime() % 100000);
        EditActivity hub = EditFlow.fromStart();
        Activity editor = EditFlow.open(hub, R.id.categorybutton);
        // Before any search, the four top-level categories are all on screen.
        assertTrue(Device.texts(editor).containsAll(Arrays.asList("Accommodation", "Food and Drink", "Services", "Shopping")));

        // Typing "Fresh" filters the list, so "Services" disappears.
        EditFlow.type((EditText) editor.findViewById(R.id.search_edit_text_category), "Fresh");
        assertFalse(Device.texts(editor).contains("Services"));
        // Shopping's parent row is clicked first to open it; only then is Fresh Market's child row
        // clicked.
        EditFlow.click(editor, "Shopping", R.id.category_parent_layout);
        EditFlow.click(editor, "Fresh Market", R.id.child_item_layout);
        editor.findViewById(R.id.floating_action_button).performClick();
        EditFlow.toasted(R.string.update_category_info);
        assertTrue(editor.isFinishing());
        // Choosing Fresh Market must store category_id 21 in the listing.
        assertEquals(21, EditFlow.get(id).get("category_id").getAsInt());
        // Back on the hub, category_verified_button must now be visible.
        EditFlow.returnTo(hub, editor);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.category_verified_button).getVisibility());
        Activity again = EditFlow.open(hub, R.id.categorybutton);
        // The reopened editor is given 600 ms before its texts are read.
        EditFlow.await(600);
        assertTrue(Device.texts(again).contains("Fresh Market"));
    }

    /** A save that the server refuses, or one made offline, is reported, and the user can save again. */
    @Test
    public void refusedOrOfflineSaveIsReportedAndCanBeRetried() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Refused Category " + System.nanoTime() % 100000);
        Activity editor = EditFlow.open(EditFlow.fromStart(), R.id.categorybutton);
        EditFlow.type((EditText) editor.findViewById(R.id.search_edit_text_category), "Fresh");
        EditFlow.click(editor, "Shopping", R.id.category_parent_layout);
        EditFlow.click(editor, "Fresh Market", R.id.child_item_layout);

        assertTrue(EditFlow.refusedSave(editor));
        // Both failed saves run on the same open editor, each reported and each leaving it ready
        // for another try.
        assertTrue(EditFlow.offlineSave(editor));
        assertFalse(editor.isFinishing());
        assertTrue(EditFlow.get(id).get("category_id").isJsonNull());
    }
}
