package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModSourceAware;

/**
 * Adds a setter for the encrypted flag to a source-aware SQL Server object.
 */
public interface MsModSourceAware extends MsSourceAware, BasicModSourceAware {
    void setEncrypted(boolean encrypted);
}
