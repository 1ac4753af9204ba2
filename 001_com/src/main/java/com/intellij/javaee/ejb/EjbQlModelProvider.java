/*
 * Supplies a query-language model when the element's language is EJB-QL, or when the element, or
 * the tag enclosing its XML injection host, is a tag in the Java EE namespace. The model combines
 * the EJB facet's merged root with the parameter count of the query method that the tag belongs
 * to. It returns null when neither condition holds or no EJB facet is found.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.EjbQlModel;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbQlModelProvider implements QlModelProvider {

  @Nullable
  public QlModel getQlModel(@NotNull PsiElement s) {
    Language language = s.getLanguage();

    Project project = s.getProject();
    InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);
    PsiLanguageInjectionHost host = injectedLanguageManager.getInjectionHost(s);
    // Injected fragments are replaced by their host; an XML host is lifted to its nearest
    // enclosing tag, which may be the host itself.
    PsiElement element = host == null ? s : (host instanceof XmlElement) ? PsiTreeUtil.getParentOfType(host, XmlTag.class, false) : host;

    // The language test uses the original element s, while the namespace test uses the resolved
    // element.
    if (language == JpqlLanguage.EJBQL
      || (element instanceof XmlTag && "http://java.sun.com/xml/ns/javaee".equals(((XmlTag)element).getNamespace()))) {
      EjbFacet ejbFacet = EjbUtil.getEjbFacet(element);
      if (ejbFacet != null) {
        PsiMethod method = null;
        if (element instanceof XmlTag) {
          DomElement domElement = DomManager.getDomManager(project).getDomElement((XmlTag)element);
          // Searches from this DOM element upward, including the element itself, for the enclosing
          // Query.
          Query query = (domElement == null) ? null : DomUtil.getParentOfType(domElement, Query.class, false);
          if (query != null) {
            method = query.getQueryMethod().getMethodName().getValue();
          }
        }
        // A query method with two parameters yields 2; the value is -1 when the element is not a
        // tag, has no enclosing Query, or the method name does not resolve.
        return new EjbQlModel(ejbFacet.getMergedRoot(), method == null ? -1 : method.getParameterList().getParametersCount());
      }
    }
    return null;
  }
}
