package com.intellij.jpa;

import com.intellij.database.psi.DbColumn;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * Helpers for the references from mappings (annotations, orm.xml) to database objects.
 */
public class ORMReferencesUtil {
  /** The name a column is matched by. */
  public static final Function<DbColumn, String> COLUMN_MAPPER = column -> column.getName();

  private ORMReferencesUtil() {
  }

  /**
   * The element whose name (given by the mapper) equals the name: an exact match first, else the first match ignoring
   * case, as database identifiers often differ in case from the mapping.
   */
  @Nullable
  public static <T> T findIgnoreCase(@NotNull Collection<? extends T> elements, @Nullable String name, @NotNull Function<? super T, String> mapper) {
    if (name == null) return null;
    T ignoringCase = null;
    for (T element : elements) {
      String elementName = mapper.fun(element);
      if (name.equals(elementName)) return element;
      if (ignoringCase == null && StringUtil.equalsIgnoreCase(name, elementName)) ignoringCase = element;
    }
    return ignoringCase;
  }
}
