/*
 * Holds two untyped slots, primary and secondary, whose meaning is fixed by the constructor that
 * built the holder and recorded as the int kind. Each method casts the slots to the types one
 * constructor stored, so a holder answers only the methods that match its constructor, and any
 * other call fails with ClassCastException. The roles include per-player avatar storage, a
 * CRC-checked battle checkpoint file, encrypted preference values with a lazily loaded AES key,
 * Block Store guest-credential retrieval, emoji handling for an EditText, child-view search, and
 * listener maps. The static helpers parse and serialize the checkpoint payload and the saved-guest
 * JSON, and they hold no state of their own.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The same class serves as a WindowInsetsListener through applyWindowInsets and as an
 * EventListener through onEvent, and each of these uses the slots set by a different constructor.
 */
public final class DataHolder implements WindowInsetsListener, EventListener {
   /**
    * Tag written by every constructor; toString switches on it, but no other method checks it
    * before casting the slots.
    */
   public final int kind;
   /**
    * First slot; its type depends on the constructor (File, SharedPreferences, EditText, Map,
    * list, callback and so on).
    */
   public Object primary;
   /**
    * Second slot; like primary, it is cast by each method to whatever its matching constructor
    * stored.
    */
   public Object secondary;

   /**
    * Kind 12: keeps the provider in primary and pairs it with a fresh ViewState2 in secondary.
    */
   public DataHolder(SnapshotProvider provider) {
      this.kind = 12;
      this.primary = provider;
      this.secondary = new ViewState2();
   }

   /**
    * Sets only the kind and ignores the boolean, so both slots stay null until a method such as
    * setDecisions fills them.
    */
   public DataHolder(int kind, boolean unused) {
      this.kind = kind;
   }

   /**
    * Kind 11 checkpoint store: primary is the checkpoint file used by readCheckpoint and clear,
    * and secondary is the clock whose value readCheckpoint passes to isValid.
    */
   public DataHolder(File file) {
      this.kind = 11;
      CurrentTimeMillisFunction clock = CurrentTimeMillisFunction.INSTANCE;
      this.primary = file;
      this.secondary = clock;
   }

