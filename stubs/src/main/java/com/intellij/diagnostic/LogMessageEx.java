// Stand-in for the host platform: an error report with details and attachments. Here the report is its text, which
// goes to the logger.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.Attachment;
import org.jetbrains.annotations.NotNull;

public final class LogMessageEx {
  private LogMessageEx() {
  }

  /**
   * Gives plain text here, where the platform gives a logging event.
   */
  @NotNull
  public static String createEvent(@NotNull String userMessage, @NotNull String details, @NotNull Attachment... attachments) {
    StringBuilder sb = new StringBuilder(userMessage).append('\n').append(details);
    for (Attachment attachment : attachments) {
      sb.append("\nattachment: ").append(attachment.getPath());
    }
    return sb.toString();
  }

  /** Logs an error with its details and the text of an attachment. */
  public static void error(@NotNull com.intellij.openapi.diagnostic.Logger logger, @NotNull String message, @NotNull String details,
                           @NotNull String... attachmentText) {
    StringBuilder sb = new StringBuilder(message).append('\n').append(details);
    for (String text : attachmentText) {
      sb.append("\nattachment:\n").append(text);
    }
    logger.error(sb.toString());
  }
}
