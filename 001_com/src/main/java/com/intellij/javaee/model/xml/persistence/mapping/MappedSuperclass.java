package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;

/**
 * A mapped superclass of orm.xml.
 */
public interface MappedSuperclass extends EntityBase, com.intellij.javaee.model.common.persistence.mapping.MappedSuperclass {
}
