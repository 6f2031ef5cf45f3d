/*
 * Static wrappers that parse comma-separated language tags into a LocaleList and set such a list
 * as a TextView's text locales.
 */
package app.lobby;

import android.os.LocaleList;
import android.widget.TextView;

public abstract class LocaleHelper {
    public static LocaleList localesFromTags(String string) {
        return LocaleList.forLanguageTags(string);
    }

    public static void applyTextLocales(TextView textView, LocaleList localeList) {
        textView.setTextLocales(localeList);
    }
}
