/*
 * Builds the app's custom toast from the custom_toast layout, with a check icon for success or an
 * error icon otherwise and the text of a string resource, shown briefly near the top centre.
 * createToastAndReturn hands back an unshown toast for the caller to show. The two createToast
 * overloads show it at once, one taking the root from an activity and the other from a fragment's
 * view.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;

public class ImprovedToaster {
	public static Toast createToastAndReturn(MasterActivity activity, Context context, int id, boolean isErrorMessage) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, inflate returns the new layout; with a non-null root it attaches the
		// layout there and returns that root instead.
		View layout = inflater.inflate(R.layout.custom_toast,
		    activity.findViewById(R.id.custom_toast_layout_id));
		
		ImageView image = layout.findViewById(R.id.image);
		// isErrorMessage only picks the icon; the text, position and duration stay the same.
		if (!isErrorMessage) {
			image.setImageResource(R.drawable.ic_check);
		} else {
			image.setImageResource(R.drawable.ic_error);
		}
		TextView text = layout.findViewById(R.id.text);
		text.setText(context.getResources().getString(id));
		
		Toast toast = new Toast(context);
		// Placed at the top, horizontally centred, 15 pixels down from the top edge.
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 15);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		
		return toast;
	}

	public static void createToast(MasterActivity activity, Context context, int id, boolean isErrorMessage) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_toast,
			    activity.findViewById(R.id.custom_toast_layout_id));
	
			ImageView image = layout.findViewById(R.id.image);
			if (!isErrorMessage) {
				image.setImageResource(R.drawable.ic_check);
			} else {
				image.setImageResource(R.drawable.ic_error);
			}

			TextView text = layout.findViewById(R.id.text);
			text.setText(context.getResources().getString(id));
	
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 15);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
	}

	public static void createToast(Fragment fragment, Context context, int id, boolean isErrorMessage) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_toast,
			    fragment.getView().findViewById(R.id.custom_toast_layout_id));

			ImageView image = layout.findViewById(R.id.image);
			if (!isErrorMessage) {
				image.setImageResource(R.drawable.ic_check);
			} else {
				image.setImageResource(R.drawable.ic_error);
			}
			TextView text = layout.findViewById(R.id.text);
			text.setText(context.getResources().getString(id));

			Toast toast = new Toast(context);
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 15);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
	}
}
