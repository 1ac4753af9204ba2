// Stand-in for the host platform: the vendor prefixes Emmet CSS can add to properties.
package com.intellij.codeInsight.template.emmet.configuration;

import org.jetbrains.annotations.NotNull;

public enum CssPrefix {
  WEBKIT("webkit"), MOZ("moz"), MS("ms"), O("o"), KHTML("khtml");

  private final String myPropertyName;

  CssPrefix(@NotNull String propertyName) {
    myPropertyName = propertyName;
  }

  /** The prefix without dashes ("webkit"). */
  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }

  /** The property name with the prefix ("-webkit-" + name). */
  @NotNull
  public String prefixPropertyName(@NotNull String name) {
    return "-" + myPropertyName + "-" + name;
  }
}
