package com.intellij.database.model.properties;

/**
 * The kind of SQL Server instance: a stand-alone server or an Azure SQL database.
 */
public enum MsServerType {
  /**
   * UNKNOWN stands for an instance whose kind is not known.
   */
  UNKNOWN, STANDALONE, AZURE
}
