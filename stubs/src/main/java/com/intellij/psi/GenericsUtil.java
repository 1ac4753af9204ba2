// Stand-in for the host platform: generic type helpers.
package com.intellij.psi;

import com.intellij.psi.util.InheritanceUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericsUtil {
  private GenericsUtil() {
  }

  /** ? extends T gives T; other wildcards stay as they are. */
  @Nullable
  public static PsiType eliminateWildcards(@Nullable PsiType type) {
    if (type instanceof PsiWildcardType) {
      PsiWildcardType wildcard = (PsiWildcardType)type;
      PsiType bound = wildcard.getExtendsBound();
      return bound == null ? type : eliminateWildcards(bound);
    }
    return type;
  }

  /** The nearest type both are assignable to: one of them, a common super class, or Object. */
  @Nullable
  public static PsiType getLeastUpperBound(@Nullable PsiType type1, @Nullable PsiType type2, @NotNull PsiManager manager) {
    if (type1 == null || type2 == null) return null;
    if (type1.isAssignableFrom(type2)) return type1;
    if (type2.isAssignableFrom(type1)) return type2;
    if (type1 instanceof PsiClassType && type2 instanceof PsiClassType) {
      PsiClass class1 = ((PsiClassType)type1).resolve();
      if (class1 != null) {
        // Takes the first common super class; the platform can answer with an intersection type
        // instead.
        for (PsiClass superClass : PsiClass.allSupersAndSelf(class1)) {
          String name = superClass.getQualifiedName();
          if (name != null && !CommonClassNames.JAVA_LANG_OBJECT.equals(name) && InheritanceUtil.isInheritor(type2, name)) {
            return JavaPsiFacade.getElementFactory(manager.getProject()).createType(superClass);
          }
        }
      }
    }
    return PsiType.getJavaLangObject(manager, com.intellij.psi.search.GlobalSearchScope.allScope(manager.getProject()));
  }
}
