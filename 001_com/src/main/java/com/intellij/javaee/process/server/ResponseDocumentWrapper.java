package com.intellij.javaee.process.server;

import com.intellij.javaee.process.common.DocumentWriter;
import org.w3c.dom.Document;

/**
 * A response document of the child process; its cause tells the IDE whether it answers a request or calls a
 * listener.
 */
public class ResponseDocumentWrapper extends DocumentWriter {
  public ResponseDocumentWrapper(Document document) {
    super(document, "response");
  }

  /**
   * The cause is what the IDE reads to tell the answer to a request from a listener call.
   */
  public void setCause(String cause) {
    createTopElement("cause", cause);
  }
}
