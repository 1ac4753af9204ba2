package com.intellij.psi.css;

/**
 * A custom property set "--name: { ... }" used by @apply.
 */
public interface CssCustomMixin extends CssNamedElement {
}
