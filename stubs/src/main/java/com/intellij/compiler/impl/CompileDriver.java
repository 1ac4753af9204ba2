// Stand-in for the host platform: CompileDriver, marks a build as started by the IDE rather than the user.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public class CompileDriver {
  public static final Key<Boolean> COMPILATION_STARTED_AUTOMATICALLY = Key.create("COMPILATION_STARTED_AUTOMATICALLY");

  public static void setCompilationStartedAutomatically(@NotNull CompileScope scope) {
    if (scope instanceof UserDataHolder) COMPILATION_STARTED_AUTOMATICALLY.set((UserDataHolder)scope, Boolean.TRUE);
  }
}
