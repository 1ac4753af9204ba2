// Stand-in for the host platform: documentation of HTML tags and attributes. No HTML reference data is present here,
// so it documents nothing; the URL of a tag is its MDN page.
package com.intellij.xml.util.documentation;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public class HtmlDocumentationProvider implements DocumentationProvider {
  private final boolean myUseStyleDocs;

  public HtmlDocumentationProvider() {
    this(true);
  }

  public HtmlDocumentationProvider(boolean useStyleDocs) {
    myUseStyleDocs = useStyleDocs;
  }

  public boolean isUseStyleDocs() {
    return myUseStyleDocs;
  }

  /** The reference URL of the element's tag, or null. */
  @Nullable
  public static String getUrlForHtml(@Nullable PsiElement element, @Nullable PsiFile file) {
    XmlTag tag = element instanceof XmlTag ? (XmlTag)element : null;
    return tag == null ? null : "https://developer.mozilla.org/docs/Web/HTML/Element/" + tag.getLocalName().toLowerCase();
  }
}
