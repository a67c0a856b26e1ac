/*
 * Static display helpers for colour lookup across SDK levels, null-like string checks, phone and
 * description formatting, and sized image URLs.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class Decorator {

	public final static int LARGE = 0;
	public final static int EXTRA = 1;
	public final static int ORIGINAL = 2;

	@SuppressWarnings("deprecation")
	public static final int getColor(Context context, int id) {
		final int version = Build.VERSION.SDK_INT;
		if (version >= Build.VERSION_CODES.M) {
			return ContextCompat.getColor(context, id);
		} else {
			return context.getResources().getColor(id);
		}
	}
	
	public static boolean isNull(String field) {
		// Treats null, empty and "null" in any letter case as absent.
		return field == null || field.isEmpty() || field.toLowerCase().equals("null");
	}
	
	public static String formatPhoneNum(String phoneNum) {
		// Numbers not starting with 9 or 4 are split into pairs, e.g. 12345678 becomes 12 34 56
		// 78. Others get spaces at index 3 and then at index 6 of the grown string, so 912345678
		// becomes 912 34 5678; this branch needs at least 5 characters.
		if (!phoneNum.startsWith("9") && !phoneNum.startsWith("4")) {
			return phoneNum.replaceAll("(.{2})(?!$)", "$1 ");
		} else {
			return new StringBuilder(phoneNum).insert(3, " ").insert(6, " ").toString();
		}
	}

	public static String formatLongDescription(String longDescription) {
		if (longDescription != null) {
			if (longDescription.length() > 0) {
				// Replaces tags, then a tag cut off by a line break, then everything up to the
				// first remaining '>', then &nbsp; and &amp;, all with spaces before trimming;
				// e.g. <p>Hi&nbsp;there</p> ends as "Hi there".
				longDescription = longDescription.replaceAll("<(.*?)\\>"," ");
				longDescription = longDescription.replaceAll("<(.*?)\\\n"," ");
				longDescription = longDescription.replaceFirst("(.*?)\\>", " ");
				longDescription = longDescription.replaceAll("&nbsp;"," ");
				longDescription = longDescription.replaceAll("&amp;"," ");
				longDescription = longDescription.trim();
			}
		}

		return longDescription;
	}
	
	public static String getImageUrl(String url, int size) {
		int urlLength = url.length();
		String sizeMarker;
		
		// LARGE turns pic.jpg into pic_large.jpg; ORIGINAL and unknown sizes return url unchanged.
		switch(size) {
		case LARGE:
			sizeMarker = "_large";
			break;
		case EXTRA:
			sizeMarker = "_extra";
			break;
		case ORIGINAL: 
			return url;
		default:
			return url;
		}
		
		// Insert the size marker before the four-character file extension
		url = url.substring(0, urlLength - 4) 
			 + sizeMarker + url.substring(urlLength - 4);
		
		return url;
	}
}
