/*
 * Builds SSRP request packets. The broadcast and unicast requests are a single type byte. The
 * instance and DAC requests are a type byte, the name in the platform default charset, and a zero
 * terminator; the DAC request also carries a 0x01 byte before the name.
 */
package com.intellij.database.vendors.mssql.ssrp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class SsrpEncoder {
  public static byte[] createClientBroadcastReq() {
    return new byte[]{SsrpConstants.CLNT_BCAST_EX};
  }

  public static byte[] createClientUnicastReq() {
    return new byte[]{SsrpConstants.CLNT_UCAST_EX};
  }

  public static byte[] createClientUnicastInstanceReq(@NotNull String instanceName) {
    ByteBuffer buf = ByteBuffer.allocate(40);
    buf.order(ByteOrder.LITTLE_ENDIAN);
    buf.put(SsrpConstants.CLNT_UCAST_INST);
    buf.put(Charset.defaultCharset().encode(instanceName));
    buf.put((byte)0x00);

    // Only the bytes written are returned: instance "AB" in a single-byte charset gives 1 + 2 + 1
    // = 4 bytes.
    return getWrittenBytes(buf);
  }

  public static byte[] createClientUnicastDACReq(@NotNull String instanceName) {
    ByteBuffer buf = ByteBuffer.allocate(40);
    buf.order(ByteOrder.LITTLE_ENDIAN);
    buf.put(SsrpConstants.CLNT_UCAST_DAC);
    buf.put((byte)0x01);
    buf.put(Charset.defaultCharset().encode(instanceName));
    buf.put((byte)0x00);

    return getWrittenBytes(buf);
  }

  private static byte[] getWrittenBytes(@NotNull ByteBuffer buf) {
    // The array is sized from the position before flip() resets it.
    byte[] res = new byte[buf.position()];
    // rewind to the start so the bytes written so far are read back
    buf.flip();
    buf.get(res);
    return res;
  }
}
