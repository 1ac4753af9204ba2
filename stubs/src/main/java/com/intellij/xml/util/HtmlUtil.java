// Stand-in for the host platform: HTML helpers.
package com.intellij.xml.util;

import com.intellij.psi.PsiFile;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HtmlUtil {
  private HtmlUtil() {
  }

  /** The document that holds the markup; for plain HTML and XHTML that is the document itself. */
  @Nullable
  public static XmlDocument getRealXmlDocument(@Nullable XmlDocument doc) {
    // Returns doc unchanged; the platform's version may return the HTML document of a template
    // file.
    return doc;
  }

  /** True for a tag of an HTML document, or a tag of a file named .html/.htm/.xhtml. */
  /** Whether the file is an HTML file (its language is HTML). */
  public static boolean isHtmlFile(@Nullable com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiFile file = element == null ? null : element.getContainingFile();
    return file != null && file.getViewProvider().getBaseLanguage() == com.intellij.lang.html.HTMLLanguage.INSTANCE;
  }

  public static boolean isHtmlTag(@Nullable XmlTag tag) {
    if (tag == null) return false;
    if (tag instanceof HtmlTag) return true;
    PsiFile file = tag.getContainingFile();
    String name = file == null ? "" : file.getName().toLowerCase();
    return name.endsWith(".html") || name.endsWith(".htm") || name.endsWith(".xhtml");
  }

  /** The tag as it reads in markup with its id and classes: div#main.box.wide */
  @NotNull
  public static String getTagPresentation(@NotNull XmlTag tag) {
    StringBuilder sb = new StringBuilder(tag.getLocalName());
    String id = tag.getAttributeValue("id");
    if (id != null && !id.isEmpty()) sb.append('#').append(id);
    String classes = tag.getAttributeValue("class");
    if (classes != null) {
      for (String c : classes.trim().split("\\s+")) {
        if (!c.isEmpty()) sb.append('.').append(c);
      }
    }
    return sb.toString();
  }
}
