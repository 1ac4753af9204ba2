/*
 * Wraps one class annotated with WebFilter as a web filter model element. The static meta objects
 * describe the annotation's four string attributes. Each getter reads them from the annotation on
 * the wrapped PsiClass when it is called, and no value is cached. Servlet names are turned into
 * servlet objects through the module's web facet.
 */
package com.intellij.javaee.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A class annotated with javax.servlet.annotation.WebFilter. The name defaults to the class's qualified name; it applies to
 * the URL patterns of "value" and "urlPatterns" and the servlets named in "servletNames".
 */
public class JamFilter extends CommonModelElement.PsiBase implements CommonFilter, JamElement {
  public static final String ANNO_NAME = "javax.servlet.annotation.WebFilter";
  /**
   * filterName holds one string, while value, urlPatterns and servletNames are string arrays, so
   * they get collection metas.
   */
  private static final JamStringAttributeMeta.Single<String> NAME_META = JamAttributeMeta.singleString("filterName");
  private static final JamStringAttributeMeta.Collection<String> VALUE_META = JamAttributeMeta.collectionString("value");
  private static final JamStringAttributeMeta.Collection<String> URL_PATTERNS_META = JamAttributeMeta.collectionString("urlPatterns");
  private static final JamStringAttributeMeta.Collection<String> SERVLET_NAMES_META = JamAttributeMeta.collectionString("servletNames");
  /**
   * Every attribute meta that the getters below pass to ANNO_META is registered on it here.
   */
  public static final JamAnnotationMeta ANNO_META = new JamAnnotationMeta(ANNO_NAME).addAttribute(NAME_META).addAttribute(VALUE_META)
    .addAttribute(URL_PATTERNS_META).addAttribute(SERVLET_NAMES_META);
  /**
   * Binds JamFilter to classes that carry the WebFilter annotation as their root annotation; each
   * such class is handed to the constructor.
   */
  public static final JamClassMeta<JamFilter> FILTER_CLASS_META = new JamClassMeta<>(JamFilter.class).addRootAnnotation(ANNO_META);

  /**
   * This one class serves as the filter's PSI element, its PsiClass and its filter class.
   */
  private final PsiClass myClass;

  public JamFilter(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myClass;
  }

  @Override
  public JamStringAttributeElement<String> getFilterName() {
    // When filterName is absent, the supplier supplies the default, so a class Guard in package
    // shop is named shop.Guard.
    return NAME_META.getJam(ANNO_META.getAnnotationRef(myClass), myClass::getQualifiedName);
  }

  @Override
  public GenericValue<PsiClass> getFilterClass() {
    return ReadOnlyGenericValue.getInstance(myClass);
  }

  @Override
  public PsiClass getPsiClass() {
    return myClass;
  }

  @Override
  public List<JamStringAttributeElement<String>> getUrlPatterns() {
    // Entries from value come first, followed by those from urlPatterns, with duplicates kept. For
    // example, value="/a" with urlPatterns={"/b"} gives [/a, /b].
    List<JamStringAttributeElement<String>> result = new ArrayList<>(ANNO_META.getAttribute(myClass, VALUE_META));
    result.addAll(ANNO_META.getAttribute(myClass, URL_PATTERNS_META));
    return result;
  }

  /** The servlets named in servletNames that the module's web model knows; names it doesn't know are left out. */
  @Override
  public List<GenericValue<CommonServlet>> getServletNames() {
    List<GenericValue<CommonServlet>> result = new ArrayList<>();
    // Outside a web facet this is null, so every name is dropped and the list is empty.
    WebFacet webFacet = WebUtil.getWebFacet(myClass);
    for (JamStringAttributeElement<String> name : ANNO_META.getAttribute(myClass, SERVLET_NAMES_META)) {
      String servletName = name.getStringValue();
      CommonServlet servlet = webFacet == null || servletName == null ? null : webFacet.getWebModel().findServlet(servletName);
      // Results keep the order of servletNames, and each value is paired with the name as written.
      if (servlet != null) result.add(ReadOnlyGenericValue.getInstance(servlet, servletName));
    }
    return result;
  }
}
