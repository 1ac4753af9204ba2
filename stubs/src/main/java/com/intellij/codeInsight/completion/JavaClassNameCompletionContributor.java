// Stand-in for the host platform: completion of Java class names; here only its lookup items for a class.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class JavaClassNameCompletionContributor {
  /** The class under its short name (the host inserts its qualified name where needed). */
  @NotNull
  public static LookupElement createClassLookupItem(@NotNull PsiClass psiClass, boolean inJavaContext) {
    // Ignores inJavaContext, which the platform uses.
    return LookupElementBuilder.create(psiClass, String.valueOf(psiClass.getName()));
  }
}
