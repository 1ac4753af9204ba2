/*
 * Joins MySQL source awareness with the basic modifiable source contract; adds nothing.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModSourceAware;

public interface MysqlModSourceAware extends MysqlSourceAware, BasicModSourceAware {
}
