/*
 * Inflates the congratulations layout into an AlertDialog and shows it. The layout's own button is
 * the only control that closes the dialog from code.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solvilin.harvester.R;

/**
 * Shown when a listing is complete. The callers play R.raw.mario_sound themselves.
 */
public class ImprovedAlertDialogCongratulations
{
	public static void createCongratulationsDialog(final Context context)
	{
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The parent is null because the dialog supplies its own window once the view is set.
		final View dialogView = inflater.inflate(R.layout.alert_dialog_congratulations_layout, null);
		dialogBuilder.setView(dialogView);
		
		// The dialog is created before the listener is attached, so the click handler can capture
		// it as a final local and dismiss it.
		final AlertDialog dialog = dialogBuilder.create();
		
		final Button button = dialogView.findViewById(R.id.button_congratulations);
		
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
}
