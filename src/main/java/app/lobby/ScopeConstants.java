/*
 * Holds the primary and secondary certificate data in one shared array.
 */
package app.lobby;

public abstract class ScopeConstants {

    public static final CertificateData[] SCOPES = {KnownCertificates.PRIMARY, KnownCertificates.SECONDARY};
}
