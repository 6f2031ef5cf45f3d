/*
 * Checks file and audio rules: FileDigestVerifier's size and SHA-256 check, FileDownloadTask's
 * range resume against a local HttpServer, and AudioHelper's hall music volume. Files live in a
 * JUnit TemporaryFolder, which is deleted after each test. The download test changes a shared mode
 * between requests, so one task meets a whole-file answer, a shifted partial answer and an exact
 * one in turn. The part file must keep its bytes after each failure. The audio test writes
 * AudioHelper's static fields and preferences, and restores them in finally.
 */
package app.lobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gives the SHA-256 digest as lower-case hex, two digits per byte, in the form handed to
     * TableEffectAsset.
     */
    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            // %02x keeps leading zeros, so the byte 0x0a becomes 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private File write(String name, byte[] data) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void effectFileIsReadyOnlyWithTheListedSizeAndDigest() throws Exception {
        byte[] data = "effect frames".getBytes(StandardCharsets.UTF_8);
        // The asset lists the byte length and the digest of exactly these bytes.
        TableEffectAsset asset = new TableEffectAsset(data.length, "airplane.wav", sha256(data), "airplane.wav");
        FileDigestVerifier verifier = new FileDigestVerifier(folder.getRoot(), new ArrayList<>());
        assertTrue(verifier.isDigestValid(write("good.sfx", data), asset));
        // Same size, other bytes: the digest decides.
        assertFalse(verifier.isDigestValid(write("bad.sfx", "effect_frames".getBytes(StandardCharsets.UTF_8)), asset));
        // Another size is rejected before hashing.
        assertFalse(verifier.isDigestValid(write("short.sfx", new byte[] {1, 2}), asset));
    }

    @Test
    public void rangeResumeAcceptsOnlyTheExactPartialAnswer() throws Exception {
        byte[] data = "0123456789".getBytes(StandardCharsets.US_ASCII);
        // A one-element array lets the handler lambda read the mode that the test changes between
        // calls.
        String[] mode = {"whole"};
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/update.apk", exchange -> {
            // The part asks for bytes=4-9; "shifted" answers one byte later than asked.
            String range = exchange.getRequestHeaders().getFirst("Range");
            // substring(6) skips the bytes= prefix, so for bytes=4-9 from is 4, or 5 in shifted
            // mode.
            int from = Integer.parseInt(range.substring(6, range.indexOf('-'))) + (mode[0].equals("shifted") ? 1 : 0);
            // Whole mode ignores the Range header and answers 200 with the full body.
            if (mode[0].equals("whole")) {
                exchange.sendResponseHeaders(200, data.length);
                exchange.getResponseBody().write(data);
            } else {
                // In exact mode the header reads bytes 4-9/10 and the body carries six bytes.
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-9/10");
                exchange.sendResponseHeaders(206, data.length - from);
                exchange.getResponseBody().write(data, from, data.length - from);
            }
            exchange.close();
        });
        http.start();
        try {
            // The part already holds 0123, so a resume over its 0 to 9 span asks for bytes 4 to 9.
            File part = write("part0", "0123".getBytes(StandardCharsets.US_ASCII));
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/update.apk";
            FileDownloadTask task = new FileDownloadTask(10, url, new AtomicBoolean(), new AtomicLong(), new AtomicLong(),
                    new FilePart(part, 0, 9), new UpdateDownloader(), value -> UnitObject.INSTANCE);
            // The same task is reused for all three answers, so each failed attempt must leave it
            // able to try again.
            assertTrue(failure(task) instanceof RangeUnsupportedException);
            mode[0] = "shifted";
            assertTrue(failure(task) instanceof UnexpectedRangeResponseException);
            // After the shifted answer the part still holds only its four original bytes, so
            // nothing mismatched was appended.
            assertEquals(4, part.length());
            mode[0] = "exact";
            // With the exact answer, 456789 is appended to 0123, giving all ten bytes.
            task.getValue();
            assertArrayEquals(data, java.nio.file.Files.readAllBytes(part.toPath()));
        } finally {
            http.stop(0);
        }
    }

    /**
     * Runs the task and returns what it throws, or null if it completes. Catching Throwable lets
     * the test check the exact type.
     */
    private static Throwable failure(FileDownloadTask task) {
        try {
            task.getValue();
            return null;
        } catch (Throwable error) {
            return error;
        }
    }

    @Test
    public void hallMusicVolumeMultipliesClampedLevelsAndMutesWin() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("xinhua_preferences", 0);
        // Saves AudioHelper's static state so that finally can put it back.
        GameRoomType config = AudioHelper.config;
        SharedPreferences savedPrefs = AudioHelper.prefs;
        float volumeScale = AudioHelper.volumeScale;
        long duckUntil = AudioHelper.duckUntil;
        try {
            AudioHelper.config = GameRoomType.BOMB;
            AudioHelper.prefs = prefs;
            AudioHelper.volumeScale = 1f;
            // volumeScale 1 and duckUntil 0 keep any earlier scaling or ducking out of the
            // numbers.
            AudioHelper.duckUntil = 0L;
            // Total 0.5, music above the range counts as 1, and the hall plays at 0.6 of that.
            prefs.edit().putFloat("volume_total", 0.5f).putFloat("volume_music", 3f).commit();
            // 0.5 × min(3, 1) × 0.6 = 0.3.
            assertEquals(0.3f, AudioHelper.computeVolume(), 1e-6f);
            // A phrase playing ducks the music to a fifth.
            Object phrase = new Object();
            AudioHelper.phrases.add(phrase);
            // 0.3 / 5 = 0.06.
            assertEquals(0.06f, AudioHelper.computeVolume(), 1e-6f);
            AudioHelper.phrases.remove(phrase);
            prefs.edit().putBoolean("muted_master", true).commit();
            assertEquals(0f, AudioHelper.computeVolume(), 0f);
            // A Run Fast room reads its own keys, where nothing is muted.
            AudioHelper.config = GameRoomType.RUN_FAST;
            // 0.5 × 0.4 × 0.6 = 0.12, so the master mute written for the bomb room has no effect
            // here.
            assertEquals(0.5f * 0.4f * 0.6f, AudioHelper.computeVolume(), 1e-6f);
        } finally {
            // AudioHelper's statics outlive the test: put back what it found.
            AudioHelper.config = config;
            AudioHelper.prefs = savedPrefs;
            AudioHelper.volumeScale = volumeScale;
            AudioHelper.duckUntil = duckUntil;
            // Removes only the keys this test wrote.
            prefs.edit().remove("volume_total").remove("volume_music").remove("muted_master").commit();
        }
    }
}
