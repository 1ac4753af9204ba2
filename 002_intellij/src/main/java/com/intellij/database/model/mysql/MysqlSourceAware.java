/*
 * Marker interface that adds no members to BasicSourceAware; MysqlRoutine extends it.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicSourceAware;

public interface MysqlSourceAware extends BasicSourceAware {
}
