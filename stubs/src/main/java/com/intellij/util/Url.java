// Stand-in for the host platform: a parsed URL (scheme, authority, path).
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Url {
  @Nullable
  String getScheme();

  @Nullable
  String getAuthority();

  @NotNull
  String getPath();

  @NotNull
  String toExternalForm();
}
