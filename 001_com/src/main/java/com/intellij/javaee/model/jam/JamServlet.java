/*
 * Exposes a class carrying the WebServlet annotation as both a servlet and its servlet mapping,
 * with getServlet returning this same object. The attribute metas for name, value and urlPatterns
 * are registered on ANNO_META, which SERVLET_CLASS_META uses as its root annotation. Name and
 * patterns are read from the annotation on the wrapped class each time they are requested.
 */
package com.intellij.javaee.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.CommonServletMapping;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A class annotated with javax.servlet.annotation.WebServlet: a servlet and its mapping at once. The name defaults to the
 * class's qualified name; the URL patterns are those of "value" and "urlPatterns".
 */
public class JamServlet extends CommonModelElement.PsiBase implements CommonServlet, CommonServletMapping<CommonServlet>, JamElement {
  public static final String ANNO_NAME = "javax.servlet.annotation.WebServlet";
  private static final JamStringAttributeMeta.Single<String> NAME_META = JamAttributeMeta.singleString("name");
  private static final JamStringAttributeMeta.Collection<String> VALUE_META = JamAttributeMeta.collectionString("value");
  private static final JamStringAttributeMeta.Collection<String> URL_PATTERNS_META = JamAttributeMeta.collectionString("urlPatterns");
  public static final JamAnnotationMeta ANNO_META = new JamAnnotationMeta(ANNO_NAME).addAttribute(NAME_META).addAttribute(VALUE_META)
    .addAttribute(URL_PATTERNS_META);
  public static final JamClassMeta<JamServlet> SERVLET_CLASS_META = new JamClassMeta<>(JamServlet.class).addRootAnnotation(ANNO_META);

  private final PsiClass myClass;

  public JamServlet(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myClass;
  }

  @Override
  public JamStringAttributeElement<String> getServletName() {
    // Reads the name attribute; when it is absent the supplier gives the class's qualified name as
    // the default, e.g. com.example.MyServlet.
    return NAME_META.getJam(ANNO_META.getAnnotationRef(myClass), myClass::getQualifiedName);
  }

  @Override
  public GenericValue<PsiClass> getServletClass() {
    // Read-only: the servlet class is the annotated class and cannot be changed through this
    // value.
    return ReadOnlyGenericValue.getInstance(myClass);
  }

  @Override
  public PsiClass getPsiClass() {
    return myClass;
  }

  @Override
  public List<JamStringAttributeElement<String>> getUrlPatterns() {
    // Collects value entries first, then urlPatterns, without removing duplicates: value {"/a"}
    // with urlPatterns {"/a", "/b"} gives /a, /a, /b.
    List<JamStringAttributeElement<String>> result = new ArrayList<>(ANNO_META.getAttribute(myClass, VALUE_META));
    result.addAll(ANNO_META.getAttribute(myClass, URL_PATTERNS_META));
    return result;
  }

  @Override
  public CommonServlet getServlet() {
    return this;
  }
}
