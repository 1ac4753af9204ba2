package com.intellij.sql;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.sql.psi.SqlLanguage;

import javax.swing.Icon;

import icons.DatabaseIcons;
import org.jetbrains.annotations.NotNull;

/**
 * The file type of SQL files; the dialect of each file is chosen separately (per-file mappings).
 */
public class SqlFileType extends LanguageFileType {
  /**
   * The single shared instance; the constructor is private, so every registration has to use this
   * one.
   */
  public static final SqlFileType INSTANCE = new SqlFileType();

  private SqlFileType() {
    super(SqlLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    // getName is the file type's identifier in IntelliJ, so it has to stay stable; the description
    // happens to use the same text.
    return "SQL";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "SQL";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "sql";
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Sql;
  }
}
