/*
 * Builds Drawables from files in the app's assets and combines them into StateListDrawable
 * selectors. The color, file-name and two-drawable overloads turn their inputs into Drawables,
 * mapping -1 colors and empty names to null, and delegate to the four-argument newSelector, which
 * adds only the non-null states. Scaled loading goes through getDrawable with a target width and
 * optional height, and newCheckDrawable uses it for both checked images.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableUtils {

	/**
	 * Returns null when the asset cannot be opened or read, after printing the stack trace;
	 * try-with-resources closes the stream.
	 */
	public static Drawable getDrawable(Context context, String str) {
		try (InputStream is = context.getAssets().open(str)) {
			return Drawable.createFromResourceStream(context.getResources(), null, is, str);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 构建 Selector
	 */
	public static StateListDrawable newSelector(GradientDrawable normalColor, int pressedColor) {
		Drawable pressed = null;
		// -1 means no pressed state; since opaque white 0xffffffff is also -1, white cannot be
		// passed as a pressed color here.
		if (pressedColor != -1) {
			pressed = new ColorDrawable(pressedColor);
		}
		return newSelector(normalColor, pressed, null, null);
	}
	
	/**
	 * Builds a selector with a single enabled entry; in a disabled state no entry matches, so the
	 * selector draws nothing.
	 */
	public static StateListDrawable newSelector(Context context, String str, int corner, int width,int color) {
		StateListDrawable sd = new StateListDrawable();
		sd.addState(new int[]{android.R.attr.state_enabled}, new RoundCorner(corner, width,color));
		return sd;
	}

	/***
	 * 获取指定大小的图片
	 */
	public static Drawable getDrawable(Context context, String str, float newWidth) throws IOException {
		return getDrawable(context, str, newWidth, -1);
	}

	/***
	 * 获取指定大小的图片
	 */
	public static Drawable getDrawable(Context context, String str, float newWidth, float newHeigth) throws IOException {
		InputStream is = context.getAssets().open(str);
		Bitmap bm = BitmapFactory.decodeStream(is);
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidht, scaleHeight;

		// newHeigth of -1 keeps the aspect ratio: a 200x100 asset with newWidth 100 gives
		// percentage 2, scaleWidht 0.5 and scaleHeight (100/2)/100 = 0.5, so the result is a
		// 100x50 bitmap. Any other newHeigth scales the two axes independently.
		if (newHeigth == -1) {
			float percentage = (float) width / (float) height;// 原始图片的宽高比
			scaleWidht = newWidth / width;
			scaleHeight = (newWidth / percentage) / height;
		} else {
			scaleWidht = newWidth / width;
			scaleHeight = newHeigth / height;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		// The matrix resamples the full source bitmap with filtering on, producing a new bitmap of
		// the scaled size.
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		is.close();
		return new BitmapDrawable(context.getResources(), newbm);
	}

	public static StateListDrawable newSelector(int normalColor, int pressedColor, int focusedColor, int unableColor) {

		Drawable normal = null;
		// Each argument equal to -1 omits its state, so no color is drawn for that slot.
		if (normalColor != -1) {
			normal = new ColorDrawable(normalColor);
		}
		Drawable pressed = null;
		if (pressedColor != -1) {
			pressed = new ColorDrawable(pressedColor);
		}
		Drawable focused = null;
		if (focusedColor != -1) {
			focused = new ColorDrawable(focusedColor);
		}

		Drawable unable = null;
		if (unableColor != -1) {
			unable = new ColorDrawable(unableColor);
		}

		return newSelector(normal, pressed, focused, unable);
	}

	public static StateListDrawable newSelector(Context context, String str1, String str2) {
		// Empty strings for the focused and disabled names leave those states out.
		return newSelector(context, str1, str2, "", "");
	}

	public static StateListDrawable newSelector(Context context, String str1, String str2, String str3, String str4) {

		Drawable normal = null;
		// TextUtils.isEmpty treats null and empty names alike; a name whose asset fails to load
		// also yields null and drops that state.
		if (!TextUtils.isEmpty(str1)) {
			normal = getDrawable(context, str1);
		}
		Drawable pressed = null;
		if (!TextUtils.isEmpty(str2)) {
			pressed = getDrawable(context, str2);
		}
		Drawable focused = null;
		if (!TextUtils.isEmpty(str3)) {
			focused = getDrawable(context, str3);
		}

		Drawable unable = null;
		if (!TextUtils.isEmpty(str4)) {
			unable = getDrawable(context, str4);
		}

		return newSelector(normal, pressed, focused, unable);
	}

	public static StateListDrawable newSelector(Drawable normal, Drawable pressed) {

		return newSelector(normal, pressed, null, null);

	}

	/**
	 * 构建 Selector
	 */
	public static StateListDrawable newSelector(Drawable normal, Drawable pressed, Drawable focused, Drawable unable) {

		// StateListDrawable picks the first entry whose state set matches. Focused therefore wins
		// over pressed, and pressed over disabled. Normal, added last with an empty set that
		// matches every state, is the fallback.
		StateListDrawable bg = new StateListDrawable();

		if (focused != null) {
			bg.addState(new int[]{android.R.attr.state_focused}, focused);
		}
		if (pressed != null) {
			bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
		}
		if (unable != null) {
			// A negative attribute id matches only when the view is not enabled.
			bg.addState(new int[]{-android.R.attr.state_enabled}, unable);
		}
		if (normal != null) {
			bg.addState(new int[]{}, normal);
			bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		}
		return bg;
	}

	/**
	 * 构建 Selector
	 */
	public static StateListDrawable newSelector(GradientDrawable normal,
	                                            Drawable pressed, Drawable focused, Drawable unable) {

		// Uses the same state order as the Drawable overload; only the type of the normal drawable
		// is narrowed to GradientDrawable.
		StateListDrawable bg = new StateListDrawable();
		if (focused != null) {
			bg.addState(new int[]{android.R.attr.state_focused}, focused);
		}
		if (pressed != null) {
			bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
		}
		if (unable != null) {
			bg.addState(new int[]{-android.R.attr.state_enabled}, unable);
		}
		if (normal != null) {
			bg.addState(new int[]{}, normal);
			bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		}

		return bg;
	}


	public static StateListDrawable newSelectedDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable bg = new StateListDrawable();
		if (pressed != null) {
			// The pressed drawable is used for the selected state, not the pressed state.
			bg.addState(new int[]{android.R.attr.state_selected}, pressed);
		}
		if (normal != null) {
			bg.addState(new int[]{}, normal);
			bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		}
		return bg;
	}

	public static StateListDrawable newClickedDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable bg = new StateListDrawable();
		if (pressed != null) {
			bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
		}
		if (normal != null) {
			bg.addState(new int[]{}, normal);
			bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		}
		return bg;
	}

	public static StateListDrawable newCheckDrawable(Context context, String str1, String str2, int width, int heigth) throws IOException {
		// Both images go through the scaled loader; the int sizes widen to float, so a height of
		// -1 keeps each image's aspect ratio.
		Drawable d1 = getDrawable(context, str1, width, heigth);
		Drawable d2 = getDrawable(context, str2, width, heigth);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[]{android.R.attr.state_checked}, d1);
		bg.addState(new int[]{-android.R.attr.state_checked}, d2);
		return bg;
	}

	public static Drawable getNineDrawable(Context context, String str) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(str);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			byte[] chunk = bitmap.getNinePatchChunk();
			// Returns null unless the decoded bitmap carries a valid nine-patch chunk; any
			// exception, including a failed open, is printed and also yields null.
			if (NinePatch.isNinePatchChunk(chunk)) {
				// An empty Rect gives the drawable zero padding.
				drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}

}
