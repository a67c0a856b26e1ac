/*
 * Drives the description editor against the stub server the way a user would: sign in, make a
 * listing, open its hub, open the editor, type and press save. One test checks a successful save,
 * where the editor closes and the server holds the text in the listing's English translation. The
 * other replaces the saved token first, so the server refuses the save and the editor must stay
 * open and usable.
 */
package com.solvilin.harvester.edit;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvilin.harvester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 15: the listing's description. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionTest
{
    @Test
    public void descriptionIsSaved() throws Exception
    {
        EditFlow.signIn();
        // The nanoTime suffix keeps names apart across tests that share one server; for example,
        // 123456789 % 100000 gives 56789.
        int id = EditFlow.listing("Description Market " + System.nanoTime() % 100000);
        // The hub is opened as personal and not verified, the only combination in which editing is
        // allowed.
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.description_button);

        // Typing appends one character at a time and then lets 300 ms pass, so the editor's text
        // listeners see every keystroke.
        EditFlow.type((EditText) editor.findViewById(R.id.edit_text_description), "Fresh fruit every morning");
        editor.findViewById(R.id.floating_action_button).performClick();
        EditFlow.toasted(R.string.update_description);
        assertTrue(editor.isFinishing());
        // The description is not a top-level attribute; it sits in the first translation, next to
        // that translation's locale.
        JsonObject english = EditFlow.get(id).getAsJsonArray("translations").get(0).getAsJsonObject().getAsJsonObject("attributes");
        assertEquals("en", english.get("locale").getAsString());
        assertEquals("Fresh fruit every morning", english.get("short_description").getAsString());
    }

    /** A save that the server refuses (the session ended there) is reported, and the user can save again. */
    @Test
    public void refusedSaveIsReportedAndCanBeRetried() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Refused Description " + System.nanoTime() % 100000);
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.description_button);

        EditFlow.type((EditText) editor.findViewById(R.id.edit_text_description), "Open late");
        // refusedSave swaps TOKEN for a value the server does not know and waits for the error
        // toast. It answers true only if, after 600 ms, the progress overlay is gone and the save
        // button is shown again.
        assertTrue(EditFlow.refusedSave(editor));
        assertFalse(editor.isFinishing());
    }
}
