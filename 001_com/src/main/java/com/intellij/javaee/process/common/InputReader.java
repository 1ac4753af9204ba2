package com.intellij.javaee.process.common;

import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the documents {@link OutputWriter} framed: a length in bytes, then the document.
 */
public class InputReader {
  private final DataInputStream myInput;

  public InputReader(InputStream input) {
    myInput = new DataInputStream(input);
  }

  /**
   * The next document, or null when the stream has ended.
   */
  public InputSource getNextSource() throws IOException {
    final int length;
    try {
      // The length is four bytes, big-endian, as OutputWriter writes it. An end of stream while
      // reading it gives null; an end inside the document body throws.
      length = myInput.readInt();
    }
    catch (EOFException e) {
      return null;
    }
    if (length < 0) {
      throw new IOException("Bad document length: " + length);
    }
    final byte[] bytes = new byte[length];
    myInput.readFully(bytes);
    return new InputSource(new ByteArrayInputStream(bytes));
  }

  public void close() throws IOException {
    myInput.close();
  }
}
