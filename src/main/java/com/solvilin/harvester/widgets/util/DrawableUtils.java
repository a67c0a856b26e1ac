package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.solvilin.harvester.R;

public class DrawableUtils
{
	/**
	 * Draws text in white, centred, on a copy of the bitmap of the drawable backgroundRes (for
	 * example the two first letters of a market name on R.drawable.grey).
	 */
	public static Bitmap textAsBitmap(String text, int backgroundRes, Context context)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), backgroundRes)
				.copy(Bitmap.Config.ARGB_8888, true);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(ContextCompat.getColor(context, R.color.white));
		paint.setTextSize(bitmap.getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		
		drawCentred(new Canvas(bitmap), text, paint, bitmap.getWidth(), bitmap.getHeight());
		return bitmap;
	}
	
	public static Drawable convertBitmapToDrawable(Context context, Bitmap bitmap)
	{
		return new BitmapDrawable(context.getResources(), bitmap);
	}
	
	/**
	 * Draws the text of stringRes (an arrow character, for example) in colorRes on a transparent
	 * square whose side is the dimension dimenRes.
	 */
	public static Drawable getIcon(Context context, int stringRes, int dimenRes, int colorRes)
	{
		int size = context.getResources().getDimensionPixelSize(dimenRes);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(ContextCompat.getColor(context, colorRes));
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		
		drawCentred(new Canvas(bitmap), context.getResources().getString(stringRes), paint, size, size);
		return convertBitmapToDrawable(context, bitmap);
	}
	
	private static void drawCentred(Canvas canvas, String text, Paint paint, int width, int height)
	{
		// The baseline sits below the centre by half the text's ascent plus descent.
		float y = height / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, width / 2f, y, paint);
	}
}
