// Stand-in for the host platform: the prolog of an XML document.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlDoctype;
import com.intellij.psi.xml.XmlProlog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlPrologImpl extends XmlElementImpl implements XmlProlog {
  public XmlPrologImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public XmlDoctype getDoctype() {
    return findChildByClass(XmlDoctype.class);
  }
}
