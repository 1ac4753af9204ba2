/*
 * Serializes each DOM document to UTF-8 bytes in memory first, so its exact length is known, then
 * writes a four-byte big-endian length followed by those bytes and flushes. InputReader reads the
 * same int and then exactly that many bytes, so both sides must keep this frame layout.
 */
package com.intellij.javaee.process.common;

import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes XML documents to a stream, each framed by its length in bytes so the reader can tell where one ends;
 * see {@link InputReader}. Writing is synchronized, as callbacks and responses share one stream.
 */
public class OutputWriter {
  private final DataOutputStream myOutput;

  public OutputWriter(OutputStream output) {
    myOutput = new DataOutputStream(output);
  }

  /**
   * A fresh empty document for one request or response, which callers fill through a
   * DocumentWriter before putDocument.
   */
  public static Document createDocument() throws JavaeeProcessUtilException {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public synchronized void putDocument(Document document) throws JavaeeProcessUtilException {
    try {
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // The encoding declared in the XML matches the bytes written, so the reader's parser decodes
      // them correctly.
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(new DOMSource(document), new StreamResult(bytes));
      // The length and the bytes are written under one lock, so frames from concurrent callers
      // never interleave.
      myOutput.writeInt(bytes.size());
      bytes.writeTo(myOutput);
      // Flushing sends each document on at once instead of leaving it in a buffer.
      myOutput.flush();
    }
    catch (TransformerException e) {
      throw new JavaeeProcessUtilException(e);
    }
    catch (IOException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public void close() throws IOException {
    myOutput.close();
  }
}
