// Stand-in for the host platform: an error report with details and attachments. Here the report is its text, which
// goes to the logger.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.Attachment;
import org.jetbrains.annotations.NotNull;

public final class LogMessageEx {
  private LogMessageEx() {
  }

  @NotNull
  public static String createEvent(@NotNull String userMessage, @NotNull String details, @NotNull Attachment... attachments) {
    StringBuilder sb = new StringBuilder(userMessage).append('\n').append(details);
    for (Attachment attachment : attachments) {
      sb.append("\nattachment: ").append(attachment.getPath());
    }
    return sb.toString();
  }
}
