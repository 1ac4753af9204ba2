// Stand-in for the host platform: an extension that adds methods to "Implement methods" (registered as <methodImplementor>).
package com.intellij.codeInsight;

import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public interface MethodImplementor {
  @NotNull
  PsiMethod[] getMethodsToImplement(PsiClass aClass);

  @NotNull
  PsiMethod[] createImplementationPrototypes(PsiClass aClass, PsiMethod method) throws IncorrectOperationException;

  GenerationInfo createGenerationInfo(PsiMethod method, boolean mergeIfExists);

  @NotNull
  Consumer<PsiMethod> createDecorator(PsiClass targetClass, PsiMethod baseMethod, boolean toCopyJavaDoc, boolean insertOverrideIfPossible);
}
