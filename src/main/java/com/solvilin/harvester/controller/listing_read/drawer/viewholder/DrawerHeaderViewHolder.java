/*
 * Fills the drawer's header row with a name, an email, an avatar and a flag button that switches
 * the app between Thai and English. The constructor sets the flag from the current default locale.
 * bindData fills the fields and wires the flag click, which changes the default Locale and the
 * resource configuration. It then stores the new language code in default shared preferences under
 * "LOCALE" and recreates the hosting activity so its strings reload. The context must be a
 * ListingActivity, because refresh casts it.
 */
package com.solvilin.harvester.controller.listing_read.drawer.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.databinding.ListingComponentDrawerHeaderBinding;

import java.util.Locale;

public class DrawerHeaderViewHolder extends RecyclerView.ViewHolder {

    private ListingComponentDrawerHeaderBinding binding;
    private Context context;

    public DrawerHeaderViewHolder(ListingComponentDrawerHeaderBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        // The flag reflects the language in effect when this holder is built, so after recreate
        // the new holder shows the switched language.
        initFlag();
    }

    // Sets Image if in TH ?? TH : EN
    private void initFlag() {
        if (Locale.getDefault().getLanguage().equals("th")) {
            binding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thailand));
        } else {
            binding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_uk));
        }
    }

    // Set Data and Listeners
    public void bindData(String name, String email, int image) {
        binding.headerName.setText(name);

        // An email containing "@app.example" is shown as "-"; email must not be null, since
        // contains would throw.
        if (!email.contains("@app.example")) binding.headerEmail.setText(email);
        else binding.headerEmail.setText("-");

        binding.headerImage.setImageDrawable(ContextCompat.getDrawable(context, image));

        binding.flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: a Thai default switches to English, and any other language, not only
                // English, switches to Thai; the flag is set to the language being switched to,
                // matching initFlag after recreate.
                if (Locale.getDefault().getLanguage().equals("th")) {

                    binding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_uk));

                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration c = context.getResources().getConfiguration();
                    c.locale = locale;
                    // updateConfiguration changes this context's resources, so the recreated
                    // activity inflates strings in the new language.
                    context.getResources().updateConfiguration(c, context.getResources().getDisplayMetrics());

                } else {
                    binding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thailand));

                    Locale locale = new Locale("th");
                    Locale.setDefault(locale);
                    Configuration c = context.getResources().getConfiguration();
                    c.locale = locale;
                    context.getResources().updateConfiguration(c, context.getResources().getDisplayMetrics());
                }

                // Runs after Locale.setDefault, so refresh saves the new language code, not the
                // old one.
                refresh();
            }
        });
    }

    // Refresh when changing language
    private void refresh() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes in the background, so the call returns before the value reaches disk.
        preferences.edit().putString("LOCALE", Locale.getDefault().getLanguage()).apply();

        ((ListingActivity) context).recreate();
    }
}
