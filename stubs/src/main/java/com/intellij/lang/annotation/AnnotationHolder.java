// Stand-in for the host platform: where an annotator puts its messages.
package com.intellij.lang.annotation;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnnotationHolder {
  Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, @Nullable String message);

  /**
   * In this stub these methods are defaults that pass the element's, node's or given range to
   * createAnnotation with the severity in their name, while in the platform they are abstract and
   * the holder that implements them supplies them.
   */
  default Annotation createErrorAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createAnnotation(HighlightSeverity.ERROR, element.getTextRange(), message);
  }

  default Annotation createErrorAnnotation(@NotNull ASTNode node, @Nullable String message) {
    return createAnnotation(HighlightSeverity.ERROR, node.getTextRange(), message);
  }

  default Annotation createErrorAnnotation(@NotNull TextRange range, @Nullable String message) {
    return createAnnotation(HighlightSeverity.ERROR, range, message);
  }

  default Annotation createWarningAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createAnnotation(HighlightSeverity.WARNING, element.getTextRange(), message);
  }

  default Annotation createWarningAnnotation(@NotNull ASTNode node, @Nullable String message) {
    return createAnnotation(HighlightSeverity.WARNING, node.getTextRange(), message);
  }

  default Annotation createWarningAnnotation(@NotNull TextRange range, @Nullable String message) {
    return createAnnotation(HighlightSeverity.WARNING, range, message);
  }

  default Annotation createWeakWarningAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createAnnotation(HighlightSeverity.WEAK_WARNING, element.getTextRange(), message);
  }

  default Annotation createWeakWarningAnnotation(@NotNull TextRange range, @Nullable String message) {
    return createAnnotation(HighlightSeverity.WEAK_WARNING, range, message);
  }

  default Annotation createInfoAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createAnnotation(HighlightSeverity.INFORMATION, element.getTextRange(), message);
  }

  default Annotation createInfoAnnotation(@NotNull ASTNode node, @Nullable String message) {
    return createAnnotation(HighlightSeverity.INFORMATION, node.getTextRange(), message);
  }

  default Annotation createInfoAnnotation(@NotNull TextRange range, @Nullable String message) {
    return createAnnotation(HighlightSeverity.INFORMATION, range, message);
  }

  boolean isBatchMode();
}
