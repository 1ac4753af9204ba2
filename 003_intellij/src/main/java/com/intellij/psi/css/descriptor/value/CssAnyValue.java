package com.intellij.psi.css.descriptor.value;

/**
 * Matches any non-empty term.
 */
public interface CssAnyValue extends CssValueDescriptor {
}
