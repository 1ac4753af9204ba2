/*
 * Stateless static helpers over the Java PSI: class lookup by name, enumeration of bean-style
 * getters and reading string-valued annotation attributes through constant evaluation.
 */
package com.intellij.ws.utils;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.PsiConstantEvaluationHelperImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PropertyUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WsPsiUtil {
  private WsPsiUtil() {
  }

  private static final PsiConstantEvaluationHelperImpl CONSTANT_EVALUATOR = new PsiConstantEvaluationHelperImpl();

  @Nullable
  public static PsiClass findClass(@NotNull final String clazz, @NotNull final Project project, @Nullable final GlobalSearchScope scope) {
    // A null scope widens the search to the project's all scope.
    return JavaPsiFacade.getInstance(project).findClass(clazz, scope != null ? scope : GlobalSearchScope.allScope(project));
  }

  /**
   * Uses getAllMethods, so inherited getters are included; returns false as soon as the processor
   * returns false, otherwise true after all getters are seen.
   */
  public static boolean processProperties(PsiClass clazz, PsiElementProcessor<PsiMember> processor) {
    for (PsiMethod m : clazz.getAllMethods()) {
      if (PropertyUtil.isSimplePropertyGetter(m)) {
        if (!processor.execute(m)) return false;
      }
    }
    return true;
  }

  @Nullable
  public static String getAnnotationValue(@NotNull PsiAnnotation annotation, @NonNls String attr) {
    // findAttributeValue may return a declared default; only expressions that evaluate to a String
    // count, so "a" + "b" yields "ab", while an int constant or a non-constant expression yields
    // null.
    PsiElement value = annotation.findAttributeValue(attr);
    if (value instanceof PsiExpression) {
      final Object o = CONSTANT_EVALUATOR.computeConstantExpression(value);
      if (o instanceof String) return (String)o;
    }
    return null;
  }

  @Nullable
  public static String getAnnotationValue(@NotNull PsiAnnotation annotation) {
    // Reads the "value" attribute, the one written without a name as in @A("x").
    return getAnnotationValue(annotation, "value");
  }
}
