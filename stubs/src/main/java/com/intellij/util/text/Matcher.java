// Stand-in for the host platform: Matcher (com.intellij.util.text), tells whether a name matches a pattern.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public interface Matcher {
  boolean matches(@NotNull String name);
}
