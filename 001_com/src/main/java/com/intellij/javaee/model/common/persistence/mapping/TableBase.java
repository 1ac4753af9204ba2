package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.TableInfoProvider;

/**
 * A table reference: name, catalog and schema.
 */
public interface TableBase extends CommonModelElement, TableInfoProvider {
}
