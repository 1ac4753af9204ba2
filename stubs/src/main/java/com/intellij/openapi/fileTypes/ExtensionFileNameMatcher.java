// Stand-in for the host platform: matches file names by extension (ignoring case).
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts names ending in a dot and the extension, ignoring case: "a.SQL" matches "sql".
 */
public class ExtensionFileNameMatcher implements FileNameMatcher {
  private final String myExtension;
  private final String myDotExtension;

  public ExtensionFileNameMatcher(@NotNull String extension) {
    myExtension = extension.toLowerCase();
    myDotExtension = "." + myExtension;
  }

  @Override
  public boolean acceptsCharSequence(@NotNull CharSequence fileName) {
    String name = fileName.toString().toLowerCase();
    return name.endsWith(myDotExtension);
  }

  @NotNull
  public String getExtension() {
    return myExtension;
  }

  @NotNull
  @Override
  public String getPresentableString() {
    return "*." + myExtension;
  }
}
