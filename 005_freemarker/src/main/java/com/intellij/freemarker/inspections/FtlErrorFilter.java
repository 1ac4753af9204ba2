/*
 * Hides error highlighting for files whose top-level base language is FreeMarker but whose
 * top-level PSI file is not an FtlFile. It covers both parser error elements and any other
 * highlight info of ERROR severity. Both entry points share one check, which first climbs from an
 * injected fragment to its host file. Infos of lower severity, and a null file, always pass.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlErrorFilter extends HighlightErrorFilter implements HighlightInfoFilter {
  public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
    final PsiFile file = element.getContainingFile();
    return shouldHighlightErrorsInFile(file);
  }

  public boolean accept(@NotNull HighlightInfo highlightInfo, @Nullable PsiFile file) {
    return highlightInfo.getSeverity() != HighlightSeverity.ERROR || shouldHighlightErrorsInFile(file);
  }

  private static boolean shouldHighlightErrorsInFile(PsiFile file) {
    if (file == null) {
      return true;
    }
    file = InjectedLanguageUtil.getTopLevelFile(file);
    // A host whose base language is not FreeMarker always shows errors. A FreeMarker one shows
    // them only when the top-level file is itself an FtlFile.
    return !file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE) || file instanceof FtlFile;
  }
}
