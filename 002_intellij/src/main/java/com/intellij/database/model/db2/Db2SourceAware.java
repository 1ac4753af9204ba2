/*
 * Adds no members; Db2Routine gets BasicSourceAware through this interface.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicSourceAware;

public interface Db2SourceAware extends BasicSourceAware {
}
