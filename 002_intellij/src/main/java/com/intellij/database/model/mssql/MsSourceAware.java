/*
 * Adds an encrypted flag to source-aware elements, false by default.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicSourceAware;

public interface MsSourceAware extends BasicSourceAware {
  default boolean isEncrypted() {
    return false;
  }
}
