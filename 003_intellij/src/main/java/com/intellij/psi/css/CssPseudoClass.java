package com.intellij.psi.css;

/**
 * A :pseudo-class.
 */
public interface CssPseudoClass extends CssPseudoSelector {
}
