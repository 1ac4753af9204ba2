package com.intellij.psi.css;

/**
 * Kind of a selector suffix.
 */
public enum CssSelectorSuffixType {
  CLASS, ID, ATTRIBUTE, UNKNOWN
}
