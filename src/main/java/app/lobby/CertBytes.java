package app.lobby;

import java.util.Arrays;

/**
 * A certificate given by its encoded bytes, such as a package's signature. The hash covers the
 * first 25 bytes; equality compares all of them.
 */
public final class CertBytes extends CertData {
    public final byte[] bytes;

    public CertBytes(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public byte[] getCertificateBytes() {
        return this.bytes;
    }
}
