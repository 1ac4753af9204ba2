// Stand-in for the host platform: receives the variables visible to an EL expression; false stops (JSP support).
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.PsiVariable;
import org.jetbrains.annotations.NotNull;

public interface ELElementProcessor {
  boolean processVariable(@NotNull PsiVariable variable);
}
