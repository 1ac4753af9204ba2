// Stand-in for the host platform: an XML comment.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlElementType;
import org.jetbrains.annotations.NotNull;

public class XmlCommentImpl extends XmlElementImpl implements XmlComment {
  public XmlCommentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public IElementType getTokenType() {
    return XmlElementType.XML_COMMENT;
  }
}
