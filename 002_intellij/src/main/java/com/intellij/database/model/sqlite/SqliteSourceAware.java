/*
 * Marks SQLite model elements as source-aware, adding no members.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicSourceAware;

public interface SqliteSourceAware extends BasicSourceAware {
}
