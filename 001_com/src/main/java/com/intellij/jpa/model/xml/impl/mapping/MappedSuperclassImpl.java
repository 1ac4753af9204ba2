package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;

/**
 * A mapped superclass of orm.xml.
 */
public abstract class MappedSuperclassImpl extends EntityBaseImpl implements MappedSuperclass {
}
