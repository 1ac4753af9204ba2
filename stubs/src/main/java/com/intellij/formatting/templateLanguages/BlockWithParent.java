// Stand-in for the host platform: a formatting block that knows its parent.
package com.intellij.formatting.templateLanguages;

import org.jetbrains.annotations.Nullable;

public interface BlockWithParent {
  @Nullable
  BlockWithParent getParent();

  void setParent(@Nullable BlockWithParent parent);
}
