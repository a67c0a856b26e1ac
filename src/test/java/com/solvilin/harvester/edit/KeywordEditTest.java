/*
 * Tests the keyword editor, where the user searches existing tags, picks them, creates new ones
 * and submits them as the listing's tags. The tags are made at the server first with a unique
 * prefix, so a search for the prefix finds only this test's tags. The cases check a full submit of
 * five keywords, refusal of non-English input and of too few keywords, error reporting with retry,
 * and how the results list is told about new data.
 */
package com.solvilin.harvester.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.keyword.KeywordEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 18: the listing's keywords. */
@RunWith(RobolectricTestRunner.class)
public class KeywordEditTest
{
    @Test
    public void chosenAndCreatedKeywordsAreTagged() throws Exception
    {
        EditFlow.signIn();
        // The prefix is unique per run, so searching for it matches only the tags made here.
        String kw = "KW" + System.nanoTime() % 100000;
        int id = EditFlow.listing("Keyword Market " + kw);
        for(String letter : new String[]{"A", "B", "C", "D"})
            EditFlow.tag(kw + letter);
        KeywordEditActivity editor = (KeywordEditActivity) EditFlow.open(EditFlow.hub(id, true, false), R.id.tags_button);
        EditText search = editor.findViewById(R.id.search_edit_text_tag);

        EditFlow.type(search, kw);
        for(String letter : new String[]{"A", "B", "C", "D"})
            EditFlow.click(editor, kw + letter, View.NO_ID);
        // Searching the prefix again after all four tags are picked must list nothing, because
        // keywords already chosen are left out of the results.
        search.setText("");
        EditFlow.type(search, kw);
        assertEquals(0, editor.getAdapter().getSize());
        // Appending E gives a name no tag has, so the editor offers the create card for it.
        EditFlow.type(search, "E");
        editor.findViewById(R.id.create_tag_layout_card).performClick();
        // The flow layout holds one chip per chosen keyword: four picked and one created make
        // five.
        EditFlow.until(() -> ((ViewGroup) editor.findViewById(R.id.flow_layout)).getChildCount() == 5);
        editor.findViewById(R.id.floating_action_button).performClick();
        EditFlow.toasted(R.string.update_keyword_info);
        assertTrue(editor.isFinishing());
        List<String> names = new ArrayList<>();
        for(JsonElement tag : EditFlow.get(id).getAsJsonArray("tags"))
            names.add(tag.getAsJsonObject().getAsJsonObject("attributes").get("name").getAsString());
        Collections.sort(names);
        // The server must hold exactly these five tags; sorting makes the comparison independent
        // of order.
        assertEquals("[" + kw + "A, " + kw + "B, " + kw + "C, " + kw + "D, " + kw + "E]", names.toString());
    }

    @Test
    public void thaiLettersAndFewerThanFiveKeywordsAreRefused() throws Exception
    {
        EditFlow.signIn();
        String kw = "KW" + System.nanoTime() % 100000;
        int id = EditFlow.listing("Few Keywords " + kw);
        EditFlow.tag(kw + "A");
        KeywordEditActivity editor = (KeywordEditActivity) EditFlow.open(EditFlow.hub(id, true, false), R.id.tags_button);
        EditText search = editor.findViewById(R.id.search_edit_text_tag);

        // The character typed here is refused with error_keyword_eng, and the box is emptied.
        EditFlow.type(search, "\u0e01");
        assertEquals(EditFlow.text(R.string.error_keyword_eng), Device.toast());
        assertEquals("", search.getText().toString());
        EditFlow.type(search, kw);
        EditFlow.click(editor, kw + "A", View.NO_ID);
        // Only one keyword is chosen, fewer than the five that a submit needs.
        editor.findViewById(R.id.floating_action_button).performClick();
        EditFlow.toasted(R.string.error_multiple_keyword);
        assertFalse(editor.isFinishing());
        // A refused submit sends nothing, so the server still has no tags for the listing.
        assertEquals(0, EditFlow.get(id).getAsJsonArray("tags").size());
    }

    /** A submit that the server refuses, or one made offline, is reported, and the user can submit again. */
    @Test
    public void refusedOrOfflineSubmitIsReportedAndCanBeRetried() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Refused Keywords " + System.nanoTime() % 100000);
        KeywordEditActivity editor = (KeywordEditActivity) EditFlow.open(EditFlow.hub(id, true, false), R.id.tags_button);

        assertTrue(EditFlow.refusedSave(editor));
        // The offline save runs on the same editor right after the refused one, with TOKEN still
        // replaced. It must report no internet and leave the editor ready again.
        assertTrue(EditFlow.offlineSave(editor));
        assertFalse(editor.isFinishing());
    }

    /** The keywords found are told to the list, which redraws them with its loading row gone. */
    @Test
    public void foundKeywordsAreToldToTheList() throws Exception
    {
        EditFlow.signIn();
        String kw = "KW" + System.nanoTime() % 100000;
        int id = EditFlow.listing("Told Keywords " + kw);
        EditFlow.tag(kw + "A");
        EditFlow.tag(kw + "B");
        KeywordEditActivity editor = (KeywordEditActivity) EditFlow.open(EditFlow.hub(id, true, false), R.id.tags_button);
        final List<String> told = new ArrayList<>();
        // Only onChanged is overridden, so narrower notifications such as range inserts are
        // ignored and told records only whole-list changes.
        editor.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                told.add("all");
            }
        });

        ((EditText) editor.findViewById(R.id.search_edit_text_tag)).setText(kw);
        // With two matching tags, the list must be told once, as a whole-list change, after the
        // loading row is gone.
        EditFlow.until(() -> editor.getAdapter().getSize() == 2);
        assertEquals("[all]", told.toString());
    }
}
