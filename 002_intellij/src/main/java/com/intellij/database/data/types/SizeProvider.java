package com.intellij.database.data.types;

/**
 * Source of the size parameters (length or precision, and scale) a domain is narrowed to.
 */
public interface SizeProvider {
  /**
   * Values of 0 or less are treated as unknown by DomainRegistry.getDomain.
   */
  int getSize();

  int getScale();
}
