// Stand-in for the host platform: a DOCTYPE declaration; its public id and DTD address are read from its text.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class XmlDoctypeElement extends XmlElementImpl implements XmlDoctypeImpl {
  public XmlDoctypeElement(@NotNull ASTNode node) {
    super(node);
  }

  /** The quoted strings after PUBLIC or SYSTEM. */
  private List<String> quoted() {
    String text = getText();
    int bracket = text.indexOf('[');
    if (bracket >= 0) text = text.substring(0, bracket);
    List<String> result = new ArrayList<>();
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c == '"' || c == '\'') {
        int end = text.indexOf(c, i + 1);
        if (end < 0) break;
        result.add(text.substring(i + 1, end));
        i = end + 1;
      }
      else {
        i++;
      }
    }
    return result;
  }

  private boolean isPublic() {
    return getText().contains("PUBLIC");
  }

  @Nullable
  @Override
  public String getDtdUri() {
    List<String> q = quoted();
    if (isPublic()) return q.size() > 1 ? q.get(1) : null;
    return q.isEmpty() ? null : q.get(0);
  }

  @Nullable
  @Override
  public PsiElement getDtdUrlElement() {
    // This stub always gives null, while the platform gives the element that holds the DTD
    // address.
    return null;
  }

  @Nullable
  @Override
  public String getPublicId() {
    List<String> q = quoted();
    return isPublic() && !q.isEmpty() ? q.get(0) : null;
  }

  @Nullable
  @Override
  public PsiElement findChildByRole(int role) {
    // This stub always gives null, while the platform finds the child of that role.
    return null;
  }
}
