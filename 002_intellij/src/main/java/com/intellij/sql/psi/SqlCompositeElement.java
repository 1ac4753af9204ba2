package com.intellij.sql.psi;

/**
 * A SQL tree node made of other elements.
 */
public interface SqlCompositeElement extends SqlElement {
}
