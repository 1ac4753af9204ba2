package com.intellij.sql.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A SQL file (or fragment). It is a database model too: the objects its DDL statements define.
 */
public interface SqlFile extends PsiFile, SqlElement, DasModel {
  /**
   * Redeclared non-null, replacing SqlElement's default that returns null.
   */
  @NotNull
  @Override
  String getName();

  /** The dialect the file is lexed and parsed with. */
  @NotNull
  SqlLanguageDialect getSqlLanguage();

  /** The statements and definitions that make up the file's model, in file order. */
  @NotNull
  List<SqlElement> getDdl();

  /** A property of the text at the offset (see {@link SqlFileAttributes}). */
  @Nullable
  <T> T getAttributeAt(@NotNull Key<T> attr, int offset);

  /**
   * Never null; each file provides its own resolve cache.
   */
  @NotNull
  SqlResolveCache getResolveCache();

  /** The object of the file's model the definition lives in. */
  @Nullable
  DasObject findDbParent(SqlDefinition definition);
}
