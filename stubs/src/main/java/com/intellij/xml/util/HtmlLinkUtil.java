// Stand-in for the host platform: finds the <link> tags of an HTML/XHTML file (anywhere in the document).
package com.intellij.xml.util;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

public final class HtmlLinkUtil {
  public static final String LINK = "link";

  private HtmlLinkUtil() {
  }

  public static void processLinks(@NotNull XmlFile xhtmlFile, @NotNull Processor<? super XmlTag> tagProcessor) {
    XmlDocument document = HtmlUtil.getRealXmlDocument(xhtmlFile.getDocument());
    XmlTag root = document == null ? null : document.getRootTag();
    if (root != null) process(root, tagProcessor);
  }

  private static boolean process(XmlTag tag, Processor<? super XmlTag> tagProcessor) {
    if (LINK.equalsIgnoreCase(tag.getLocalName()) && !tagProcessor.process(tag)) return false;
    for (XmlTag sub : tag.getSubTags()) {
      if (!process(sub, tagProcessor)) return false;
    }
    return true;
  }
}
