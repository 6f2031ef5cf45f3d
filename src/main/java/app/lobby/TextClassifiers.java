/*
 * Returns the text classifier of the view's context, or TextClassifier.NO_OP when that context has
 * no TextClassificationManager.
 */
package app.lobby;

import android.content.Context;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class TextClassifiers {
    public static TextClassifier getTextClassifier(TextView forView) {
        Context context = forView.getContext();
        TextClassificationManager manager = (TextClassificationManager)

        context.getSystemService(TextClassificationManager.class);

        // getSystemService returns null when the service is missing.
        return manager != null ? manager.getTextClassifier() : TextClassifier.NO_OP;
    }
}
