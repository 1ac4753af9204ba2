// Stand-in for the host platform: XmlSerializationException (com.intellij.util.xmlb), a bean that cannot be read or written.
package com.intellij.util.xmlb;

public class XmlSerializationException extends RuntimeException {
  public XmlSerializationException() {
  }

  public XmlSerializationException(String message) {
    super(message);
  }

  public XmlSerializationException(String message, Throwable cause) {
    super(message, cause);
  }

  public XmlSerializationException(Throwable cause) {
    super(cause);
  }
}
