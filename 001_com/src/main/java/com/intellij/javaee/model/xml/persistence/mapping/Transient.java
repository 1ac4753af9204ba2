package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;

/**
 * A transient attribute.
 */
public interface Transient extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Transient {
}
