/*
 * Collects the files related to an HTML or XML file through its CSS. fillRelatedFiles first adds
 * the targets of the file's gathered links. It then has the CSS resolver visit the stylesheets
 * belonging to the file and adds the files their import rules resolve to. processImports is shared
 * with CssGotoRelatedProvider, which starts from a stylesheet instead of markup.
 */
package com.intellij.navigation;

import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.resolve.CssElementProcessor;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.impl.XhtmlFileInfo;
import com.intellij.psi.xml.XmlFile;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CssRelatedToHtmlFilesContributor extends RelatedToHtmlFilesContributor {
  public void fillRelatedFiles(@NotNull XmlFile xmlFile, @NotNull final Set<PsiFile> resultSet) {
    final PsiElement[] links = XhtmlFileInfo.gatherLinks(xmlFile, true);

    for (PsiElement link : links) {
      if (link instanceof PsiFile) {
        resultSet.add((PsiFile)link);
      } else {
        // A link that is not itself a file is resolved against xmlFile, and every file it yields
        // is added.
        Collections.addAll(resultSet, CssResolveManager.getInstance().resolveFiles(link, xmlFile));
      }
    }

    final CssResolveManager newResolver = CssResolveManager.getInstance();

    newResolver.getNewResolver().processOneFile(xmlFile, new CssElementProcessor() {
      @Override
      public boolean process(@NotNull CssStylesheet stylesheet) {
        processImports(stylesheet, resultSet);
        // Returning true lets the resolver continue on to the next stylesheet.
        return true;
      }
    }, false);
  }

  static void processImports(@NotNull CssStylesheet stylesheet, @NotNull Set<PsiFile> resultSet) {
    for(CssImport anImport: stylesheet.getImports()) {
      PsiElement[] resolvedElements = anImport.resolve();
      for(PsiElement element:resolvedElements) {
        // Throws if the running operation was cancelled, so long import lists stop promptly.
        ProgressIndicatorProvider.checkCanceled();

        // Import targets that are not files are skipped.
        if (element instanceof PsiFile) resultSet.add((PsiFile)element);
      }
    }
  }

  public String getGroupName() {
    return "CSS";
  }
}
