/*
 * Pseudo-element PSI that adds nothing to its shared pseudo-selector base. It only supplies
 * construction from an index stub or from a parsed node, with the stub typed to CssPseudoElement.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssPseudoElement;
import com.intellij.psi.css.impl.stubs.CssPseudoSelectorStub;
import com.intellij.psi.css.impl.stubs.CssPseudoSelectorStubElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A ::pseudo-element selector suffix.
 */
public class CssPseudoElementImpl extends CssPseudoSelectorBase implements CssPseudoElement {
  public CssPseudoElementImpl(@NotNull CssPseudoSelectorStub<CssPseudoElement> stub, @NotNull CssPseudoSelectorStubElementType<CssPseudoElement> nodeType) {
    super(stub, nodeType);
  }

  public CssPseudoElementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
