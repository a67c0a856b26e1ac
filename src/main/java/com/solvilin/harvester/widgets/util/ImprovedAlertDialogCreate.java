/*
 * Shows the listing-creation notice dialog. Its confirm button can record that the notice should
 * not be shown again for this user, and its FAQ text opens the help page in an in-app web view.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.thefinestartist.finestwebview.FinestWebView;
import com.solvilin.harvester.R;

import java.util.Locale;

public class ImprovedAlertDialogCreate {
	
	public static void createListingDialog(final Context context, final int userId) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View dialogView = inflater.inflate(R.layout.alert_dialog_create_layout, null);
		dialogBuilder.setView(dialogView);
		
		// Created before the listeners so the button handler can capture it and dismiss it.
		final AlertDialog dialog = dialogBuilder.create();
		
		final CheckBox checkBox = dialogView.findViewById(R.id.checkbox);
		final Button button = dialogView.findViewById(R.id.button_got_it);
		final TextView textView = dialogView.findViewById(R.id.faq);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Something is stored only when the checkbox is ticked; the value saved under
				// DONTSHOW is the user id, written asynchronously by apply, and the dialog closes
				// either way.
				if (checkBox.isChecked()) {
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					prefs.edit().putInt("DONTSHOW", userId).apply();
				}
				dialog.dismiss();
			}
		});

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FinestWebView.Builder finestWebViewBuilder = new FinestWebView.Builder(context);

				// The toolbar, icons, title, URL and progress bar use the app's colours; the
				// page's locale parameter is the device language code, and the fragment jumps to
				// the FAQ section.
				finestWebViewBuilder.toolbarColorRes(R.color.colorPrimary)
						.iconDefaultColor(ContextCompat.getColor(context, R.color.white))
						.titleColor(ContextCompat.getColor(context, R.color.colorAccent))
						.urlColor(ContextCompat.getColor(context, R.color.white))
						.progressBarColor(ContextCompat.getColor(context, R.color.white))
						.statusBarColorRes(R.color.colorPrimary)
						.swipeRefreshColor(ContextCompat.getColor(context, R.color.colorAccent))
						.show("http://app.example/?locale=" + Locale.getDefault().getLanguage() + "#faq");

			}
		});
		
		dialog.show();
	}
}
