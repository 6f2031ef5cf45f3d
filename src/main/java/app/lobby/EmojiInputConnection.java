/*
 * Wraps an EditText's input connection so that keyboard deletions are first offered to
 * CardRenderer3. On creation it also writes the emoji metadata version into the EditorInfo extras,
 * with replace-all set to false. The extras are written only when the emoji support instance
 * exists, its load state is 1 and an EditorInfo is given. Both fields are assigned before any
 * early return, so deletion works either way.
 */
package app.lobby;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.nio.ByteBuffer;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final CardRenderer3 helper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        super(inputConnection, false);
        CardRenderer3 cardRenderer3 = new CardRenderer3();
        this.editText = editText;
        this.helper = cardRenderer3;
        if (EmojiSupport.instance != null) {
            EmojiSupport emojiCompat = EmojiSupport.get();
            if (emojiCompat.getLoadState() != 1 || editorInfo == null) {
                return;
            }
            if (editorInfo.extras == null) {
                // Creates the extras bundle when the editor supplied none, so both keys below have
                // somewhere to go.
                editorInfo.extras = new Bundle();
            }
            LazyHolder metadataRepoLoader = emojiCompat.metadataLoader;
            metadataRepoLoader.getClass();
            BaseBundle extras = editorInfo.extras;
            PlaceholderView metadataList = (PlaceholderView) ((EffectsHelper) metadataRepoLoader.value).primary;
            // the version lives in the table's first field; a zero offset means it is absent
            int versionOffset = metadataList.fieldOffset(4);
            extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                    versionOffset != 0 ? ((ByteBuffer) metadataList.backing).getInt(versionOffset + metadataList.position) : 0);
            BaseBundle baseBundle = editorInfo.extras;
            ((EmojiSupport) metadataRepoLoader.lock).getClass();
            baseBundle.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
        }
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingText(int i, int i2) {
        Editable editable = this.editText.getEditableText();
        CardRenderer3 cardRenderer3 = this.helper;
        cardRenderer3.getClass();
        // Span-aware deletion gets the first chance, and only a false result passes the request to
        // the wrapped connection. The code-point variant below makes the same check with true.
        return CardRenderer3.deleteSpanAround(this, editable, i, i2, false) || super.deleteSurroundingText(i, i2);
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        Editable editable = this.editText.getEditableText();
        CardRenderer3 cardRenderer3 = this.helper;
        cardRenderer3.getClass();
        return CardRenderer3.deleteSpanAround(this, editable, i, i2, true) || super.deleteSurroundingTextInCodePoints(i, i2);
    }
}
