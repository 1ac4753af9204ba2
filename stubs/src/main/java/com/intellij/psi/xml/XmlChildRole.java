// Stand-in for the host platform: roles of the children of XML nodes and finders for them.
package com.intellij.psi.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XmlChildRole {
  private XmlChildRole() {
  }

  /**
   * Finds a child by the token type given by the XML PSI: the first tag name is the start name, a tag name after
   * "&lt;/" the closing one.
   */
  public static final class RoleFinder {
    private final boolean myClosing;
    private final IElementType myType;

    RoleFinder(boolean closing) {
      myClosing = closing;
      myType = null;
    }

    /** Finds the first child of the given token type. */
    RoleFinder(@NotNull IElementType type) {
      myClosing = false;
      myType = type;
    }

    @Nullable
    public ASTNode findChild(@NotNull ASTNode parent) {
      if (myType != null) {
        for (ASTNode child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
          if (child.getElementType() == myType) return child;
        }
        return null;
      }
      boolean afterEndStart = false;
      for (ASTNode child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        IElementType type = child.getElementType();
        if (type == XmlTokenType.XML_END_TAG_START) afterEndStart = true;
        if (type == XmlTokenType.XML_NAME || type == XmlTokenType.XML_TAG_NAME) {
          if (afterEndStart == myClosing) return child;
        }
      }
      return null;
    }
  }

  public static final RoleFinder START_TAG_NAME_FINDER = new RoleFinder(false);
  public static final RoleFinder CLOSING_TAG_NAME_FINDER = new RoleFinder(true);
  public static final RoleFinder CLOSING_TAG_START_FINDER = new RoleFinder(XmlTokenType.XML_END_TAG_START);
}
