// Stand-in for the host platform: BufferExposingByteArrayInputStream (com.intellij.openapi.util.io).
package com.intellij.openapi.util.io;

public class BufferExposingByteArrayInputStream extends java.io.ByteArrayInputStream {
  public BufferExposingByteArrayInputStream(byte[] bytes){super(bytes);}
}
