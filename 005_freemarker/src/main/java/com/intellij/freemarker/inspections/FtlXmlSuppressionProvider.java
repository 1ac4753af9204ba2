/*
 * Lets XML-style suppression work in the non-FreeMarker language trees of a FreeMarker template by
 * delegating to the comment-based suppression of FtlSuppressableInspection. File-wide suppression
 * lives at the first element of the base file after any leading #ftl directives and comments.
 * isSuppressedFor checks that place before the element itself.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.XmlSuppressionProvider;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.TemplateLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class FtlXmlSuppressionProvider extends XmlSuppressionProvider {
  @Override
  public boolean isProviderAvailable(@NotNull PsiFile file) {
    // Applies only to the other-language trees behind a FreeMarker view provider, not to the FTL
    // tree itself.
    return !(file instanceof FtlFile) && file.getViewProvider() instanceof FtlFileViewProvider;
  }

  @Override
  public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String inspectionId) {
    PsiFile file = element.getContainingFile();
    if (FtlSuppressableInspection.getCommentFor(skipHeaders(file), inspectionId) != null) {
      return true;
    }
    return FtlSuppressableInspection.getCommentFor(element, inspectionId) != null;
  }

  @NotNull
  private static PsiElement skipHeaders(PsiFile file) {
    // Headers are looked up in the template's base file, whichever language tree the element came
    // from.
    file = TemplateLanguageUtil.getBaseFile(file);
    PsiElement firstElement = file.getFirstChild();
    if (firstElement instanceof FtlXmlRootTag) {
      // Descends into the root tag so the header directives are seen as its children.
      firstElement = firstElement.getFirstChild();
    }
    while (FtlDirectiveType.isDirective(firstElement, "ftl") || firstElement instanceof PsiComment) {
      firstElement = PsiTreeUtil.skipWhitespacesForward(firstElement);
    }
    // When nothing follows the headers, the file itself is used.
    return firstElement == null ? file : firstElement;
  }

  @Override
  public void suppressForFile(@NotNull PsiElement element, @NotNull String inspectionId) {
    FtlSuppressableInspection.suppressForElement(skipHeaders(element.getContainingFile()), inspectionId);
  }

  @Override
  public void suppressForTag(@NotNull PsiElement element, @NotNull String inspectionId) {
    FtlSuppressableInspection.suppressForElement(element, inspectionId);
  }
}
