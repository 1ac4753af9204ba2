/*
 * Combines the SQLite source-aware view with the basic modifiable source-aware contract.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModSourceAware;

public interface SqliteModSourceAware extends SqliteSourceAware, BasicModSourceAware {
}
