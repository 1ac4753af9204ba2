package com.intellij.psi.css.descriptor;

/**
 * Description of a pseudo-element.
 */
public interface CssPseudoElementDescriptor extends CssPseudoSelectorDescriptor {
}
