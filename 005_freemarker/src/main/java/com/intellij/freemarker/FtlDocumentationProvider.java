/*
 * Supplies quick-navigation text, generated documentation, external javadoc URLs and fetched
 * javadoc for FreeMarker template elements. For a fake element whose navigation target is a
 * physical element outside any FTL file, quick info and generated docs are first requested from
 * the target's own provider, found through findSpecificProvider. Only when that provider returns
 * null do they fall back to the FTL cases. Template variables are described by type and name. Bean
 * properties are described through their underlying method using JavaDocumentationProvider.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.documentation.CompositeDocumentationProvider;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.documentation.ExternalDocumentationProvider;
import com.intellij.lang.java.JavaDocumentationProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FtlDocumentationProvider implements DocumentationProvider, ExternalDocumentationProvider {

  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    if (element instanceof FakePsiElement) {
      PsiElement navigationElement = element.getNavigationElement();
      // Targets inside FTL files are not delegated, so they reach the FTL branches below.
      if (navigationElement != null && navigationElement.isPhysical() && !(navigationElement.getContainingFile() instanceof FtlFile)) {
        // The navigation target, not the fake element itself, is passed on here. A null answer
        // falls through to the FTL-specific handling below.
        String quickNavigateInfo = findSpecificProvider(navigationElement).getQuickNavigateInfo(navigationElement, originalElement);
        if (quickNavigateInfo != null) {
          return quickNavigateInfo;
        }
      }
    }
    if (element instanceof FtlVariable) {
      final FtlVariable variable = (FtlVariable)element;
      final String name = variable.getName();
      final FtlType type = variable.getType();
      // A variable without a known type is shown by name alone; with a type whose presentable text
      // is "User", variable "user" gives "User user".
      if (type != null) {
        return type.getPresentableText() + " " + name;
      }
      return name;
    }
    else if (element instanceof BeanPropertyElement) {
      // The empty substitutor renders the method signature without replacing any generic type
      // parameters.
      return JavaDocumentationProvider.generateMethodInfo(((BeanPropertyElement)element).getMethod(), PsiSubstitutor.EMPTY);
    }
    return null;
  }

  /**
   * Returns the provider registered for the element. When the element is a fake element that
   * navigates to itself and that provider is composite, any FtlDocumentationProvider is removed
   * from the list. Otherwise delegating from getQuickNavigateInfo or generateDoc would hand the
   * same element back to this class, which would delegate again without end.
   */
  private static DocumentationProvider findSpecificProvider(PsiElement element) {
    DocumentationProvider provider = DocumentationManager.getProviderFromElement(element);
    if (!(element instanceof FakePsiElement) || element.getNavigationElement() != element) {
      return provider;
    }
    if (provider instanceof CompositeDocumentationProvider) {
      List<DocumentationProvider> filtered = new ArrayList<>();
      for (DocumentationProvider p : ((CompositeDocumentationProvider)provider).getProviders()) {
        if (!(p instanceof FtlDocumentationProvider)) {
          filtered.add(p);
        }
      }
      // The remaining providers are combined again into a single provider.
      return CompositeDocumentationProvider.wrapProviders(filtered);
    }

    return provider;
  }

  @Override
  public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
    // Bean properties are the only case here with external URLs, namely the javadoc URLs of their
    // method; every other element gets null.
    if (element instanceof BeanPropertyElement) {
      return JavaDocumentationProvider.getExternalJavaDocUrl(((BeanPropertyElement)element).getMethod());
    }
    return null;
  }

  @Override
  public String generateDoc(PsiElement element, PsiElement originalElement) {
    if (element instanceof FakePsiElement) {
      PsiElement navigationElement = element.getNavigationElement();
      if (navigationElement != null && navigationElement.isPhysical() && !(navigationElement.getContainingFile() instanceof FtlFile)) {
        // Same delegation as in getQuickNavigateInfo: the target is documented by its own
        // provider, and null falls through.
        String doc = findSpecificProvider(navigationElement).generateDoc(navigationElement, originalElement);
        if (doc != null) {
          return doc;
        }
      }
    }
    if (element instanceof BeanPropertyElement) {
      // Bean properties get the javadoc generated for their underlying method.
      return JavaDocumentationProvider.generateExternalJavadoc(((BeanPropertyElement)element).getMethod());
    }
    return null;
  }

  @Nullable
  @Override
  public String fetchExternalDocumentation(Project project, PsiElement element, List<String> docUrls) {
    if (element instanceof BeanPropertyElement) {
      // Loads the external javadoc for the bean property's method from the URLs getUrlFor
      // produced.
      return JavaDocumentationProvider.fetchExternalJavadoc(((BeanPropertyElement)element).getMethod(), project, docUrls);
    }
    return null;
  }

  @Override
  public boolean hasDocumentationFor(PsiElement element, PsiElement originalElement) {
    // Decided from the URLs this provider's own getUrlFor gives, so only bean properties can
    // qualify.
    return CompositeDocumentationProvider.hasUrlsFor(this, element, originalElement);
  }

  @Override
  public boolean canPromptToConfigureDocumentation(PsiElement element) {
    // Documentation setup is never offered, so the prompt method below is left empty.
    return false;
  }

  @Override
  public void promptToConfigureDocumentation(PsiElement element) {
  }

  @Override
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    // Completion items for variables and bean properties are already PSI elements that this class
    // can document, so they are returned unchanged.
    if (object instanceof FtlVariable || object instanceof BeanPropertyElement) {
      return (PsiElement)object;
    }
    return null;
  }

  @Override
  public PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context) {
    // Documentation links are not resolved by this provider.
    return null;
  }
}
