/*
 * Wraps a language ID string so it can be resolved to a registered Language when needed. Equality,
 * hashing and toString depend only on that ID, and XML is a shared instance for the "XML" ID.
 */
package com.intellij.sql.injection;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSuggestedInjection {
  public static final SqlSuggestedInjection XML = new SqlSuggestedInjection("XML");

  public final String languageId;

  public SqlSuggestedInjection(@NotNull String languageId) {
    this.languageId = languageId;
  }

  @Nullable
  public Language find() {
    // Returns null when no language with this ID is registered.
    return Language.findLanguageByID(languageId);
  }

  @Override
  public String toString() {
    return "inj:" + languageId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    return languageId.equals(((SqlSuggestedInjection)o).languageId);
  }

  @Override
  public int hashCode() {
    return languageId.hashCode();
  }
}
