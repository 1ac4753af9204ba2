/*
 * Defaults for column-like DB2 elements: kind COLUMN, position 0, no comment and the NO_DATA_TYPE
 * placeholder, so implementers override only what they know.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2LikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {
    @Override
    default short getPosition() {
        return 0;
    }

    @Override
    default @NotNull ObjectKind getKind() {
        return ObjectKind.COLUMN;
    }

    @Override
    default @Nullable String getComment() {
        return null;
    }

    @Override
    default @NotNull DataType getDataType() {
        return ModelConsts.NO_DATA_TYPE;
    }

    /**
     * Returning false means the column reports that it allows nulls unless an implementer
     * overrides this.
     */
    @Override
    default boolean isNotNull() {
        return false;
    }
}
