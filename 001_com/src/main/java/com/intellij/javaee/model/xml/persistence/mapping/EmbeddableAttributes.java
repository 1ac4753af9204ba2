package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;

/**
 * The attributes of an embeddable of orm.xml.
 */
public interface EmbeddableAttributes extends Attributes {
}
