// Stand-in for the host platform: helpers of "Override/Implement methods".
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

public class OverrideImplementUtil {
  /** Decorates an implementation of the base method (javadoc, @Override); the Java elements here are read-only, so it leaves it as is. */
  @NotNull
  public static Consumer<PsiMethod> createDefaultDecorator(PsiClass targetClass, PsiMethod baseMethod, boolean toCopyJavaDoc,
                                                           boolean insertOverrideIfPossible) {
    return method -> {
    };
  }
}
