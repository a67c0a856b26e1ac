/*
 * Robolectric tests for the contact editor opened from the hub's contact_info_button, whose phone,
 * email, website and fax fields are listed in FIELDS. One test fills all four fields and compares
 * the saved main connections. The other enters one invalid value at a time, expects that field's
 * toast, and checks that nothing stored changed. The connections helper turns the listing's
 * connections array into a map from kind to data, keeping only main entries, so a whole state
 * compares as one string.
 */
package com.solvilin.harvester.edit;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.harvester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: the four main connections. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoTest
{
    /**
     * Order matters: the values, invalid inputs and toasts in the tests are matched to these
     * fields by index.
     */
    private static final int[] FIELDS = {R.id.edit_text_phonenumber, R.id.edit_text_email, R.id.edit_text_website, R.id.edit_text_fax};

    @Test
    public void fourMainConnectionsAreSaved() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Contact Market " + System.nanoTime() % 100000);
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.contact_info_button);

        String[] values = {"021234567", "shop@example.com", "www.example.com", "029876543"};
        for(int i = 0; i < FIELDS.length; i++)
            EditFlow.type((EditText) editor.findViewById(FIELDS[i]), values[i]);
        editor.findViewById(R.id.floating_action_button).performClick();
        EditFlow.toasted(R.string.update_contact_info);
        assertTrue(editor.isFinishing());
        // TreeMap orders by kind, so the expected string lists Email, Fax, Phone and Website
        // alphabetically whatever order the array has.
        assertEquals("{Email=shop@example.com, Fax=029876543, Phone=021234567, Website=www.example.com}", connections(id).toString());
    }

    @Test
    public void eachInvalidFieldIsRefusedWithItsToast() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Checked Market " + System.nanoTime() % 100000);
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.contact_info_button);
        // A snapshot taken before any edit, used to prove the refused saves stored nothing.
        String before = connections(id).toString();

        // Each invalid value pairs by index with the toast its field must raise; for example,
        // index 1 puts "shop@example" in the email field and expects error_invalid_email.
        String[] invalid = {"12345678", "shop@example", "not a site", "1234"};
        int[] toasts = {R.string.error_invalid_phone, R.string.error_invalid_email, R.string.error_invalid_website, R.string.error_invalid_fax};
        for(int i = 0; i < FIELDS.length; i++)
        {
            EditText field = editor.findViewById(FIELDS[i]);
            field.setText(invalid[i]);
            editor.findViewById(R.id.floating_action_button).performClick();
            EditFlow.toasted(toasts[i]);
            // Clearing the field after its toast makes the next save fail only on the next field.
            field.setText("");
        }
        assertFalse(editor.isFinishing());
        assertEquals(before, connections(id).toString());
    }

    /** Kind to data of the listing's main connections, as the server holds them. */
    private static Map<String, String> connections(int id) throws Exception
    {
        // A TreeMap keeps the keys sorted, so toString gives a stable string to compare.
        Map<String, String> found = new TreeMap<>();
        for(JsonElement connection : EditFlow.get(id).getAsJsonArray("connections"))
        {
            JsonObject attributes = connection.getAsJsonObject().getAsJsonObject("attributes");
            // Only entries whose main flag is true are kept; other connections of the same kind
            // are ignored.
            if(attributes.get("main").getAsBoolean())
                found.put(attributes.get("kind").getAsString(), attributes.get("data").isJsonNull() ? null : attributes.get("data").getAsString());
        }
        // JSON null data is put as a Java null, because getAsString on JsonNull throws; such an
        // entry prints as "Kind=null".
        return found;
    }
}
