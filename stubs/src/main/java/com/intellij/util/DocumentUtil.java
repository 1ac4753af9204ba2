// Stand-in for the host platform: document helpers.
package com.intellij.util;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public final class DocumentUtil {
  private DocumentUtil() {
  }

  /** Runs many changes of the document as one; there is no bulk mode here, so the changes just run. */
  public static void executeInBulk(@NotNull Document document, boolean executeInBulk, @NotNull Runnable task) {
    task.run();
  }
}
