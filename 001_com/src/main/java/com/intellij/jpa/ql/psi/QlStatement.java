/*
 * Common composite supertype that statement nodes extend, declaring no members itself.
 */
package com.intellij.jpa.ql.psi;

public interface QlStatement extends QlCompositeElement {
}
