package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;

/**
 * The primary table of an entity.
 */
public interface Table extends TableBase, com.intellij.javaee.model.common.persistence.mapping.Table {
}
