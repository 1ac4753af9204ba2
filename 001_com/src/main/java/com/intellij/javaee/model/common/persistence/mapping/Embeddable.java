package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEmbeddable;

/**
 * An embeddable class: stored as part of the entities that embed it.
 */
public interface Embeddable extends PersistentObject, PersistentEmbeddable {
}
