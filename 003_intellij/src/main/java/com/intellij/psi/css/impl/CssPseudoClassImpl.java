/*
 * Pseudo-class PSI that adds nothing to its shared pseudo-selector base. It only supplies
 * construction from an index stub or from a parsed node, with the stub typed to CssPseudoClass.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.impl.stubs.CssPseudoSelectorStub;
import com.intellij.psi.css.impl.stubs.CssPseudoSelectorStubElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A :pseudo-class selector suffix.
 */
public class CssPseudoClassImpl extends CssPseudoSelectorBase implements CssPseudoClass {
  public CssPseudoClassImpl(@NotNull CssPseudoSelectorStub<CssPseudoClass> stub, @NotNull CssPseudoSelectorStubElementType<CssPseudoClass> nodeType) {
    super(stub, nodeType);
  }

  public CssPseudoClassImpl(@NotNull ASTNode node) {
    super(node);
  }
}
