/*
 * Byte-array output stream whose getBuffer returns the internal array itself rather than a copy,
 * so its length can exceed the bytes written.
 */
package app.lobby;

import java.io.ByteArrayOutputStream;

public final class BufferExposingStream extends ByteArrayOutputStream{
public final byte[] getBuffer(){
byte[] buf = this.buf;
GameUtils.checkNotNullExpression(buf, "buf");
return buf;
}
public BufferExposingStream(int size) {
super(size);
}
}
