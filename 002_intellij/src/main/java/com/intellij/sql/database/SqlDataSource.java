package com.intellij.sql.database;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source whose model is read from DDL files (CREATE TABLE ... statements) instead of a
 * database.
 */
public interface SqlDataSource extends DatabaseSystem {
  /** The URLs of the DDL files (and folders) the model is read from. */
  @NotNull
  List<String> getUrls();

  @NotNull
  List<VirtualFile> getFiles();

  @NotNull
  JBIterable<SqlFile> getSqlFiles();

  /** The data source this one adds to, if any (its objects are in scope too). */
  @Nullable
  DbDataSource getParentDataSource();

  /** The SQL element that defines the object of the model. */
  @Nullable
  SqlElement fromModel(@Nullable DasObject delegate);
}
