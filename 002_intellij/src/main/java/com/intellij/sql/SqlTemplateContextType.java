/*
 * Defines a live template context named SQL that is active in files of the SQL file type.
 */
package com.intellij.sql;

import com.intellij.codeInsight.template.FileTypeBasedContextType;

public class SqlTemplateContextType extends FileTypeBasedContextType {
  protected SqlTemplateContextType() {
    super("SQL", "SQL", SqlFileType.INSTANCE);
  }
}
