package com.intellij.database.model.properties;

/**
 * A timestamp property has text that is not a timestamp.
 */
public class TimestampParsingException extends IllegalArgumentException {
  /**
   * As an IllegalArgumentException it is unchecked and reaches handlers of that type.
   */
  public TimestampParsingException(String message) {
    super(message);
  }

  public TimestampParsingException(String message, Throwable cause) {
    super(message, cause);
  }
}
