package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentTransientAttribute;

/**
 * An attribute that is not stored.
 */
public interface Transient extends AttributeBase, PersistentTransientAttribute {
}
