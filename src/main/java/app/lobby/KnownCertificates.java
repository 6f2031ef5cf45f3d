package app.lobby;

/**
 * The certificates a Play services package must be signed with. Play services is not part of this
 * build and none of its certificates is known here: the two entries are empty placeholders that no
 * real signature matches, so isGoogleSigned answers false.
 */
public final class KnownCertificates {
    public static final CertData PRIMARY = new CertBytes(new byte[25]);
    public static final CertData SECONDARY = new CertBytes(new byte[25]);
    /** Every known certificate, PRIMARY first. */
    public static final CertData[] ENTRIES = {PRIMARY, SECONDARY};

    private KnownCertificates() {
    }
}
