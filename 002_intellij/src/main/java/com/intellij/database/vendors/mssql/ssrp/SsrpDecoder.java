/*
 * Parses SSRP responses in little-endian order. Each method consumes the leading type byte first
 * and returns null or -1 when that byte is not SRV_RESP.
 */
package com.intellij.database.vendors.mssql.ssrp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SsrpDecoder {
  @Nullable
  public static String decodeResponseString(@NotNull ByteBuffer buf) throws SsrpConstants.SsrpException {
    buf.order(ByteOrder.LITTLE_ENDIAN);
    byte type = buf.get();
    if (type != SsrpConstants.SRV_RESP) return null;

    int len = buf.getShort();
    // Narrowing the limit to the declared length makes the decode stop at the end of the payload,
    // which is read with the platform default charset.
    buf.limit(buf.position() + len);
    return Charset.defaultCharset().decode(buf).toString();
  }

  public static int decodeResponseDAC(@NotNull ByteBuffer buf) throws SsrpConstants.SsrpException {
    buf.order(ByteOrder.LITTLE_ENDIAN);
    byte type = buf.get();
    if (type != SsrpConstants.SRV_RESP) return -1;

    buf.getShort();//skip size
    if (buf.get() != 1) throw new SsrpConstants.SsrpException("Protocol version mismatch");
    // The mask reads the value as unsigned: bytes FF FF give 65535 instead of -1.
    return buf.getShort() & 0xFFFF;
  }
}
