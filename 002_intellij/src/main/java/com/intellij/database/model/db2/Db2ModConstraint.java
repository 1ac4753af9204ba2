/*
 * Adds comment and column-name setters to the DB2 constraint model; the varargs setColNames only
 * wraps its array with Arrays.asList and hands it to the list overload that implementers supply.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2ModConstraint extends Db2Constraint, BasicModConstraint, BasicModNamedElement {
    @Override
    void setComment(@Nullable String value);

    @Override
    void setColNames(@NotNull List<String> value);

    @Override
    default void setColNames(String... value) {
        setColNames(Arrays.asList(value));
    }
}
