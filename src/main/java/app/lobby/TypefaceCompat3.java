/*
 * Compatibility helpers for text layout and typefaces: they use the platform call on newer API
 * levels and rebuild the effect from font metrics or fallbacks on older ones. The class also holds
 * a wave sampler and a resolver for a four-entry ledger. Subclasses supply createFromFamily and
 * createFromFiles, while loadTypefaceFromFile and matchFontStyle are shared instance helpers.
 * legacyCallEnabled is the only mutable static state.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TypefaceCompat3 {
    /**
     * Set to false after the pre-29 layout-suppression call fails with NoSuchMethodError, so later
     * calls skip it.
     */
    public static boolean legacyCallEnabled = true;

    public TypefaceCompat3() {
        new ConcurrentHashMap<>();
    }

    public static TextLayoutParams createTextParams(IndicatorView view) {
        if (Build.VERSION.SDK_INT >= 28) {
            // API 28+ takes the params straight from TextCompat. Below that, they are rebuilt from
            // a copy of the view's paint, its break strategy, its hyphenation frequency and a
            // chosen direction heuristic.
            return new TextLayoutParams(TextCompat.getTextParams(view));
        }
        TextPaint textPaint = new TextPaint(view.getPaint());
        TextDirectionHeuristic defaultTextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = TextViewCompatHelper.getBreakStrategy(view);
        int hyphenationFrequency = TextViewCompatHelper.getHyphenationFrequency(view);
        // Password fields always lay out left to right.
        if (view.getTransformationMethod() instanceof PasswordTransformationMethod) {
            defaultTextDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else if (Build.VERSION.SDK_INT < 28 || (view.getInputType() & 15) != 3) {
            boolean rtlLayout = view.getLayoutDirection() == 1;
            // These are View.TEXT_DIRECTION constants: 2 any-RTL, 3 LTR, 4 RTL, 5 locale, 6
            // first-strong-LTR (kept as the default), 7 first-strong-RTL. Any other value uses
            // first-strong and picks RTL only when the layout direction is RTL (1).
            switch (view.getTextDirection()) {
                case 2:
                    defaultTextDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    defaultTextDirectionHeuristic = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    defaultTextDirectionHeuristic = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    defaultTextDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    break;
                case 7:
                    defaultTextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (rtlLayout) {
                        defaultTextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        } else {
            // Phone input takes its direction from the first digit of the text locale;
            // directionality 1 and 2 are Character's two right-to-left classes.
            byte directionality = Character.getDirectionality(TextCompat.getDigitStrings(TextLocaleHelper.getDecimalFormatSymbols(view.getTextLocale()))[0].codePointAt(0));
            if (directionality == 1 || directionality == 2) {
                defaultTextDirectionHeuristic = TextDirectionHeuristics.RTL;
            } else {
                defaultTextDirectionHeuristic = TextDirectionHeuristics.LTR;
            }
        }
        return new TextLayoutParams(textPaint, defaultTextDirectionHeuristic, breakStrategy, hyphenationFrequency);
    }

    public static int typeToIndex(int type) {
        // Accepts only the single-bit values 1 through 256 and returns the bit position, so 32
        // gives 5. Zero, combined bits such as 3, and larger values throw.
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type != 8) {
                        if (type != 16) {
                            if (type != 32) {
                                if (type != 64) {
                                    if (type != 128) {
                                        if (type != 256) {
                                            throw new IllegalArgumentException(CommonUtils.concatInt("type needs to be >= FIRST and <= LAST, type=", type));
                                        }
                                        return 8;
                                    }
                                    return 7;
                                }
                                return 6;
                            }
                            return 5;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    public abstract Typeface createFromFamily(Context context, PlayerGroup2 playerGroup2, Resources resources, int style);

    public abstract Typeface createFromFiles(Context context, FontInfo[] fontInfoArr, int style);

    public static void applyExtraTopPadding(TextView textView, int firstBaselineToTop) {
        CommonUtils2.requireNonNegative(firstBaselineToTop);
        if (Build.VERSION.SDK_INT >= 28) {
            TextCompat.setFirstBaselineToTop(textView, firstBaselineToTop);
            return;
        }
        int fontTop;
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // fontTop is negative, measured upward from the baseline. It comes from top when font
        // padding is included and from ascent otherwise.
        if (textView.getIncludeFontPadding()) {
            fontTop = fontMetricsInt.top;
        } else {
            fontTop = fontMetricsInt.ascent;
        }
        // Top padding is the requested distance plus fontTop, so a top of −20 with a request of 30
        // gives padding 10. A request no larger than |fontTop| leaves padding unchanged.
        if (firstBaselineToTop > Math.abs(fontTop)) {
            textView.setPadding(textView.getPaddingLeft(), firstBaselineToTop + fontTop, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    public static void applyLineHeight(TextView textView, int lineHeightPx) {
        CommonUtils2.requireNonNegative(lineHeightPx);
        // getFontMetricsInt(null) returns the font's natural line spacing, and the difference
        // becomes extra spacing with multiplier 1. A natural 24 with a request of 30 adds 6; a
        // smaller request adds negative spacing.
        int lineHeight = textView.getPaint().getFontMetricsInt(null);
        if (lineHeightPx != lineHeight) {
            textView.setLineSpacing((float) (lineHeightPx - lineHeight), 1.0f);
        }
    }

    public static void applyExtraBottomPadding(TextView textView, int lastBaselineToBottom) {
        CommonUtils2.requireNonNegative(lastBaselineToBottom);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int descent = textView.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        // The descent is positive below the baseline, so a bottom of 8 with a request of 20 gives
        // bottom padding 12. Requests not above it leave padding alone.
        if (lastBaselineToBottom > Math.abs(descent)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), lastBaselineToBottom - descent);
        }
    }

    public static void setSuppressLayout(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupHelper.setLayoutSuppressed(viewGroup, suppress);
        } else if (legacyCallEnabled) {
            // Below API 29 the call is attempted until it first throws NoSuchMethodError; the flag
            // then disables it for the rest of the process.
            try {
                ViewGroupHelper.setLayoutSuppressed(viewGroup, suppress);
            } catch (NoSuchMethodError e) {
                legacyCallEnabled = false;
            }
        }
    }

    public static double sampleWave(double t, double offset, double seed, int idx) {
        double phase = seed * 2.0 * Math.PI;
        double doubledT = 2.0 * t;
        // t in 0..1 maps to doubledT in 0..2. The center is 0.815 + 0.07 × idx at t 0.5 and 0.1
        // less at t 0 or 1.
        double center = 0.07 * (double) idx + 0.815 - Math.pow(Math.abs(doubledT - 1.0), 2.0) * 0.1;
        double angle = doubledT * Math.PI;
        // Two sine terms of amplitude 0.081 and 0.04 ride on the center, and idx also shifts their
        // phases so neighbouring indices do not move in step.
        double wave = Math.sin(1.3 * (double) idx + (1.2 * angle - 1.22 * offset + phase)) * 0.081 + center;
        return Math.sin((double) idx * 0.9 + (0.74 * offset + angle * 2.1 + phase)) * 0.04 + wave;
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        // Only API 27 and below get the wrapper; an existing wrapper or null is returned
        // unchanged, so a callback is never wrapped twice.
        if (Build.VERSION.SDK_INT > 27 || (callback instanceof ActionModeCallbackWrapper) || callback == null) {
            return callback;
        }
        return new ActionModeCallbackWrapper(callback, textView);
    }

    // Needs exactly four entries holding two distinct values; the value that occurs once decides the result.
    public static final TeamBadge resolveChoice(int selectedIndex, List ledger) {
        int size = ledger.size();
        Object oddBalance = null;
        // Any other size, or an index outside the list, yields null.
        if (size == 4 && selectedIndex >= 0 && selectedIndex < ledger.size()) {
            List uniqueBalances = Lists.toList(Lists.toSet(ledger));
            if (uniqueBalances.size() != 2) {
                return null;
            }
            String teamLabel;
            // Team A when the selected entry equals the first element of the distinct-values list,
            // otherwise B, so the label depends on that list's order.
            if (((Number) ledger.get(selectedIndex)).intValue() == ((Number) Lists.first(uniqueBalances)).intValue()) {
                teamLabel = "A";
            } else {
                teamLabel = "B";
            }
            Iterator iterator = uniqueBalances.iterator();
            boolean hasDraw = false;
            Object solitaryElement = null;
            boolean hasSolitary = false;
            while (true) {
                if (!iterator.hasNext()) {
                    if (hasSolitary) {
                        oddBalance = solitaryElement;
                    }
                    break;
                }
                Object item = iterator.next();
                int balance = ((Number) item).intValue();
                int count;
                if (ledger.isEmpty()) {
                    count = 0;
                } else {
                    Iterator ledgerIterator = ledger.iterator();
                    count = 0;
                    while (ledgerIterator.hasNext()) {
                        if (((Number) ledgerIterator.next()).intValue() == balance && ++count < 0) {
                            CountErrors.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // Only a value counted exactly once becomes the odd balance; a 2-and-2 split
                // leaves none.
                if (count != 1) {
                    continue;
                }
                if (hasSolitary) {
                    break;
                }
                solitaryElement = item;
                hasSolitary = true;
            }
            Integer v = (Integer) oddBalance;
            // In a 3-and-1 split, hasDraw is true only when the selected entry holds the single
            // value, e.g. ledger [5, 5, 5, −15] with index 3. In a 2-and-2 split, hasDraw is true
            // exactly when the label is B.
            if (v != null) {
                hasDraw = ((Number) ledger.get(selectedIndex)).intValue() == v.intValue();
            } else {
                hasDraw = teamLabel.equals("B");
            }
            return new TeamBadge(teamLabel, hasDraw);
        }
        return null;
    }

    public Typeface loadTypefaceFromFile(Context context, Resources res, int id, String tempFile, int style) {
        // The raw resource is copied to a temporary file so Typeface.createFromFile can read it by
        // path; the file is deleted on every exit.
        File tmpFile = RoomAccess.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        Typeface buildTypeface;
        try {
            if (!RoomAccess.copyRawResource(tmpFile, res, id)) {
                buildTypeface = null;
            } else {
                buildTypeface = Typeface.createFromFile(tmpFile.getPath());
            }
        } catch (RuntimeException e) {
            tmpFile.delete();
            return null;
        } catch (Throwable th) {
            tmpFile.delete();
            throw th;
        }
        tmpFile.delete();
        return buildTypeface;
    }

    public FontInfo matchFontStyle(int style, FontInfo[] variants) {
        // Style bit 1 selects bold (weight 700, otherwise 400) and bit 2 italic, matching
        // Typeface.BOLD and Typeface.ITALIC.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean targetItalic = (style & 2) != 0;
        FontInfo bestMatch = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo variant : variants) {
            // Weight distance counts double and an italic mismatch adds 1, so weight dominates.
            // For a bold request, a 400 upright variant scores 600 and a 700 italic variant scores
            // 1, so the italic one wins. Ties keep the earlier variant, and an empty array gives
            // null.
            int score = Math.abs(variant.weight - targetWeight) * 2 + (variant.italic == targetItalic ? 0 : 1);
            if (bestMatch == null || bestScore > score) {
                bestMatch = variant;
                bestScore = score;
            }
        }
        return bestMatch;
    }

}
