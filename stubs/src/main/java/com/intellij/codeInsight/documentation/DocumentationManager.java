// Stand-in for the host platform: fetches the documentation of an element into a documentation component. The
// stand-in's documentation is the element's doc comment text when it has one, else the element's own text up to
// its body.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentationManager {
  /** Put on elements made for documentation (of completion items): a pointer to the element they stand for. */
  public static final com.intellij.openapi.util.Key<com.intellij.psi.SmartPsiElementPointer> ORIGINAL_ELEMENT_KEY =
    com.intellij.openapi.util.Key.create("Original element");

  private final Project myProject;

  private DocumentationManager(@NotNull Project project) {
    myProject = project;
  }

  /** Shows the documentation of the element (there is no documentation popup here: the text is only computed). */
  public void showJavaDocInfo(@NotNull PsiElement element, @Nullable PsiElement original) {
    com.intellij.lang.documentation.DocumentationProvider provider = getProviderFromElement(element);
    if (provider != null) provider.generateDoc(element, original);
  }

  /** The documentation providers registered for the element's language (lang.documentationProvider), as one; null when none. */
  @Nullable
  public static com.intellij.lang.documentation.DocumentationProvider getProviderFromElement(@Nullable PsiElement element) {
    if (element == null) return null;
    java.util.List<com.intellij.lang.documentation.DocumentationProvider> providers =
      new com.intellij.lang.LanguageExtension<com.intellij.lang.documentation.DocumentationProvider>("com.intellij.lang.documentationProvider")
        .allForLanguage(element.getLanguage());
    return providers.isEmpty() ? null : com.intellij.lang.documentation.CompositeDocumentationProvider.wrapProviders(providers);
  }

  public static DocumentationManager getInstance(@NotNull Project project) {
    // A new manager on every call, unlike the platform's single service per project.
    return new DocumentationManager(project);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public void fetchDocInfo(@Nullable PsiElement element, @NotNull DocumentationComponent component) {
    // Set at once from generateDoc, and no provider is asked, unlike the platform.
    component.setText(element == null ? "" : generateDoc(element));
  }

  @NotNull
  static String generateDoc(@NotNull PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiComment && child.getText().startsWith("/**")) return child.getText();
    }
    String text = element.getText();
    int body = text.indexOf('{');
    return (body < 0 ? text : text.substring(0, body)).trim();
  }
}
