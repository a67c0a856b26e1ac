/*
 * Shows the training layout in an AlertDialog whose own button, wired in code, dismisses it. It
 * has no title or builder buttons.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solvilin.harvester.R;

/**
 * The steps of adding a listing, shown on the add screen.
 */
public class ImprovedAlertDialogTraining
{
	public static void createTrainingDialog(final Context context)
	{
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View dialogView = inflater.inflate(R.layout.alert_dialog_training_layout, null);
		dialogBuilder.setView(dialogView);
		
		// The dialog is built first so the button's listener can close this same instance.
		final AlertDialog dialog = dialogBuilder.create();
		
		final Button button = dialogView.findViewById(R.id.button_training);
		
		// A click on the layout's button, not a dialog button, is what dismisses it.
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
