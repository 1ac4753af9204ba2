package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEmbeddedAttribute;

import java.util.List;

/**
 * An attribute whose value is an embeddable stored in the owner's table.
 */
public interface Embedded extends AttributeBase, PersistentEmbeddedAttribute {
  /**
   * Remap the columns of the embeddable's attributes for this owner only, so the same embeddable
   * can appear twice in one table with distinct columns.
   */
  List<? extends AttributeOverride> getAttributeOverrides();
}
