/*
 * Holds a byte payload with a version number and a flag telling whether the data is compressed;
 * the array reference is kept as passed.
 */
package app.lobby;

public final class EncodedPayload {

	public final int version;
	public final byte[] data;
	public final boolean compressed;

	public EncodedPayload(int version, byte[] data, boolean compressed) {
		this.version = version;
		this.data = data;
		this.compressed = compressed;
	}
}
