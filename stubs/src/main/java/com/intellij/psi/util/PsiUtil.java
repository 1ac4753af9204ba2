// Stand-in for the host platform: helpers over Java elements.
package com.intellij.psi.util;

import com.intellij.psi.*;
import com.intellij.psi.impl.javaparser.JpExpressions;
import com.intellij.psi.impl.javaparser.JpSupport;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiUtil extends PsiUtilCore {
  private PsiUtil() {
  }

  /** The outermost class around the element (the element itself if it is a top-level class). */
  @Nullable
  public static PsiElement findModifierInList(@NotNull PsiModifierList modifierList, @NotNull String modifier) {
    // the keyword among the modifier list's children, or null when implied or not written
    for (PsiElement child = modifierList.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (modifier.equals(child.getText())) return child;
    }
    return null;
  }

  public static PsiClass getTopLevelClass(@NotNull PsiElement element) {
    PsiClass topClass = null;
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e instanceof PsiClass) topClass = (PsiClass)e;
    }
    return topClass;
  }

  /** The type argument of Iterable in the type (List<String> -> String); null if the type is no Iterable. */
  @Nullable
  public static PsiClass resolveClassInClassTypeOnly(@Nullable PsiType type) {
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }

  public static PsiType extractIterableTypeParameter(@Nullable PsiType psiType, boolean eraseTypeParameter) {
    PsiType result = substituteTypeParameter(psiType, CommonClassNames.JAVA_LANG_ITERABLE, 0, eraseTypeParameter);
    if (result == null) result = substituteTypeParameter(psiType, CommonClassNames.JAVA_UTIL_COLLECTION, 0, eraseTypeParameter);
    return result;
  }

  /** The type that the index-th type parameter of the named super class takes in the type. */
  @Nullable
  public static PsiType substituteTypeParameter(@Nullable PsiType psiType, @NotNull String superClass, int typeParamIndex,
                                                boolean eraseTypeParameter) {
    if (!(psiType instanceof PsiClassType)) return null;
    PsiClassType.ClassResolveResult result = ((PsiClassType)psiType).resolveGenerics();
    PsiClass psiClass = result.getElement();
    if (psiClass == null) return null;
    PsiClass base = JavaPsiFacade.getInstance(psiClass.getProject()).findClass(superClass, psiClass.getResolveScope());
    if (base == null) return null;
    PsiTypeParameter[] parameters = base.getTypeParameters();
    if (parameters.length <= typeParamIndex) return null;
    PsiSubstitutor substitutor = JpSupport.superClassSubstitutor(base, psiClass, result.getSubstitutor());
    if (substitutor == null) return null;
    PsiType type = substitutor.substitute(parameters[typeParamIndex]);
    if (type instanceof PsiClassType && ((PsiClassType)type).resolve() == parameters[typeParamIndex]) return null;
    return eraseTypeParameter ? TypeConversionUtil.erasure(type) : type;
  }

  /** Whether the expression is written to: the left side of an assignment, or the operand of ++/--. */
  public static boolean isAccessedForWriting(@NotNull PsiExpression expression) {
    PsiElement parent = expression.getParent();
    if (!(parent instanceof JpExpressions.Plain)) return false;
    com.github.javaparser.ast.expr.Expression e = ((JpExpressions.Plain)parent).getExpression();
    if (e instanceof com.github.javaparser.ast.expr.AssignExpr) return parent.getChildren().length > 0 && parent.getChildren()[0] == expression;
    if (e instanceof com.github.javaparser.ast.expr.UnaryExpr) {
      com.github.javaparser.ast.expr.UnaryExpr.Operator op = ((com.github.javaparser.ast.expr.UnaryExpr)e).getOperator();
      return op.isPrefix() && (op == com.github.javaparser.ast.expr.UnaryExpr.Operator.PREFIX_INCREMENT ||
                               op == com.github.javaparser.ast.expr.UnaryExpr.Operator.PREFIX_DECREMENT) || op.isPostfix();
    }
    return false;
  }

  /** The smallest element of the scope that holds the whole range. */
  @NotNull
  public static PsiElement getElementInclusiveRange(@NotNull PsiElement scope, @NotNull com.intellij.openapi.util.TextRange range) {
    PsiElement element = scope.findElementAt(range.getStartOffset() - scope.getTextRange().getStartOffset());
    if (element == null) return scope;
    while (element != scope && !element.getTextRange().contains(range)) {
      PsiElement parent = element.getParent();
      if (parent == null) return scope;
      element = parent;
    }
    return element;
  }

  /** Sets or clears a modifier. The Java elements here are read from their text and cannot be changed. */
  public static void setModifierProperty(@NotNull PsiModifierListOwner owner, @NotNull String property, boolean value)
    throws com.intellij.util.IncorrectOperationException {
    // The platform's setModifierProperty edits the modifier list; this stub never edits it and
    // throws whenever the requested state differs from the current one.
    if (owner.hasModifierProperty(property) == value) return;
    throw new com.intellij.util.IncorrectOperationException("cannot change the modifiers of " + owner);
  }

  /** Removes an exception from the throws list. The Java elements here are read from their text and cannot be changed. */
  public static void removeException(@NotNull PsiMethod method, @NotNull String exceptionName) throws com.intellij.util.IncorrectOperationException {
    // The platform's removeException deletes the matching entry; this stub throws when the
    // exception is listed and does nothing when it is not.
    for (PsiClassType type : method.getThrowsList().getReferencedTypes()) {
      if (exceptionName.equals(type.getCanonicalText())) {
        throw new com.intellij.util.IncorrectOperationException("cannot change the throws list of " + method);
      }
    }
  }
}
