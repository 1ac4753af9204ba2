// Stand-in for the host platform: a file or text attached to an error report.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

public class Attachment {
  private final String myPath;
  private final String myText;

  public Attachment(@NotNull String path, @NotNull String text) {
    myPath = path;
    myText = text;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  @NotNull
  public String getDisplayText() {
    return myText;
  }
}
