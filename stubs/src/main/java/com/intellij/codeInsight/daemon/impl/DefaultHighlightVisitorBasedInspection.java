// Stand-in for the host platform: runs the general highlighting of a file. The stand-in's general highlighting is the
// file's syntax errors and what the registered annotators report.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class DefaultHighlightVisitorBasedInspection {
  private static final LanguageExtension<Annotator> ANNOTATORS = new LanguageExtension<>("com.intellij.annotator");

  private DefaultHighlightVisitorBasedInspection() {
  }

  @NotNull
  public static List<Pair<PsiFile, HighlightInfo>> runGeneralHighlighting(@NotNull PsiFile file, boolean highlightErrorElements,
                                                                         boolean runAnnotators, boolean highlightInfos) {
    List<Pair<PsiFile, HighlightInfo>> result = new ArrayList<>();
    for (PsiFile root : file.getViewProvider().getAllFiles()) {
      List<Annotator> annotators = runAnnotators ? ANNOTATORS.allForLanguage(root.getLanguage()) : new ArrayList<>();
      AnnotationHolder holder = new AnnotationHolder() {
        @Override
        public Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, @Nullable String message) {
          Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
          if (severity != HighlightSeverity.INFORMATION || highlightInfos) {
            result.add(Pair.create(root, new HighlightInfo(typeOf(severity), range.getStartOffset(), range.getEndOffset(), message)));
          }
          return annotation;
        }

        @Override
        public boolean isBatchMode() {
          return true;
        }
      };
      for (PsiElement element : SyntaxTraverser.psiTraverser(root)) {
        if (highlightErrorElements && element instanceof PsiErrorElement) {
          TextRange range = element.getTextRange();
          result.add(Pair.create(root, new HighlightInfo(HighlightInfoType.ERROR, range.getStartOffset(), range.getEndOffset(),
                                                         ((PsiErrorElement)element).getErrorDescription())));
        }
        for (Annotator annotator : annotators) annotator.annotate(element, holder);
      }
    }
    return result;
  }

  private static HighlightInfoType typeOf(HighlightSeverity severity) {
    return severity == HighlightSeverity.ERROR ? HighlightInfoType.ERROR
           : severity == HighlightSeverity.WARNING ? HighlightInfoType.WARNING
           : severity == HighlightSeverity.INFORMATION ? HighlightInfoType.INFORMATION : HighlightInfoType.WEAK_WARNING;
  }
}
