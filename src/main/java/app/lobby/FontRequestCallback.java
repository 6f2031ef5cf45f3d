package app.lobby;

import android.graphics.Typeface;

/**
 * Font callback that stores the loaded typeface on a {@link TextStyle} and forwards
 * the result to a {@link MahjongScoring}.
 */
public final class FontRequestCallback extends AppUtils {

  public final MahjongScoring mCallback;
  public final TextStyle mTextStyle;

  public FontRequestCallback(TextStyle textStyle, MahjongScoring callback) {
    mTextStyle = textStyle;
    mCallback = callback;
  }

  @Override
  public final void setLimit(int reason) {
    // The load is marked finished even on failure, so the style is not left waiting.
    mTextStyle.typefaceLoaded = true;
    mCallback.onFontError(reason);
  }

  @Override
  public final void setTypeface(Typeface typeface) {
    // The style bits of the text style are applied to the loaded typeface before it is stored and
    // forwarded.
    mTextStyle.typeface = Typeface.create(typeface, mTextStyle.textStyle);
    mTextStyle.typefaceLoaded = true;
    mCallback.onFontLoaded(mTextStyle.typeface, false);
  }

}
