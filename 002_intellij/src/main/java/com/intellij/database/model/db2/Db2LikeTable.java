/*
 * Defaults for table-like DB2 elements: no comment, and not a system object unless an implementer
 * overrides either method.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.Nullable;

public interface Db2LikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {
    @Override
    default @Nullable String getComment() {
        return null;
    }

    @Override
    default boolean isSystem() {
        return false;
    }
}
