// Stand-in for the host platform: the base of the XML tree's elements (over the nodes the XML parser built).
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import org.jetbrains.annotations.NotNull;

public class XmlElementImpl extends ASTWrapperPsiElement implements XmlElement {
  /** All child elements, tokens included (the tree of this language is not only composite nodes). */
  @Override
  public com.intellij.psi.PsiElement[] getChildren() {
    return com.intellij.psi.impl.source.tree.SharedImplUtil.getChildren(this);
  }

  public XmlElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processElements(PsiElementProcessor processor, PsiElement place) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processor.execute(child)) return false;
    }
    return true;
  }

  public XmlTag getParentTag() {
    PsiElement parent = getParent();
    return parent instanceof XmlTag ? (XmlTag)parent : null;
  }

  public XmlTagChild getNextSiblingInTag() {
    for (PsiElement e = getNextSibling(); e != null; e = e.getNextSibling()) {
      if (e instanceof XmlTagChild) return (XmlTagChild)e;
    }
    return null;
  }

  public XmlTagChild getPrevSiblingInTag() {
    for (PsiElement e = getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (e instanceof XmlTagChild) return (XmlTagChild)e;
    }
    return null;
  }

  /** Takes an injection host's text as it stands. */
  @NotNull
  static <T extends com.intellij.psi.PsiLanguageInjectionHost> com.intellij.psi.LiteralTextEscaper<T> plainEscaper(@NotNull T host) {
    return new com.intellij.psi.LiteralTextEscaper<T>(host) {
      @Override
      public boolean decode(@NotNull com.intellij.openapi.util.TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
        outChars.append(rangeInsideHost.substring(myHost.getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, @NotNull com.intellij.openapi.util.TextRange rangeInsideHost) {
        return Math.min(rangeInsideHost.getStartOffset() + offsetInDecoded, rangeInsideHost.getEndOffset());
      }

      @Override
      public boolean isOneLine() {
        return false;
      }
    };
  }

  /** Decodes the predefined and numeric character references. */
  @NotNull
  public static String decodeEntities(@NotNull String text) {
    if (text.indexOf('&') < 0) return text;
    StringBuilder result = new StringBuilder(text.length());
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      int semi = c == '&' ? text.indexOf(';', i) : -1;
      if (semi > i + 1 && semi - i <= 12) {
        String name = text.substring(i + 1, semi);
        String decoded = null;
        switch (name) {
          case "lt": decoded = "<"; break;
          case "gt": decoded = ">"; break;
          case "amp": decoded = "&"; break;
          case "quot": decoded = "\""; break;
          case "apos": decoded = "'"; break;
          default:
            try {
              if (name.startsWith("#x") || name.startsWith("#X")) decoded = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
              else if (name.startsWith("#")) decoded = new String(Character.toChars(Integer.parseInt(name.substring(1))));
            }
            catch (IllegalArgumentException ignored) {
            }
        }
        if (decoded != null) {
          result.append(decoded);
          i = semi + 1;
          continue;
        }
      }
      result.append(c);
      i++;
    }
    return result.toString();
  }
}
