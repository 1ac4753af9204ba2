// Stand-in for the host platform: a DOCTYPE declaration.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface XmlDoctype extends XmlElement {
  @Nullable
  String getDtdUri();

  @Nullable
  PsiElement getDtdUrlElement();

  @Nullable
  String getPublicId();
}
