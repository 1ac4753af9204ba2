package com.intellij.javaee.process.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An exception that crosses the process boundary as text: it keeps the class name, message and stack trace of
 * the original, whose class may not exist on the other side.
 */
public class WrappedException extends Exception {
  private final String myText;

  public WrappedException(Exception original) {
    // The message keeps the original class name, e.g. "java.io.IOException: disk full".
    super(original.getClass().getName() + ": " + original.getMessage());
    final StringWriter writer = new StringWriter();
    original.printStackTrace(new PrintWriter(writer, true));
    myText = writer.toString();
  }

  /**
   * Rebuilds the exception from the text {@link #getText()} gave on the other side.
   */
  public WrappedException(String text) {
    super(firstLine(text));
    myText = text;
  }

  /**
   * The first stack-trace line is the original's class and message, so it serves as the message;
   * null text gives a null message.
   */
  private static String firstLine(String text) {
    if (text == null) return null;
    final int end = text.indexOf('\n');
    return (end < 0 ? text : text.substring(0, end)).trim();
  }

  public String getText() {
    return myText;
  }

  /**
   * Shows only the message, without this class's name.
   */
  public String toString() {
    return getMessage();
  }
}
