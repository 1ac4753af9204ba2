package com.intellij.jpa.model.annotations.mapping;

import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;

/**
 * A relationship declared by an annotated field or getter.
 */
public interface JamRelationAttributeBase extends JamAttributeBase, RelationAttributeBase {
}
