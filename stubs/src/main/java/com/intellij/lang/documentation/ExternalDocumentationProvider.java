// Stand-in for the host platform: documentation fetched from outside (e.g. javadoc on the web).
package com.intellij.lang.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface ExternalDocumentationProvider {
  @Nullable
  String fetchExternalDocumentation(Project project, PsiElement element, List<String> docUrls);

  boolean hasDocumentationFor(PsiElement element, PsiElement originalElement);

  boolean canPromptToConfigureDocumentation(PsiElement element);

  void promptToConfigureDocumentation(PsiElement element);
}
