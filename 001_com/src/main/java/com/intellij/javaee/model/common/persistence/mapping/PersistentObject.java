package com.intellij.javaee.model.common.persistence.mapping;

/**
 * A JPA entity, mapped superclass or embeddable, whether declared by annotations or in orm.xml.
 */
public interface PersistentObject extends com.intellij.persistence.model.PersistentObject {
}
