// Stand-in for the host platform: several documentation providers asked in turn.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompositeDocumentationProvider implements DocumentationProvider {
  private final List<DocumentationProvider> myProviders;

  private CompositeDocumentationProvider(Collection<? extends DocumentationProvider> providers) {
    myProviders = new ArrayList<>(providers);
  }

  @NotNull
  public static DocumentationProvider wrapProviders(@NotNull Collection<? extends DocumentationProvider> providers) {
    return new CompositeDocumentationProvider(providers);
  }

  @NotNull
  public List<DocumentationProvider> getProviders() {
    return myProviders;
  }

  /** Whether the provider gives URLs for the element. */
  public static boolean hasUrlsFor(@NotNull DocumentationProvider provider, PsiElement element, PsiElement originalElement) {
    List<String> urls = provider.getUrlFor(element, originalElement);
    return urls != null && !urls.isEmpty();
  }

  @Nullable
  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    for (DocumentationProvider provider : myProviders) {
      String info = provider.getQuickNavigateInfo(element, originalElement);
      if (info != null) return info;
    }
    return null;
  }

  @Nullable
  @Override
  public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
    for (DocumentationProvider provider : myProviders) {
      List<String> urls = provider.getUrlFor(element, originalElement);
      if (urls != null && !urls.isEmpty()) return urls;
    }
    return null;
  }

  @Nullable
  @Override
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    for (DocumentationProvider provider : myProviders) {
      String doc = provider.generateDoc(element, originalElement);
      if (doc != null) return doc;
    }
    return null;
  }
}
