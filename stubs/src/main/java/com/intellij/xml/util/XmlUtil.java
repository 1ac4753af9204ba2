// Stand-in for the host platform: XML PSI helpers.
package com.intellij.xml.util;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PatternCondition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XmlUtil {
  /** The namespaces of the JSTL core tag library, sorted. */
  public static final String[] JSTL_CORE_URIS = {"http://java.sun.com/jsp/jstl/core", "http://java.sun.com/jstl/core", "http://java.sun.com/jstl/core_rt"};

  /** The namespaces (and DTD ids) of web.xml. */
  public static final String[] WEB_XML_URIS = {"http://java.sun.com/xml/ns/j2ee", "http://java.sun.com/xml/ns/javaee",
    "http://xmlns.jcp.org/xml/ns/javaee", "http://java.sun.com/dtd/web-app_2_3.dtd", "http://java.sun.com/j2ee/dtds/web-app_2_3.dtd"};

  private XmlUtil() {
  }

  /**
   * Hands the element's children (and, with deep, all their descendants) to the processor; false when it stopped.
   */
  @SuppressWarnings("unchecked")
  public static boolean processXmlElements(PsiElement element, PsiElementProcessor processor, boolean deep) {
    // Walks only plain PSI children here; the platform's version also steps into entity references
    // and XInclude content.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processor.execute(child)) return false;
      if (deep && !processXmlElements(child, processor, true)) return false;
    }
    return true;
  }

  /**
   * Registers the provider for tags with one of the local names (compared ignoring case unless caseSensitive) that the filter
   * (if any) accepts.
   */
  public static void registerXmlTagReferenceProvider(@NotNull PsiReferenceRegistrar registrar, @Nullable String[] names, @Nullable ElementFilter filter,
                                                     boolean caseSensitive, @NotNull PsiReferenceProvider provider) {
    ElementPattern<XmlTag> pattern = PlatformPatterns.psiElement(XmlTag.class).with(new PatternCondition<XmlTag>("tagNameAndFilter") {
      @Override
      public boolean accepts(@NotNull XmlTag tag, ProcessingContext context) {
        if (names != null) {
          boolean found = false;
          for (String name : names) {
            if (caseSensitive ? name.equals(tag.getLocalName()) : name.equalsIgnoreCase(tag.getLocalName())) found = true;
          }
          if (!found) return false;
        }
        return filter == null || filter.isAcceptable(tag, tag);
      }
    });
    registrar.registerReferenceProvider(pattern, provider);
  }

  /** Registers the provider for values of attributes with one of the names (any, if null) that the filter (if any) accepts. */
  public static void registerXmlAttributeValueReferenceProvider(@NotNull PsiReferenceRegistrar registrar, @Nullable String[] attributeNames,
                                                                @Nullable ElementFilter filter, @NotNull PsiReferenceProvider provider) {
    ElementPattern<com.intellij.psi.xml.XmlAttributeValue> pattern = PlatformPatterns.psiElement(com.intellij.psi.xml.XmlAttributeValue.class)
      .with(new PatternCondition<com.intellij.psi.xml.XmlAttributeValue>("attributeNameAndFilter") {
        @Override
        public boolean accepts(@NotNull com.intellij.psi.xml.XmlAttributeValue value, ProcessingContext context) {
          PsiElement attribute = value.getParent();
          if (attributeNames != null && !(attribute instanceof com.intellij.psi.xml.XmlAttribute &&
                                          java.util.Arrays.asList(attributeNames).contains(((com.intellij.psi.xml.XmlAttribute)attribute).getLocalName()))) {
            return false;
          }
          return filter == null || filter.isAcceptable(value, value);
        }
      });
    registrar.registerReferenceProvider(pattern, provider);
  }
}