   /**
    * Kind 6 attaches an EmojiWatcher to the EditText and installs a shared editable factory; any
    * other kind keeps the EditText and a TypedWrapper, which wrapKeyListener,
    * onCreateInputConnection and setCallbackRegistered cast from secondary.
    */
   public DataHolder(EditText editText, int kind) {
      this.kind = kind;
      switch(kind) {
         case 6:
            this.primary = editText;
            EmojiWatcher watcher = new EmojiWatcher(editText);
            this.secondary = watcher;
            editText.addTextChangedListener(watcher);
            // Double-checked creation: the unlocked check skips the lock once the factory exists,
            // and the second check inside the lock stops two racing threads from each creating
            // one.
            if (CustomEditableFactory.instance == null) {
               Object lock = CustomEditableFactory.lock;
               synchronized(lock) {
                  if (CustomEditableFactory.instance == null) {
                     CustomEditableFactory factory = new CustomEditableFactory();
                     try {
                        // The class is looked up without initializing it; if the lookup throws,
                        // editableClass stays unset and the factory is still published and
                        // installed.
                        CustomEditableFactory.editableClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, CustomEditableFactory.class.getClassLoader());
                     } catch (Throwable ignored) {
                     }

                     // The factory is published only after editableClass has been attempted, so
                     // other threads see it fully set up.
                     CustomEditableFactory.instance = factory;
                  }
               }
            }

            // Every kind-6 EditText shares this one factory instance.
            editText.setEditableFactory(CustomEditableFactory.instance);
            break;
         default:
            this.primary = editText;
            this.secondary = new TypedWrapper(editText);
      }

   }

   /**
    * Builds the kind-specific containers: kind 16 pairs two maps, kind 19 a four-slot list of
    * nulls in the same shape setDecisions produces, kind 21 two synchronized weak-key maps used by
    * notifyListeners and onEvent, and kind 22 a SparseIntArray with the default key mapping.
    */
   public DataHolder(int kind) {
      this.kind = kind;
      switch(kind) {
         case 16:
            this.primary = new ArrayMapBase();
            this.secondary = new LongSparseMap();
            break;
         case 19:
            ArrayList slots = new ArrayList(4);

            for(int i = 0; i < 4; ++i) {
               slots.add(null);
            }

            this.secondary = slots;
            break;
         case 21:
            // Weak keys let entries vanish once their keys are otherwise unreachable; the
            // synchronized wrappers are the monitors notifyListeners locks on while copying them.
            this.primary = Collections.synchronizedMap(new WeakHashMap());
            this.secondary = Collections.synchronizedMap(new WeakHashMap());
            break;
         case 22:
            KeyMapping mapping = KeyMapping.DEFAULT;
            this.primary = new SparseIntArray();
            this.secondary = mapping;
            break;
         // Any other kind keeps a list in primary and an AtomicInteger in secondary.
         default:
            this.primary = new ArrayList();
            new ArrayList();
            new HashMap();
            new CopyOnWriteArrayList();
            this.secondary = new AtomicInteger();
            Collections.synchronizedMap(new HashMap());
            Collections.synchronizedMap(new HashMap());
            Collections.synchronizedMap(new HashMap());
            new CopyOnWriteArrayList();
            new CopyOnWriteArrayList();
            new ArrayDeque();
            new TaskRunner2(12, this);
      }

   }

   /**
    * Kind 0 avatar store: primary is the LobbyAvatar folder under the app files dir, and secondary
    * is avatar.jpg inside a per-player subfolder. Construction also does a one-time legacy
    * migration and a one-time default-avatar cleanup, each guarded by a marker file.
    */
   public DataHolder(Context context, String playerId) {
      this.kind = 0;
      GameUtils.checkParameterNotNull(context, "context");
      GameUtils.checkParameterNotNull(playerId, "playerId");
      File filesDir = context.getFilesDir();
      File root = new File(filesDir, "LobbyAvatar");
      this.primary = root;
      // Every character outside letters, digits, underscore and hyphen becomes an underscore, so
      // the id cannot add path separators; for example "a.b/c" becomes "a_b_c".
      Pattern pattern = Pattern.compile("[^A-Za-z0-9_-]");
      GameUtils.checkNotNullExpression(pattern, "compile(...)");
      String safeId = pattern.matcher(playerId).replaceAll("_");
      GameUtils.checkNotNullExpression(safeId, "replaceAll(...)");
      // The sanitized id is then passed through takeFirst with a limit of 96, and a blank result
      // falls back to the folder name "anonymous".
      safeId = StringUtils.takeFirst(96, safeId);
      if (StringUtils.isBlank(safeId)) {
         safeId = "anonymous";
      }

      File playerDir = new File(root, safeId);
      File avatar = new File(playerDir, "avatar.jpg");
      this.secondary = avatar;
      File legacyAvatar = new File(root, "avatar.jpg");
      File migratedMarker = new File(root, ".legacy-migrated");
      // Move a single shared avatar from older versions into this player's folder once
      if (!migratedMarker.isFile() && legacyAvatar.isFile()) {
         // The player folder must exist before renameTo or copyFile can place avatar.jpg in it.
         playerDir.mkdirs();
         // Rename is tried first; only if it fails is the file copied and the shared file deleted,
         // and an avatar the player already has is never overwritten.
         if (!avatar.isFile() && !legacyAvatar.renameTo(avatar)) {
            try {
               FileUtil.copyFile(legacyAvatar, avatar);
               legacyAvatar.delete();
            } catch (Throwable e) {
               // Copy errors are swallowed so construction never fails; the marker below is still
               // written.
               CommonUtils2.toFailure(e);
            }
         }

         // The marker records the folder name and stops later constructions for any player from
         // claiming the shared file again.
         try {
            root.mkdirs();
            String dirName = playerDir.getName();
            GameUtils.checkNotNullExpression(dirName, "getName(...)");
            FileUtil.writeText(migratedMarker, dirName);
         } catch (Throwable e) {
            CommonUtils2.toFailure(e);
         }
      }

      // The cleanup walks the whole avatar root, covering every player's folder, and runs again on
      // each construction until the marker exists.
      File cleanedMarker = new File((File)this.primary, ".retired-default-cleaned-v1");
      if (!cleanedMarker.isFile()) {
         File rootDir = (File)this.primary;
         GameUtils.checkParameterNotNull(rootDir, "<this>");
         TraversalIterable walk = new TraversalIterable(rootDir);
         ValueMapper filter = new ValueMapper(8);
         boolean allDeleted = true;
         // The walk is filtered through a ValueMapper built with 8, and only the candidates it
         // yields are read and compared.
         SequenceIterator files = new SequenceIterator(new FilteredIterable(walk, true, filter));

         while(files.hasNext()) {
            File candidate = (File)files.next();

            Object isDefault;
            try {
               byte[] reference = AvatarImages.referenceBits;
               // A file counts as a default image when isFaceMatch accepts its bytes.
               isDefault = AvatarImages.isFaceMatch(FileUtil.readBytes(candidate));
            } catch (Throwable e) {
               isDefault = CommonUtils2.toFailure(e);
            }

            // A file that cannot be read is treated as not matching, so it is kept.
            if (isDefault instanceof Failure) {
               isDefault = Boolean.FALSE;
            }

            // One failed delete clears allDeleted, which keeps the marker unwritten so the cleanup
            // runs again next time.
            if ((Boolean)isDefault && !candidate.delete()) {
               allDeleted = false;
            }
         }

         // The marker "1" is written only when every matched file was removed.
         if (allDeleted) {
            try {
               ((File)this.primary).mkdirs();
               FileUtil.writeText(cleanedMarker, "1");
            } catch (Throwable e) {
               CommonUtils2.toFailure(e);
            }
         }
      }

   }

   /**
    * Kind 7: filterCharSequence reads the GlyphChecker from secondary; the AppHelper argument is
    * not stored.
    */
   public DataHolder(EffectsHelper helper, AppHelper appHelper, GlyphChecker checker) {
      this.kind = 7;
      this.primary = helper;
      this.secondary = checker;
   }

   /**
    * Kind 15: findViewWithinBounds reads the IndexedItem from primary and reuses this one
    * ConstraintCheck, starting with flags 0, for every child it tests.
    */
   public DataHolder(IndexedItem callback) {
      this.kind = 15;
      this.primary = callback;
      ConstraintCheck check = new ConstraintCheck();
      check.flags = 0;
      this.secondary = check;
   }

   /**
    * Kind 13 encrypted preferences: the secret key comes from a SynchronizedLazy around a task
    * built with this holder, so it is loaded on the first encryptPref or decryptPref call and then
    * reused.
    */
   public DataHolder(Context context) {
      this.kind = 13;
      SharedPreferences prefs = context.getSharedPreferences("koi_auth_secure", 0);
      this.primary = prefs;
      BackgroundTask2 keyLoader = new BackgroundTask2(10, this);
      this.secondary = new SynchronizedLazy(keyLoader);
   }

   /**
    * Kind 1: the text goes to secondary and utils to primary; the helper is not stored.
    */
   public DataHolder(String text, AppUtils utils, AppHelper helper) {
      this.kind = 1;
      this.secondary = text;
      this.primary = utils;
   }

   /**
    * Kind 10 builder for toString: add appends "name=value" strings to primary, and the target's
    * simple class name becomes the prefix.
    */
   public DataHolder(Object target) {
      this.kind = 10;
      this.secondary = target;
      this.primary = new ArrayList();
   }

   public DataHolder(Object first, Object second, int kind) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * Same as the three-argument constructor, but the arguments are stored the other way round; the
    * boolean only selects this overload.
    */
   public DataHolder(Object first, Object second, int kind, boolean swapped) {
      this.kind = kind;
      this.secondary = first;
      this.primary = second;
   }

   /**
    * Kind 14: primary is the client and secondary a request for the single default bytes key with
    * the boolean false; requestBytes sends it.
    */
   public DataHolder(TelemetryClient client) {
      this.kind = 14;
      this.primary = client;
      new ArrayList();
      List keys = CommonUtils2.singletonListOf("com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY");
      this.secondary = new KeysRequest(keys, false);
   }

   /**
    * Decodes the bytes as UTF-8 JSON and requires version 1, a positive created time, id and
    * account in canonical UUID text, and a Base64 secret of exactly 32 bytes. A missing key throws
    * JSONException, and a failed check throws IllegalArgumentException.
    */
   public static SavedGuest parseSavedGuest(byte[] bytes) throws JSONException {
      Charset charset = Charsets.utf8;
      JSONObject json = new JSONObject(new String(bytes, charset));
      String id = json.getString("id");
      String account = json.getString("account");
      String secret = json.getString("secret");
      long created = json.getLong("created");
      if (json.getInt("version") == 1 && created > 0L) {
         // Comparing fromString(...).toString() with the input admits only the lower-case,
         // hyphenated form; an upper-case UUID parses but fails the comparison, and malformed text
         // makes fromString throw.
         if (StringUtils2.areEqual(UUID.fromString(id).toString(), id) && StringUtils2.areEqual(UUID.fromString(account).toString(), account)) {
            // Flag 0 is Base64.DEFAULT; bad Base64 throws IllegalArgumentException, and a 31- or
            // 33-byte key fails the length check.
            if (Base64.decode(secret, 0).length == 32) {
               GameUtils.requireNotNull(id);
               GameUtils.requireNotNull(secret);
               GuestCredentials credentials = new GuestCredentials(created, id, secret);
               GameUtils.requireNotNull(account);
               return new SavedGuest(credentials, account);
            }

            throw new IllegalArgumentException("Failed requirement.");
         }

         throw new IllegalArgumentException("Failed requirement.");
      }

      throw new IllegalArgumentException("Failed requirement.");
   }

   /**
    * Completion handler for a guest-credential read: it does nothing once the flag is cancelled.
    * It reports a read failure for any error other than a missing feature or status 40002;
    * otherwise it parses the bytes, delivering null when there are none.
    */
   public static final void finishAuthRequest(AtomicBoolean cancelled, DataHolder holder, Transformer2 callback, byte[] bytes, Exception error) {
      if (cancelled.get()) {
         return;
      }

      if (error != null) {
         // getClass only forces a NullPointerException when holder is null.
         holder.getClass();
         // A missing feature or status code 40002 means there is simply no stored data
         if (!(error instanceof MissingDependencyException) && (!(error instanceof StatusException) || ((StatusException)error).status.a != 40002)) {
            // The user-facing failure keeps the original error as its cause.
            Failure failure = CommonUtils2.toFailure(new IllegalStateException("手机暂时无法读取游客凭证，请稍后重试", error));
            callback.transform(new Result(failure));
            return;
         }
      }

      Object result = null;
      if (bytes != null) {
         try {
            // An empty payload is treated the same as no payload, so the callback receives a
            // successful null, meaning no saved guest.
            if (bytes.length == 0) {
               bytes = null;
            }

            if (bytes != null) {
               holder.getClass();
               result = parseSavedGuest(bytes);
            }
         } catch (Throwable e) {
            result = CommonUtils2.toFailure(e);
         }
      }

      // Any parse failure is replaced by a fixed user-facing IllegalStateException, so the caller
      // never receives the JSON or validation exception itself.
      if (Result.exceptionOf(result) != null) {
         try {
            throw new IllegalStateException("原游客凭证读取异常，请联系客服");
         } catch (Throwable e) {
            result = CommonUtils2.toFailure(e);
         }
      }

      callback.transform(new Result(result));
   }

   /**
    * Reads the fields in exactly the order serializeCheckpoint writes them; a short payload throws
    * EOFException. Any validation failure throws, and the input is closed on both paths, with a
    * close error added as suppressed when the body has already failed.
    */
   public static RunFastBattleCheckpoint parseCheckpoint(byte[] bytes) throws IOException {
      ByteArrayInputStream source = new ByteArrayInputStream(bytes);
      DataInputStream input = new DataInputStream(source);

      RunFastBattleCheckpoint checkpoint;
      try {
         int version = input.readInt();
         long timestamp = input.readLong();
         String sessionId = input.readUTF();
         String playerId = input.readUTF();
         int turn = input.readInt();
         boolean firstFlag = input.readBoolean();
         boolean secondFlag = input.readBoolean();
         int firstScore = input.readInt();
         int secondScore = input.readInt();
         String state = input.readUTF();
         int actionCount = input.readInt();
         // At most 512 actions are accepted, which limits the list allocated next when the count
         // field is corrupt.
         if (actionCount < 0 || actionCount >= 513) {
            throw new IllegalArgumentException("invalid action count");
         }

         ArrayList actions = new ArrayList(actionCount);

         for(int i = 0; i < actionCount; ++i) {
            String seatName = input.readUTF();
            GameUtils.checkNotNullExpression(seatName, "readUTF(...)");
            // valueOf throws IllegalArgumentException for a seat or action name that no longer
            // exists in the enum.
            Seat2 seat = Seat2.valueOf(seatName);
            String typeName = input.readUTF();
            GameUtils.checkNotNullExpression(typeName, "readUTF(...)");
            PlayOrPass type = PlayOrPass.valueOf(typeName);
            String text = input.readUTF();
            int cardCount = input.readInt();
            // Each action may list 0 to 15 cards.
            if (cardCount < 0 || cardCount >= 16) {
               throw new IllegalArgumentException("invalid card count");
            }

            ArrayList cards = new ArrayList(cardCount);

            for(int j = 0; j < cardCount; ++j) {
               cards.add(input.readUTF());
            }

            GameUtils.requireNotNull(text);
            actions.add(new RunFastPersistedAction(seat, type, cards, text));
         }

         // Fields added in later versions fall back to defaults for older data
         int handSize = version >= 2 ? input.readInt() : 10;
         // Version 1 and 2 data have no round count or starting seat, so these fall back to 1 and
         // -1.
         int roundCount = version >= 3 ? input.readInt() : 1;
         int seatIndex;
         if (version >= 3) {
            seatIndex = input.readInt();
         } else {
            seatIndex = -1;
         }

         // Only -1, 0 and 1 are allowed; -1 gives a null starting seat through getOrNull, and 0 or
         // 1 pick that entry of Seat2.ENTRIES.
         if (-1 > seatIndex || seatIndex >= 2) {
            throw new IllegalArgumentException("invalid starting seat");
         }

         Seat2 startingSeat = (Seat2)Lists.getOrNull(seatIndex, Seat2.ENTRIES);
         // Bytes left after the last field mean the payload does not match its version, so it is
         // rejected.
         if (input.read() != -1) {
            throw new IllegalArgumentException("trailing payload data");
         }

         GameUtils.requireNotNull(sessionId);
         GameUtils.requireNotNull(playerId);
         GameUtils.requireNotNull(state);
         checkpoint = new RunFastBattleCheckpoint(version, timestamp, sessionId, playerId, turn, firstFlag, secondFlag, actions, state, firstScore, secondScore, handSize, roundCount, startingSeat);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            GameUtils.closeWithSuppressed(input, e);
         }
      }

      GameUtils.closeWithSuppressed(input, null);
      return checkpoint;
   }

   /**
    * Makes one key press delete a whole EmojiGlyphSpan. With no modifier keys and a collapsed
    * cursor, it deletes the first span whose start (forward delete) or end (backward delete)
    * touches the cursor, or that strictly contains it, and returns true to mark the key handled.
    */
   public static final boolean deleteSpanOnBackspace(Editable editable, KeyEvent event, boolean forward) {
      if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
         return false;
      } else {
         int selectionStart = Selection.getSelectionStart(editable);
         int selectionEnd = Selection.getSelectionEnd(editable);
         if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            EmojiGlyphSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiGlyphSpan.class);
            if (spans != null && spans.length > 0) {
               for(EmojiGlyphSpan span : spans) {
                  int spanStart = editable.getSpanStart(span);
                  int spanEnd = editable.getSpanEnd(span);
                  // Example: for a span over 4..6 and the cursor at 6, backward delete matches
                  // spanEnd and removes 4..6, while forward delete at 6 leaves the span alone.
                  if (forward && spanStart == selectionStart || !forward && spanEnd == selectionStart || selectionStart > spanStart && selectionStart < spanEnd) {
                     editable.delete(spanStart, spanEnd);
                     return true;
                  }
               }
            }
         }

         return false;
      }
   }

   /**
    * Writes the checkpoint with DataOutputStream in the same order parseCheckpoint reads it.
    * Fields are added per schema version: the int after the actions only from version 2, and the
    * rules version and starting seat only from version 3.
    */
   public static byte[] serializeCheckpoint(RunFastBattleCheckpoint checkpoint) throws IOException {
      int version = checkpoint.schemaVersion;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(bytes);
      List actions = checkpoint.actions;

      try {
         output.writeInt(version);
         output.writeLong(checkpoint.savedAtEpochMillis);
         output.writeUTF(checkpoint.roomId);
         output.writeUTF(checkpoint.seed);
         output.writeInt(checkpoint.turnSeconds);
         output.writeBoolean(checkpoint.trusteeEnabled);
         output.writeBoolean(checkpoint.humanTurnActive);
         output.writeInt(checkpoint.humanCardsRemaining);
         output.writeInt(checkpoint.opponentCardsRemaining);
         output.writeUTF(checkpoint.stateFingerprint);
         // parseCheckpoint rejects more than 512 actions or more than 15 cards in one action, so
         // larger lists written here cannot be read back.
         output.writeInt(actions.size());

         for(Object item : actions) {
            RunFastPersistedAction action = (RunFastPersistedAction)item;
            Seat2 seat = action.player;
            List cards = action.cardIds;
            // Seats and action kinds are stored by enum name, so renaming an enum constant makes
            // older checkpoints unreadable.
            output.writeUTF(seat.name());
            output.writeUTF(action.kind.name());
            output.writeUTF(action.requestId);
            output.writeInt(cards.size());

            for(Object card : cards) {
               output.writeUTF((String)card);
            }
         }

         if (version >= 2) {
            output.writeInt(checkpoint.bombScorePoints);
         }

         if (version >= 3) {
            output.writeInt(checkpoint.openingRulesVersion);
            Seat2 startingSeat = checkpoint.startingPlayer;
            // A null starting player is written as -1, which parseCheckpoint maps back to null.
            output.writeInt(startingSeat != null ? startingSeat.ordinal() : -1);
         }
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            GameUtils.closeWithSuppressed(output, e);
         }
      }

      // The stream is closed before toByteArray, so any buffered bytes are flushed into the
      // result.
      GameUtils.closeWithSuppressed(output, null);
      byte[] result = bytes.toByteArray();
      GameUtils.checkNotNullExpression(result, "toByteArray(...)");
      return result;
   }

   /**
    * When the task finishes, removes this holder's completer from the map in the other holder's
    * secondary slot, so a later notifyListeners call no longer fails it.
    */
   @Override
   public void onEvent(TaskResult result) {
      ((Map)((DataHolder)this.secondary).secondary).remove((TaskCompleter)this.primary);
   }

   /**
    * Appends a "name=value" entry for the kind-10 toString; String.valueOf turns a null value into
    * "null".
    */
   public void add(Object value, String name) {
      String entry = CommonUtils.join(name, "=", String.valueOf(value));
      ((ArrayList)this.primary).add(entry);
   }

   /**
    * Deletes the checkpoint file and its sibling with ".tmp" added to the name, for example
    * state.bin and state.bin.tmp; it is synchronized together with readCheckpoint.
    */
   public synchronized void clear() {
      ((File)this.primary).delete();
      new File(((File)this.primary).getParentFile(), ((File)this.primary).getName() + ".tmp").delete();
   }

   /**
    * Scans child indexes from "from" toward "to" (exclusive), stepping by plus or minus 1, along
    * the horizontal axis when the item index is 0 and the vertical axis otherwise. It returns the
    * first child matching preferredFlags, or else the last one seen that matched acceptableFlags;
    * a zero flag set is skipped, and from == to returns null.
    */
   public View findViewWithinBounds(int from, int to, int preferredFlags, int acceptableFlags) {
      IndexedItem callback = (IndexedItem)this.primary;
      int parentStart;
      switch(callback.index) {
         case 0:
            // The parent's usable range is bounded by its padding, for example 8..(width - 8)
            // horizontally with 8-pixel padding.
            parentStart = callback.item.getPaddingLeft();
            break;
         default:
            parentStart = callback.item.getPaddingTop();
      }

      int parentEnd;
      switch(callback.index) {
         case 0:
            parentEnd = callback.item.width - callback.item.getPaddingRight();
            break;
         default:
            parentEnd = callback.item.height - callback.item.getPaddingBottom();
      }

      int step;
      if (to > from) {
         step = 1;
      } else {
         step = -1;
      }

      View acceptable = null;

      while(from != to) {
         View child;
         switch(callback.index) {
            case 0:
               child = callback.item.getChildAt(from);
               break;
            default:
               child = callback.item.getChildAt(from);
         }

         int childStart;
         switch(callback.index) {
            case 0: {
               ViewGroup.MarginLayoutParams params = (DecorLayoutParams)child.getLayoutParams();
               // A child's extent grows by its decoration bounds and margins, so decorations count
               // as part of the child.
               childStart = child.getLeft() - ((DecorLayoutParams)child.getLayoutParams()).bounds.left - params.leftMargin;
               break;
            }
            default: {
               ViewGroup.MarginLayoutParams params = (DecorLayoutParams)child.getLayoutParams();
               childStart = child.getTop() - ((DecorLayoutParams)child.getLayoutParams()).bounds.top - params.topMargin;
            }
         }

         int childEnd;
         switch(callback.index) {
            case 0: {
               ViewGroup.MarginLayoutParams params = (DecorLayoutParams)child.getLayoutParams();
               childEnd = child.getRight() + ((DecorLayoutParams)child.getLayoutParams()).bounds.right + params.rightMargin;
               break;
            }
            default: {
               ViewGroup.MarginLayoutParams params = (DecorLayoutParams)child.getLayoutParams();
               childEnd = child.getBottom() + ((DecorLayoutParams)child.getLayoutParams()).bounds.bottom + params.bottomMargin;
            }
         }

         // The single ConstraintCheck is overwritten for every child, so no state carries over
         // between iterations.
         ConstraintCheck check = (ConstraintCheck)this.secondary;
         check.parentStart = parentStart;
         check.parentEnd = parentEnd;
         check.childStart = childStart;
         check.childEnd = childEnd;
         if (preferredFlags != 0) {
            check.flags = preferredFlags;
            if (check.matches()) {
               return child;
            }
         }

         if (acceptableFlags != 0) {
            check.flags = acceptableFlags;
            // Acceptable matches do not stop the scan; each later match replaces the earlier one.
            if (check.matches()) {
               acceptable = child;
            }
         }

         from += step;
      }

      return acceptable;
   }

   /**
    * Returns NumberKeyListener instances, already wrapped listeners and null unchanged, and wraps
    * any other listener in a WrappedKeyListener so it is not wrapped twice.
    */
   public KeyListener wrapKeyListener(KeyListener listener) {
      if (!(listener instanceof NumberKeyListener)) {
         ((DataHolder)((TypedWrapper)this.secondary).target).getClass();
         if (!(listener instanceof WrappedKeyListener)) {
            if (listener == null) {
               listener = null;
            } else if (!(listener instanceof NumberKeyListener)) {
               listener = new WrappedKeyListener(listener);
            }
         }
      }

      return listener;
   }

   /**
    * Reads name_iv and name_data as NO_WRAP Base64 (flag 2) and decrypts with AES-GCM (mode 2 is
    * DECRYPT_MODE) and a 128-bit tag. A missing entry, bad Base64, a key-load error or a tag
    * mismatch all return null, so callers cannot tell corrupt data from absent data.
    */
   public String decryptPref(String name) {
      SharedPreferences prefs = (SharedPreferences)this.primary;
      GameUtils.checkParameterNotNull(name, "name");
      Object fallback = null;

      Object result;
      try {
         String encodedIv = prefs.getString(name.concat("_iv"), null);
         if (encodedIv == null) {
            return null;
         }

         byte[] iv = Base64.decode(encodedIv, 2);
         GameUtils.checkNotNullExpression(iv, "decode(...)");
         String encodedData = prefs.getString(name.concat("_data"), null);
         if (encodedData == null) {
            return null;
         }

         byte[] data = Base64.decode(encodedData, 2);
         GameUtils.checkNotNullExpression(data, "decode(...)");
         Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
         // The IV must be the one encryptPref stored with the same name, or doFinal fails the tag
         // check and the method returns null.
         cipher.init(2, (SecretKey)((SynchronizedLazy)this.secondary).getValue(), new GCMParameterSpec(128, iv));
         byte[] plain = cipher.doFinal(data);
         GameUtils.checkNotNullExpression(plain, "doFinal(...)");
         Charset charset = Charsets.utf8;
         result = new String(plain, charset);
      } catch (Throwable e) {
         result = CommonUtils2.toFailure(e);
      }

      return (String)(!(result instanceof Failure) ? result : fallback);
   }

   /**
    * Caches on the entry whether its glyph can be drawn: 0 is unknown, 1 is unsupported and 2 is
    * supported. Only on the first check are the chars in [start, end) copied into a per-thread
    * builder and tested with the checker's paint; the method returns true only for state 2.
    */
   public boolean filterCharSequence(CharSequence text, int start, int end, CodepointTable entry) {
      boolean result = true;
      if (entry.cache == 0) {
         GlyphChecker checker = (GlyphChecker)this.secondary;
         ViewTagIterator accessor = entry.getAccessor();
         int offset = accessor.readShort(8);
         if (offset != 0) {
            ((ByteBuffer)accessor.backing).getShort(offset + accessor.position);
         }

         checker.getClass();
         ThreadLocal builders = GlyphChecker.builderCache;
         // A StringBuilder per thread lets concurrent callers reuse a buffer without sharing one.
         if (builders.get() == null) {
            builders.set(new StringBuilder());
         }

         StringBuilder builder = (StringBuilder)builders.get();
         builder.setLength(0);

         for(; start < end; ++start) {
            builder.append(text.charAt(start));
         }

         TextPaint paint = checker.paint;
         String candidate = builder.toString();
         entry.cache = GlyphSupport.hasGlyph(paint, candidate) ? 2 : 1;
      }

      return entry.cache != 2 ? false : result;
   }

   /**
    * Reads the framed checkpoint file: an int magic number, an int payload length, the payload,
    * then a CRC32 long of the payload with nothing after it. It returns null without deleting when
    * the file is missing or its size is outside 1..262144 bytes, and deletes the file through
    * clear when framing, checksum, parsing or isValid fails.
    */
   public synchronized RunFastBattleCheckpoint readCheckpoint() {
      boolean isFile = ((File)this.primary).isFile();
      Object checkpoint = null;
      if (isFile) {
         long length = ((File)this.primary).length();
         if (1L <= length && length < 262145L) {
            Object result;
            try {
               DataInputStream stream = new DataInputStream(new BufferedInputStream(new FileInputStream((File)this.primary)));

               try {
                  if (stream.readInt() != 1380336177) {
                     throw new IllegalArgumentException("invalid checkpoint magic");
                  }

                  int payloadLength = stream.readInt();
                  // The declared payload must be 1 to 262144 bytes, which caps the array allocated
                  // next.
                  if (1 > payloadLength || payloadLength >= 262145) {
                     throw new IllegalArgumentException("invalid checkpoint length");
                  }

                  byte[] payload = new byte[payloadLength];
                  // readFully throws EOFException when the file holds fewer bytes than declared.
                  stream.readFully(payload);
                  long checksum = stream.readLong();
                  if (stream.read() != -1) {
                     throw new IllegalArgumentException("trailing checkpoint data");
                  }

                  CRC32 crc = new CRC32();
                  crc.update(payload);
                  // Example: a single flipped payload bit gives a different CRC32, so the file is
                  // rejected and deleted before parsing.
                  if (checksum != crc.getValue()) {
                     throw new IllegalArgumentException("checkpoint checksum mismatch");
                  }

                  RunFastBattleCheckpoint parsed = parseCheckpoint(payload);
                  result = parsed;
                  // isValid gets the clock's current value, so a checkpoint judged expired is also
                  // deleted.
                  if (!parsed.isValid(((Number)((ValueProvider)this.secondary).getValue()).longValue())) {
                     throw new IllegalArgumentException("expired or invalid checkpoint");
                  }
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     GameUtils.closeWithSuppressed(stream, e);
                  }
               }

               GameUtils.closeWithSuppressed(stream, null);
            } catch (Throwable e) {
               result = CommonUtils2.toFailure(e);
            }

            if (Result.exceptionOf(result) == null) {
               checkpoint = result;
            } else {
               this.clear();
            }

            return (RunFastBattleCheckpoint)checkpoint;
         }
      }

      return null;
   }

   /**
    * Applies insets for masks 7 and 32 to the view. Left and right padding become the stored start
    * or end padding (swapped when the layout is RTL) plus the matching inset; bottom padding uses
    * the offset plus the gesture bottom inset. Margins follow the insets when the behavior flags
    * ask. The insets are returned unchanged.
    */
   @Override
   public InsetsSnapshot applyWindowInsets(View view, InsetsSnapshot insets) {
      ScrollTracker padding = (ScrollTracker)this.secondary;
      int start = padding.startIndex;
      DirectionChecker state = (DirectionChecker)this.primary;
      InsetsImpl impl = insets.impl;
      InsetsCompat2 systemInsets = impl.getInsets(7);
      InsetsCompat2 gestureInsets = impl.getInsets(32);
      int top = systemInsets.top;
      BottomSheetBehavior behavior = (BottomSheetBehavior)state.locale;
      // The top inset is copied into the behavior's field w every time, before any flag is
      // checked.
      behavior.w = top;
      boolean rtl = MahjongScoring.isLayoutRtl(view);
      int paddingBottom = view.getPaddingBottom();
      int paddingLeft = view.getPaddingLeft();
      int paddingRight = view.getPaddingRight();
      boolean padBottom = behavior.o;
      if (padBottom) {
         int insetBottom = behavior.v = impl.getGestureInsets().bottom;
         paddingBottom = padding.offset + insetBottom;
      }

      int end = padding.endIndex;
      boolean padLeft = behavior.p;
      int left = systemInsets.left;
      if (padLeft) {
         // Example: LTR, start padding 16 and a left inset of 24 give left padding 40; in RTL the
         // end padding is used instead.
         paddingLeft = (rtl ? end : start) + left;
      }

      boolean padRight = behavior.q_3;
      int right = systemInsets.right;
      if (padRight) {
         paddingRight = (!rtl ? end : start) + right;
      }

      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
      boolean changed = false;
      if (behavior.s && params.leftMargin != left) {
         params.leftMargin = left;
         changed = true;
      }

      if (behavior.t && params.rightMargin != right) {
         params.rightMargin = right;
         changed = true;
      }

      if (behavior.u && params.topMargin != systemInsets.top) {
         params.topMargin = systemInsets.top;
         changed = true;
      }

      // setLayoutParams is called only when a margin actually changed, which avoids a layout pass
      // on repeated identical insets.
      if (changed) {
         view.setLayoutParams(params);
      }

      // Top padding is kept as it is, and only left, right and bottom are rewritten.
      view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
      boolean handleGestures = state.defaultRtl;
      if (handleGestures) {
         behavior.m = gestureInsets.bottom;
      }

      if (padBottom || handleGestures) {
         behavior.I();
      }

      return insets;
   }

   /**
    * Returns null when avatar.jpg is missing or unreadable. A file that isFaceMatch accepts is
    * deleted and also gives null, and any other bytes go to BitmapFactory, which itself returns
    * null for data it cannot decode.
    */
   public Bitmap loadAvatarBitmap() {
      File avatar = (File)this.secondary;
      if (!avatar.isFile()) {
         return null;
      } else {
         Object read;
         try {
            read = FileUtil.readBytes(avatar);
         } catch (Throwable e) {
            read = CommonUtils2.toFailure(e);
         }

         byte[] bytes = (byte[])(read instanceof Failure ? null : read);
         if (bytes == null) {
            return null;
         } else if (AvatarImages.isFaceMatch(bytes)) {
            avatar.delete();
            return null;
         } else {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
         }
      }
   }

   /**
    * Reads attribute index 14 from CompatAttrs, defaulting to true when it is absent, and recycles
    * the array in finally before passing the value to setCallbackRegistered.
    */
   public void readStyledAttributes(AttributeSet attrs, int defStyleAttr) {
      TypedArray array = ((EditText)this.primary).getContext().obtainStyledAttributes(attrs, StyleableAttrs.CompatAttrs, defStyleAttr, 0);
      boolean enabled;
      try {
         if (array.hasValue(14)) {
            enabled = array.getBoolean(14, true);
         } else {
            enabled = true;
         }
      } finally {
         array.recycle();
      }

      this.setCallbackRegistered(enabled);
   }

   /**
    * Starts the Block Store bytes retrieval for the stored request and returns a CancelFlag over
    * the same AtomicBoolean the completion callback receives. finishAuthRequest takes such a flag
    * and skips the callback once it is set.
    */
   public CancelFlag requestBytes(Transformer2 callback) {
      AtomicBoolean cancelled = new AtomicBoolean(false);
      TelemetryClient client = (TelemetryClient)this.primary;
      KeysRequest request = (KeysRequest)this.secondary;
      AppUtils.checkNotNullWithMessage(request, "RetrieveBytesRequest cannot be null");
      ApiCallBuilder builder = new ApiCallBuilder();
      // The call declares the retrieve-bytes feature and does not auto-resolve it when missing; a
      // missing feature then arrives as the error that finishAuthRequest treats as no stored data.
      builder.features = new VersionInfo[]{GameUtils.BLOCKSTORE_RETRIEVE_BYTES};
      builder.executor = new CardStyleTable(client, request, 9);
      builder.autoResolveMissingFeatures = false;
      builder.methodKey = 1668;
      client.runApiCall(0, builder.build()).addOnCompleteListener(new TaskCompleteCallback(cancelled, this, callback, 0));
      return new CancelFlag(cancelled);
   }

   /**
    * Keeps a null connection null and reuses an existing EmojiInputConnection; any other
    * connection is wrapped around the EditText held by the wrapper's target holder.
    */
   public EmojiInputConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
      TypedWrapper helper = (TypedWrapper)this.secondary;
      if (connection == null) {
         connection = null;
      } else {
         DataHolder target = (DataHolder)helper.target;
         if (!(connection instanceof EmojiInputConnection)) {
            connection = new EmojiInputConnection((EditText)target.primary, connection, info);
         }
      }

      return (EmojiInputConnection)connection;
   }

   /**
    * Posts the result to the handler in secondary, so the callback runs on that handler's thread.
    * A resId of 0 delivers the typeface, and any other value is passed to CallbackNotifier.
    */
   public void dispatchEvent(TypefaceSpec result) {
      int resId = result.resId;
      Handler handler = (Handler)this.secondary;
      TypedWrapper callback = (TypedWrapper)this.primary;
      if (resId == 0) {
         handler.post(new DeferredTask2(callback, result.typeface, 1, false));
      } else {
         handler.post(new CallbackNotifier(callback, resId, 0));
      }

   }

   /**
    * Reads the id of a ConstraintSet element and collects its child Constraint, Guideline and
    * Barrier entries until the ConstraintSet end tag. The set is stored in the SparseArray in
    * secondary under that id. Only the first id attribute is used, and without one nothing is
    * stored.
    */
   public void parseConstraintSet(Context context, XmlResourceParser parser) {
      ConstraintSetData set = new ConstraintSetData();
      int attributeCount = parser.getAttributeCount();
      int index = 0;

      while(index < attributeCount) {
         if (!"id".equals(parser.getAttributeName(index))) {
            ++index;
            continue;
         }

         String value = parser.getAttributeValue(index);
         int id;
         // A reference such as "@+id/main" is resolved by the part after the slash, here "main",
         // through getIdentifier.
         if (value.contains("/")) {
            String name = value.substring(value.indexOf(47) + 1);
            id = context.getResources().getIdentifier(name, "id", context.getPackageName());
         } else {
            id = -1;
         }

         if (id == -1) {
            if (value.length() > 1) {
               // Text without a slash is read as an integer after its first character; a
               // non-number there throws NumberFormatException out of this method.
               id = Integer.parseInt(value.substring(1));
            } else {
               Log.e("ConstraintLayoutStates", "error in parsing id");
            }
         }

         try {
            int eventType = parser.getEventType();
            ConstraintEntry entry = null;

            // XmlPullParser event codes: 0 start document, 1 end document, 2 start tag and 3 end
            // tag; reading stops at end of document or at the ConstraintSet end tag.
            for(; eventType != 1; eventType = parser.next()) {
               if (eventType != 0) {
                  // Section starts at 3, so a PropertySet tag, which leaves it unchanged, is
                  // handled as case 3; tags not listed become -1 and are ignored.
                  int section = 3;
                  if (eventType != 2) {
                     if (eventType == 3) {
                        String name = parser.getName();
                        if ("ConstraintSet".equals(name)) {
                           break;
                        }

                        // A finished Constraint, Guideline or Barrier is stored under its viewId
                        // and replaces an earlier entry with the same id.
                        if (name.equalsIgnoreCase("Constraint") || name.equalsIgnoreCase("Guideline") || name.equalsIgnoreCase("Barrier")) {
                           set.constraints.put(entry.viewId, entry);
                           entry = null;
                        }
                     }
                  } else {
                     String name = parser.getName();
                     switch(name) {
                        case "Layout":
                           section = 5;
                           break;
                        case "Motion":
                           section = 6;
                           break;
                        case "PropertySet":
                           break;
                        case "Transform":
                           section = 4;
                           break;
                        case "Guideline":
                           section = 1;
                           break;
                        case "Barrier":
                           section = 2;
                           break;
                        case "CustomAttribute":
                           section = 7;
                           break;
                        case "Constraint":
                           section = 0;
                           break;
                        default:
                           section = -1;
                     }

                     switch(section) {
                        case 0:
                           entry = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser));
                           break;
                        case 1:
                           entry = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser));
                           entry.layout.isGuideline = true;
                           break;
                        case 2:
                           entry = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser));
                           entry.layout.helperType = 1;
                           break;
                        case 3:
                           // PropertySet, Transform, Layout, Motion and CustomAttribute fill the
                           // open entry, so each must appear inside a Constraint, Guideline or
                           // Barrier, or parsing stops with the XML line number.
                           if (entry == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }

                           entry.propertySet.loadAttributes(context, Xml.asAttributeSet(parser));
                           break;
                        case 4:
                           if (entry == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }

                           entry.transform.loadAttributes(context, Xml.asAttributeSet(parser));
                           break;
                        case 5:
                           if (entry == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }

                           entry.layout.fillFromAttributes(context, Xml.asAttributeSet(parser));
                           break;
                        case 6:
                           if (entry == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }

                           entry.motion.readAttributes(context, Xml.asAttributeSet(parser));
                           break;
                        case 7:
                           if (entry == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }

                           StyleAttribute.parseAttributes(context, parser, entry.customAttributes);
                           break;
                        default:
                           break;
                     }
                  }
               } else {
                  parser.getName();
               }
            }
         } catch (XmlPullParserException e) {
            // Parser and I/O errors are only printed, and the set built so far is still stored
            // below.
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         }

         ((SparseArray)this.secondary).put(id, set);
         break;
      }

   }

   /**
    * Encrypts the UTF-8 value with AES-GCM (mode 1 is ENCRYPT_MODE), letting the cipher choose a
    * new IV each call, and stores IV and ciphertext as NO_WRAP Base64 under name_iv and name_data.
    * Unlike decryptPref, failures propagate to the caller.
    */
   public void encryptPref(String name, String value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      GameUtils.checkParameterNotNull(name, "name");
      GameUtils.checkParameterNotNull(value, "value");
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(1, (SecretKey)((SynchronizedLazy)this.secondary).getValue());
      byte[] plain = value.getBytes(Charsets.utf8);
      GameUtils.checkNotNullExpression(plain, "getBytes(...)");
      byte[] encrypted = cipher.doFinal(plain);
      SharedPreferences.Editor editor = ((SharedPreferences)this.primary).edit();
      String ivKey = name.concat("_iv");
      byte[] iv = cipher.getIV();
      GameUtils.checkNotNullExpression(iv, "getIV(...)");
      String encodedIv = Base64.encodeToString(iv, 2);
      GameUtils.checkNotNullExpression(encodedIv, "encodeToString(...)");
      SharedPreferences.Editor withIv = editor.putString(ivKey, encodedIv);
      String dataKey = name.concat("_data");
      GameUtils.requireNotNull(encrypted);
      String encodedData = Base64.encodeToString(encrypted, 2);
      GameUtils.checkNotNullExpression(encodedData, "encodeToString(...)");
      // Both keys go through one editor and one apply, so they are saved together; apply writes to
      // disk in the background.
      withIv.putString(dataKey, encodedData).apply();
   }

   /**
    * Stores the boxed index in primary and keeps a mutable copy of a list of exactly four
    * decisions; any other size, for example three, is replaced by four nulls.
    */
   public void setDecisions(int index, List decisions) {
      GameUtils.checkParameterNotNull(decisions, "decisions");
      this.primary = index;
      if (decisions.size() != 4) {
         decisions = null;
      }

      List list;
      if (decisions != null) {
         list = Lists.toMutableList(decisions);
      } else {
         ArrayList empty = new ArrayList(4);
         list = empty;

         for(int i = 0; i < 4; ++i) {
            empty.add(null);
         }
      }

      this.secondary = list;
   }

   /**
    * Removes both stored parts of an encryptPref value in one apply, after which decryptPref
    * returns null for that name.
    */
   public void removePref(String name) {
      GameUtils.checkParameterNotNull(name, "name");
      ((SharedPreferences)this.primary).edit().remove(name.concat("_iv")).remove(name.concat("_data")).apply();
   }

   /**
    * Decodes and center-squares the image, scales it so its longer side is at most 1024 pixels,
    * and encodes it as JPEG quality 88. It writes the JPEG to a temporary file beside avatar.jpg,
    * renames it into place, and returns a bitmap decoded from the saved bytes. Unreadable input
    * throws IllegalArgumentException, and write failures throw.
    */
   public Bitmap saveAvatar(byte[] bytes) throws IOException {
      Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      if (decoded == null) {
         throw new IllegalArgumentException("无法读取这张图片，请选择其他照片");
      } else if (decoded.isRecycled()) {
         throw new IllegalArgumentException("无法读取这张图片，请选择其他照片");
      } else {
         Bitmap normalized = AvatarImages.centerSquare(decoded);
         int width = normalized.getWidth();
         int height = normalized.getHeight();
         if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
         }

         // Scale down so the longer side is at most 1024 pixels
         float scale = Math.min(1.0F, 1024.0F / (float)Math.max(width, height));
         // Example: 2048 x 2048 gives scale 0.5 and a 1024 x 1024 target, while 800 x 800 keeps
         // scale 1 and skips rescaling; Math.max keeps each side at least 1.
         int targetWidth = Math.max(1, (int)((float)width * scale));
         int targetHeight = Math.max(1, (int)((float)height * scale));
         Bitmap scaled;
         if (targetWidth == normalized.getWidth() && targetHeight == normalized.getHeight()) {
            scaled = normalized;
         } else {
            scaled = Bitmap.createScaledBitmap(normalized, targetWidth, targetHeight, true);
            GameUtils.checkNotNullExpression(scaled, "createScaledBitmap(...)");
         }

         ByteArrayOutputStream output = new ByteArrayOutputStream();
         byte[] jpeg;
         try {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 88, output)) {
               throw new IllegalStateException("头像保存失败");
            }

            jpeg = output.toByteArray();
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               GameUtils.closeWithSuppressed(output, e);
            }
         }

         GameUtils.closeWithSuppressed(output, null);
         File avatar = (File)this.secondary;
         File parent = avatar.getParentFile();
         if (parent != null) {
            parent.mkdirs();
         }

         // The temporary file sits in the same folder, so renameTo stays within one file system
         // and readers never see a half-written avatar.
         File temp = new File(avatar.getParentFile(), "avatar.jpg.tmp");
         FileOutputStream fileOutput = new FileOutputStream(temp);
         try {
            fileOutput.write(jpeg);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               GameUtils.closeWithSuppressed(fileOutput, e);
            }
         }

         GameUtils.closeWithSuppressed(fileOutput, null);
         // If renaming over an existing avatar fails, the old file is deleted and the rename is
         // tried once more before giving up.
         if (!temp.renameTo(avatar)) {
            avatar.delete();
            if (!temp.renameTo(avatar)) {
               throw new IllegalStateException("头像保存失败");
            }
         }

         // Intermediate bitmaps are recycled only when they are separate objects, so the decoded
         // input is not recycled here.
         if (scaled != normalized) {
            scaled.recycle();
            if (normalized != decoded) {
               normalized.recycle();
            }
         } else if (normalized != decoded) {
            normalized.recycle();
         }

         // The result is decoded from the saved JPEG bytes, so callers see exactly what was
         // stored.
         Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
         if (result == null) {
            throw new IllegalStateException("头像保存失败");
         }

         return result;
      }
   }

   /**
    * Does nothing when the watcher already has this state. Otherwise it takes the watcher's init
    * callback out of the TextConverter's callback list under its write lock, stores the new flag,
    * and on enabling processes the EditText with the converter's current load state.
    */
   public void setCallbackRegistered(boolean enabled) {
      EmojiWatcher watcher = (EmojiWatcher)((DataHolder)((TypedWrapper)this.secondary).target).secondary;
      if (watcher.enabled != enabled) {
         if (watcher.initCallback != null) {
            TextConverter converter = TextConverter.getInstance();
            LoadCallback callback = watcher.initCallback;
            converter.getClass();
            CommonUtils2.requireNonNull(callback, "initCallback cannot be null");
            ReentrantReadWriteLock lock = converter.lock;
            lock.writeLock().lock();

            try {
               converter.callbacks.remove(callback);
            } finally {
               lock.writeLock().unlock();
            }
         }

         watcher.enabled = enabled;
         if (enabled) {
            int loadState = TextConverter.getInstance().getLoadState();
            EmojiWatcher.processOnEnable(watcher.editText, loadState);
         }

      }
   }

   public void notifyListeners(boolean force, Status status) {
      HashMap pending;
      // Each map is copied while holding its own synchronized wrapper, so the loops below run on
      // snapshots and are not affected by concurrent onEvent removals.
      synchronized((Map)this.primary) {
         pending = new HashMap((Map)this.primary);
      }

      HashMap completers;
      synchronized((Map)this.secondary) {
         completers = new HashMap((Map)this.secondary);
      }

      for(Object item : pending.entrySet()) {
         Map.Entry entry = (Map.Entry)item;
         if (force || (Boolean)entry.getValue()) {
            entry.getKey().getClass();
            throw new ClassCastException();
         }
      }

      // Only completers whose map value is true are failed, or all of them when force is set; each
      // gets a StatusException built from the given status.
      for(Object item : completers.entrySet()) {
         Map.Entry entry = (Map.Entry)item;
         if (!force && !(Boolean)entry.getValue()) {
            continue;
         }

         ((TaskCompleter)entry.getKey()).setException(new StatusException(status));
      }

   }

   /**
    * Kind 8 prints an identity-hash form, kind 10 prints the target's simple class name with the
    * added entries (for example "Foo{size=5, open=true}"), kind 18 prints both insets as bounds,
    * and other kinds use Object.toString.
    */
   @Override
   public String toString() {
      switch(this.kind) {
         case 8:
            return new StringBuilder(128).append("FragmentManager{").append(Integer.toHexString(System.identityHashCode(this))).append(" in ").append("null").append("}}").toString();
         case 10:
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.secondary.getClass().getSimpleName());
            builder.append('{');
            ArrayList entries = (ArrayList)this.primary;
            int size = entries.size();

            for(int i = 0; i < size; ++i) {
               builder.append((String)entries.get(i));
               if (i < size - 1) {
                  builder.append(", ");
               }
            }

            return builder.append('}').toString();
         case 18:
            return "Bounds{lower=" + (InsetsCompat2)this.primary + " upper=" + (InsetsCompat2)this.secondary + "}";
         default:
            return super.toString();
      }
   }
}
