// Stand-in for the host platform: whether classes and types extend others.
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InheritanceUtil {
  private InheritanceUtil() {
  }

  /** Whether the class is the named class or extends/implements it at any depth. */
  public static boolean isInheritor(@Nullable PsiClass candidateClass, @NonNls @NotNull String baseClassName) {
    if (candidateClass == null) return false;
    for (PsiClass c : PsiClass.allSupersAndSelf(candidateClass)) {
      if (baseClassName.equals(c.getQualifiedName())) return true;
    }
    return false;
  }

  /** Whether the type's class is the named class or inherits from it; false for non-class types. */
  public static boolean isInheritor(@Nullable PsiType type, @NonNls @NotNull String typeName) {
    if (!(type instanceof PsiClassType)) return false;
    if (typeName.equals(((PsiClassType)type).rawType().getCanonicalText())) return true;
    return isInheritor(((PsiClassType)type).resolve(), typeName);
  }

  public static boolean isInheritorOrSelf(@Nullable PsiClass candidateClass, @Nullable PsiClass baseClass, boolean checkDeep) {
    if (candidateClass == null || baseClass == null) return false;
    if (candidateClass.equals(baseClass)) return true;
    String name = baseClass.getQualifiedName();
    if (name != null && name.equals(candidateClass.getQualifiedName())) return true;
    return candidateClass.isInheritor(baseClass, checkDeep);
  }
}
