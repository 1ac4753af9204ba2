package com.intellij.psi.css;

/**
 * A ::pseudo-element.
 */
public interface CssPseudoElement extends CssPseudoSelector {
}
