package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModSourceAware;

/**
 * Defines source aware elements of modifiable DDL model of {@code Db2} database.
 *
 * @see com.intellij.database.model.db2.Db2SourceAware
 */
public interface Db2ModSourceAware extends Db2SourceAware, BasicModSourceAware {
}
