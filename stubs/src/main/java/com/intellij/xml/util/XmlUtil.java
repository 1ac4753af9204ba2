// Stand-in for the host platform: XML PSI helpers.
package com.intellij.xml.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;

public final class XmlUtil {
  /** The namespaces of the JSTL core tag library, sorted. */
  public static final String[] JSTL_CORE_URIS = {"http://java.sun.com/jsp/jstl/core", "http://java.sun.com/jstl/core", "http://java.sun.com/jstl/core_rt"};

  private XmlUtil() {
  }

  /**
   * Hands the element's children (and, with deep, all their descendants) to the processor; false when it stopped.
   */
  @SuppressWarnings("unchecked")
  public static boolean processXmlElements(PsiElement element, PsiElementProcessor processor, boolean deep) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processor.execute(child)) return false;
      if (deep && !processXmlElements(child, processor, true)) return false;
    }
    return true;
  }
}
