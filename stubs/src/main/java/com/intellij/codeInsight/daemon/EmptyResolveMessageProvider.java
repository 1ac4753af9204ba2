// Stand-in for the host platform: a reference that supplies its own "cannot resolve" message ({0} is the text).
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

public interface EmptyResolveMessageProvider {
  @NotNull
  String getUnresolvedMessagePattern();
}
