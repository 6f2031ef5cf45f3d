/*
 * Abstract base that declares Spannable and adds nothing of its own.
 */
package app.lobby;

import android.text.Spannable;

public abstract class SpannableBase implements Spannable {}
