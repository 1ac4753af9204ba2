package com.intellij.psi.css;

/**
 * A statement that may stand on one line (a ruleset, an import...).
 */
public interface CssOneLineStatement extends CssElement {
}
