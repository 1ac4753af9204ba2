package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/**
 * A unique constraint over columns of a table.
 */
public interface UniqueConstraint extends CommonModelElement {
}
