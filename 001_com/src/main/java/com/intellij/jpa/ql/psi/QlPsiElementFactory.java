/*
 * Builds single QL PSI elements from text, for example the new identifier used by alias renaming.
 * Each public method parses its text as JPQL into the requested element type through one private
 * helper. The helper checks the class of the result and returns null, after logging an error, when
 * parsing yields anything else.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlPsiElementFactory {
  public static Logger LOG = Logger.getInstance("com.intellij.jpa.ql.psi.QlPsiElementFactory");
  @Nullable
  public static QlIdentifier createIdentifier(final String text, Project project) {
    return (QlIdentifier)createElementFromText(text, JpqlLanguage.JPQL, QlTypes.QL_IDENTIFIER, project, null);
  }

  @Nullable
  public static QlReferenceExpression createReferenceExpression(final String text, PsiElement context) {
    // This is the only method that supplies a context element, and the text is parsed with that
    // element as its context.
    return (QlReferenceExpression)createElementFromText(text, JpqlLanguage.JPQL, QlTypes.QL_REFERENCE_EXPRESSION, context.getProject(), context);
  }

  @Nullable
  public static QlInputParameter createInputParameter(final String text, Project project) {
    return (QlInputParameter)createElementFromText(text, JpqlLanguage.JPQL, QlTypes.QL_INPUT_PARAMETER, project, null);
  }
  
  @Nullable
  private static QlCompositeElement createElementFromText(String text, JpqlLanguage language, IElementType elementType, @NotNull Project project, @Nullable PsiElement context) {
    // The cast requires the project's PsiFileFactory to be the platform implementation, which can
    // parse text directly as one element type.
    PsiElement result = ((PsiFileFactoryImpl) PsiFileFactory.getInstance(project)).createElementFromText(text, language, elementType, context);
    // A null result, or any element that is not a QlCompositeElement (for example when the text
    // does not form that element type), is logged with its language and text and becomes null.
    // Callers then cast a non-null result to their concrete interface.
    if (!(result instanceof QlCompositeElement)) {
      LOG.error(language + " [" + text + "]: " + result);
      return null;
    }
    else {
      return (QlCompositeElement)result;
    }
  }
}
