// Stand-in for the host platform: makes error-report attachments from files.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class AttachmentFactory {
  private AttachmentFactory() {
  }

  @NotNull
  public static Attachment createAttachment(@NotNull VirtualFile file) {
    String text;
    try {
      text = new String(file.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) {
      text = "(unreadable: " + e.getMessage() + ")";
    }
    return new Attachment(file.getPath(), text);
  }
}
