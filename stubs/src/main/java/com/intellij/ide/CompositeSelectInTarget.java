// Stand-in for the host platform: CompositeSelectInTarget (com.intellij.ide), a "Select In" target made of others.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface CompositeSelectInTarget extends SelectInTarget {
  @NotNull
  Collection<SelectInTarget> getSubTargets(@NotNull SelectInContext context);
}
