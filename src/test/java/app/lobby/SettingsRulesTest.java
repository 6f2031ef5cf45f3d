package app.lobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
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
        TableEffectAsset asset = new TableEffectAsset(data.length, "airplane.wav", sha256(data), "airplane.wav");
        FileDigestVerifier verifier = new FileDigestVerifier(folder.getRoot(), new ArrayList<>());
        assertTrue(verifier.isDigestValid(write("good.sfx", data), asset));
        // Same size, other bytes: the digest decides.
        assertFalse(verifier.isDigestValid(write("bad.sfx", "effect_frames".getBytes(StandardCharsets.UTF_8)), asset));
        // Another size is rejected before hashing.
        assertFalse(verifier.isDigestValid(write("short.sfx", new byte[] {1, 2}), asset));
    }

}
