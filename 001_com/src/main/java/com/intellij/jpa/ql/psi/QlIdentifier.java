/*
 * Marker composite node for a name, declaring no accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlIdentifier extends QlCompositeElement {
}
