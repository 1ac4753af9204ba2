package com.intellij.psi.css;

/**
 * A math operation inside calc(); an operation is itself a term.
 */
public interface CssOperation extends CssTerm {
}
