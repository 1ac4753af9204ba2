package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;

/**
 * An embeddable of orm.xml.
 */
public interface Embeddable extends PersistentObjectBase, com.intellij.javaee.model.common.persistence.mapping.Embeddable {
}
