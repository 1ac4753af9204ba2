package com.intellij.jpa.util;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the query a parameter is set for and collects the parameter maps (M) of the query files injected into it, in a
 * context (C) the subclass keeps. The query is looked for along the calls the parameter's call is made on
 * (em.createQuery("...").setParameter("p", v): the first argument of each call, then its qualifier), through variables
 * to their initializers.
 */
public abstract class QueryParameterResolveHelper<M, C> {
  /** Adds the parameter map of a query file; false when the file holds no query of a known language. */
  protected abstract boolean addParamMap(@NotNull PsiFile file, List<M> result, C context);

  /** True when a query was found for the parameter (maps added to the result). */
  public boolean processPossibleQueryElementsByParameter(PsiElement paramElement, List<M> result, C context) {
    // The nearest enclosing call is the one the parameter is passed to, e.g. setParameter("p", v).
    // Its own arguments are never searched; the search starts from what it is called on.
    PsiMethodCallExpression call = PsiTreeUtil.getParentOfType(paramElement, PsiMethodCallExpression.class);
    if (call == null) return false;
    PsiExpression qualifier = call.getMethodExpression().getQualifierExpression();
    // Without a qualifier there is nothing to search, and the result is false.
    return qualifier != null && processPossibleQueryElement(qualifier, result, initialVisitedElements(paramElement), context);
  }

  /** The elements already looked at, so a variable initialized from itself is not followed for ever. */
  @NotNull
  protected Collection<PsiElement> initialVisitedElements(PsiElement paramElement) {
    Collection<PsiElement> visited = new HashSet<>();
    visited.add(paramElement);
    return visited;
  }

  protected boolean processPossibleQueryElement(PsiElement element, List<M> result, Collection<PsiElement> visitedElements, C context) {
    // A null element, or one seen before, ends this branch with false. The add to the visited set
    // is what stops a variable whose initializer leads back to itself from recursing for ever.
    if (element == null || !visitedElements.add(element)) return false;
    if (element instanceof PsiMethodCallExpression) {
      PsiMethodCallExpression call = (PsiMethodCallExpression)element;
      PsiExpression[] arguments = call.getArgumentList().getExpressions();
      // The first argument is tried before the qualifier. In em.createQuery("...") the query is
      // the argument; if it gives no map, the search goes on through em.
      if (arguments.length > 0 && processPossibleQueryElement(arguments[0], result, visitedElements, context)) return true;
      PsiExpression qualifier = call.getMethodExpression().getQualifierExpression();
      return qualifier != null && processPossibleQueryElement(qualifier, result, visitedElements, context);
    }
    if (element instanceof PsiReferenceExpression) {
      return addParameterMapsByQueryReference((PsiReferenceExpression)element, result, visitedElements, context);
    }
    // Any other expression is reduced to its first literal. For "select e " + "from E e", only the
    // literal "select e " is asked for injected files.
    if (element instanceof PsiExpression) {
      PsiLiteralExpression literal = getFirstLiteral((PsiExpression)element);
      return literal != null && addParamMapsByQueryElement(literal, result, context);
    }
    // Elements that are not expressions, such as an XML text, are asked for their injected files
    // as they are.
    return addParamMapsByQueryElement(element, result, context);
  }

  /** Follows a variable (a query object or a query string) to its initializer. */
  protected boolean addParameterMapsByQueryReference(PsiReferenceExpression reference, List<M> result,
                                                     Collection<PsiElement> visitedElements, C context) {
    PsiElement target = reference.resolve();
    // Only a variable with an initializer leads on. A reference to anything else, or to a variable
    // without an initializer, gives false.
    PsiExpression initializer = target instanceof PsiVariable ? ((PsiVariable)target).getInitializer() : null;
    return initializer != null && processPossibleQueryElement(initializer, result, visitedElements, context);
  }

  /** Adds the maps of the query files injected into the element (a string literal, an XML text). */
  protected boolean addParamMapsByQueryElement(@NotNull PsiElement expression, List<M> result, C context) {
    List<Pair<PsiElement, TextRange>> injected = InjectedLanguageManager.getInstance(expression.getProject()).getInjectedPsiFiles(expression);
    boolean added = false;
    if (injected != null) {
      // Every injected file is offered, not just the first. The result is true if any of them
      // added a map; pairs whose element is not a file are skipped.
      for (Pair<PsiElement, TextRange> pair : injected) {
        if (pair.first instanceof PsiFile && addParamMap((PsiFile)pair.first, result, context)) added = true;
      }
    }
    return added;
  }

  /** The expression itself when it is a literal, else its first literal (e.g. of a concatenation). */
  @Nullable
  protected static PsiLiteralExpression getFirstLiteral(@NotNull PsiExpression expression) {
    // findChildOfType looks only below the element, so a literal has to be returned as itself
    // here.
    if (expression instanceof PsiLiteralExpression) return (PsiLiteralExpression)expression;
    return PsiTreeUtil.findChildOfType(expression, PsiLiteralExpression.class);
  }
}
