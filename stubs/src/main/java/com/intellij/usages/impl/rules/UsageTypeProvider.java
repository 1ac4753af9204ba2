// Stand-in for the host platform: UsageTypeProvider, tells the kind of the usage an element is (usageTypeProvider).
package com.intellij.usages.impl.rules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UsageTypeProvider {
  /** The kind of usage, null when this provider does not know. */
  @Nullable
  UsageType getUsageType(PsiElement element);
}
