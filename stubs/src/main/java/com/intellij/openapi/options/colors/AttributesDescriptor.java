// Stand-in for the host platform: a colour settings entry: a display name and its attributes key.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;

public final class AttributesDescriptor {
  private final String myDisplayName;
  private final TextAttributesKey myKey;

  public AttributesDescriptor(@NotNull String displayName, @NotNull TextAttributesKey key) {
    myDisplayName = displayName;
    myKey = key;
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }

  @NotNull
  public TextAttributesKey getKey() {
    return myKey;
  }
}
