/*
 * Marker for leaf elements, adding no members to BasicElement.
 */
package com.intellij.database.model.basic;

public interface BasicLeaf extends BasicElement {}
