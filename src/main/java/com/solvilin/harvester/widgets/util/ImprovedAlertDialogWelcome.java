/*
 * Shows a welcome dialog that greets the user by first name, tints the brand name in the text with
 * the primary colour and offers a button that dismisses the dialog.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvilin.harvester.R;

public class ImprovedAlertDialogWelcome {
	
	public static void createWelcomeDialog(final Context context, final String name) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View dialogView = inflater.inflate(R.layout.alert_dialog_welcome_layout, null);
		dialogBuilder.setView(dialogView);
		
		// Created before the button listener so the handler can capture it and dismiss it.
		final AlertDialog dialog = dialogBuilder.create();
		
		final Button button = dialogView.findViewById(R.id.button_thanks);
		final TextView textView = dialogView.findViewById(R.id.text);
		
		// Only the text before the first space of name is used, so a name "A B" inserts "A"; a
		// null name throws.
		final String welcomeText = context.getResources().getString(R.string.welcome_text_1) + name.split(" ")[0]
				+ context.getResources().getString(R.string.welcome_text_2);
		
		// Highlight the brand name within the welcome text
		final SpannableStringBuilder sb = new SpannableStringBuilder();
		// The span covers the brand name at its first match. The combined text must contain
		// "SOLVILIN", or indexOf returns -1 and setSpan throws.
		final int start = welcomeText.indexOf("SOLVILIN");
		sb.append(welcomeText);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
		// of the span.
		sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 
				start, start + "SOLVILIN".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		textView.setText(sb);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
}
