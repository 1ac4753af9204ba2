// Stand-in for the host platform: an XML/HTML file.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

public interface XmlFile extends PsiFile, XmlElement {
  @Nullable
  XmlDocument getDocument();

  @Nullable
  XmlTag getRootTag();
}
