// Stand-in for the host platform: suggested names, best first.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public class SuggestedNameInfo {
  public final String[] names;

  public SuggestedNameInfo(@NotNull String[] names) {
    this.names = names;
  }
}
