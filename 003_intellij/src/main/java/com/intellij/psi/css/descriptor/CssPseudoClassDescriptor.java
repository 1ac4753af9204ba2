package com.intellij.psi.css.descriptor;

/**
 * Description of a pseudo-class.
 */
public interface CssPseudoClassDescriptor extends CssPseudoSelectorDescriptor {
}
