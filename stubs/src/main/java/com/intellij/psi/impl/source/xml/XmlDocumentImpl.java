// Stand-in for the host platform: the document of an XML file (prolog and root tag).
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlProlog;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlDocumentImpl extends XmlElementImpl implements XmlDocument {
  public XmlDocumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public XmlTag getRootTag() {
    return findChildByClass(XmlTag.class);
  }

  @Nullable
  @Override
  public XmlProlog getProlog() {
    return findChildByClass(XmlProlog.class);
  }
}
