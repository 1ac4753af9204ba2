// Stand-in for the host platform: the tree node of a DOCTYPE declaration.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlDoctype;

import org.jetbrains.annotations.Nullable;

public interface XmlDoctypeImpl extends XmlDoctype {
  /**
   * The child of the given role (XmlChildRole), or null.
   */
  @Nullable
  PsiElement findChildByRole(int role);
}
