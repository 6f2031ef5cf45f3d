/*
 * Loads the fonts, bitmaps and colours used by the matchmaking screen. The constructor fills the
 * fields once from the activity's assets. The title font falls back to bold serif when its asset
 * fails, and each bitmap comes from the matchmaking/ asset folder and is null when it cannot be
 * read. Static helpers also build rounded backgrounds and load a bitmap either from assets or from
 * drawable resources.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import com.obnevio.chesslobby.MainActivity;

import java.io.InputStream;

public final class MatchAssets {
	public final Typeface titleFont;
	public final Typeface bodyFont;
	public final Typeface boldFont;
	public final Bitmap ringBitmap;
	public final Bitmap buttonBitmap;
	public final Bitmap petalBitmap;
	public final Bitmap searchOrbBitmap;
	public final int goldColor;
	public final int lightColor;
	public final int accentColor;
	public MatchAssets(MainActivity activity) {
		Object createFromAsset;
		// The failure is captured as a value and not thrown. Any error opening the title asset
		// switches to Typeface.create("serif", 1), which is bold serif.
		try {
			createFromAsset = Typeface.createFromAsset(activity.getAssets(), "club_peach/title.ttf");
		} catch (Throwable th) {
			createFromAsset = CommonUtils2.toFailure(th);
		}
		if (Result.exceptionOf(createFromAsset) != null) {
			createFromAsset = Typeface.create("serif", 1);
		}
		GameUtils.checkNotNullExpression(createFromAsset, "getOrElse(...)");
		this.titleFont = (Typeface) createFromAsset;
		Typeface create = Typeface.create("sans-serif", 0);
		GameUtils.checkNotNullExpression(create, "create(...)");
		this.bodyFont = create;
		Typeface create2 = Typeface.create("sans-serif", 1);
		GameUtils.checkNotNullExpression(create2, "create(...)");
		this.boldFont = create2;
		// loadAssetBitmap returns null on any failure, so each of these bitmap fields may be null
		// and users must check them.
		this.ringBitmap = loadAssetBitmap(activity, "match-ring.png");
		this.buttonBitmap = loadAssetBitmap(activity, "match-button.png");
		// The avatar frame is decoded but not kept, so the call only costs load time.
		loadAssetBitmap(activity, "match-avatar-frame.png");
		this.petalBitmap = loadAssetBitmap(activity, "match-petal.png");
		this.searchOrbBitmap = loadAssetBitmap(activity, "match-search-orb.png");
		this.goldColor = Color.rgb(255, 224, 152);
		this.lightColor = Color.rgb(249, 250, 232);
		Color.rgb(20, 62, 80);
		this.accentColor = Color.rgb(158, 238, 247);
	}
	/**
	 * Reads assets under matchmaking/, so "match-ring.png" opens matchmaking/match-ring.png. The
	 * stream is closed on both the success and the error path. A missing file or a decode error
	 * turns into a Failure and then null, and decodeStream itself can also return null for
	 * unreadable data.
	 */
	public static Bitmap loadAssetBitmap(Context context, String str) {
		Object bitmap;
		try {
			InputStream open = context.getAssets().open("matchmaking/".concat(str));
			try {
				bitmap = BitmapFactory.decodeStream(open);
			} catch (Throwable decodeError) {
				GameUtils.closeWithSuppressed(open, decodeError);
				throw decodeError;
			}
			GameUtils.closeWithSuppressed(open, null);
		} catch (Throwable th) {
			bitmap = CommonUtils2.toFailure(th);
		}
		return (Bitmap) (bitmap instanceof Failure ? null : bitmap);
	}
	/**
	 * The drawable has a 22-pixel corner radius and a 1-pixel stroke, and each call builds a new
	 * drawable.
	 */
	public static GradientDrawable createRoundedDrawable(MatchAssets assets, int fillColor, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(22.0F);
		drawable.setStroke(1, strokeColor);
		return drawable;
	}
	/**
	 * Names ending in ".png" go to the matchmaking assets. Any other name is looked up as a
	 * drawable resource in this package, where an identifier of 0 means none was found and gives
	 * null.
	 */
	public static Bitmap loadDrawable(Context context, String str) {
		GameUtils.checkParameterNotNull(str, "name");
		if (str.endsWith(".png")) {
			return loadAssetBitmap(context, str);
		}
		int identifier = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
		if (identifier == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), identifier);
	}
}
