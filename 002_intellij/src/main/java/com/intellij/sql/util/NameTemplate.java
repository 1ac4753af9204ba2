package com.intellij.sql.util;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * A template for the names of generated keys and indexes, with placeholders such as
 * {@code #table} that are replaced by the parts of the object (table name, column names...).
 */
public class NameTemplate {
  /** The default template text. */
  @NotNull
  public final String template;
  /** The placeholders the template may contain. */
  @NotNull
  public final Placeholder[] allowed;

  public NameTemplate(@NonNls @NotNull String template, @NotNull Placeholder... allowed) {
    this.template = template;
    this.allowed = allowed;
  }

  /** The name the template gives for the values. */
  @NotNull
  public static String apply(@NotNull String template, @NotNull Placeholder[] allowed, @NotNull Map<Placeholder, String> values) {
    String result = template;
    for (Placeholder placeholder : allowed) {
      String value = values.get(placeholder);
      if (value != null) result = result.replace(placeholder.text, value);
    }
    return result;
  }

  /** The name the template gives for the sample values of the placeholders. */
  @NotNull
  public static String example(@NotNull String template, @NotNull Placeholder[] allowed) {
    String result = template;
    for (Placeholder placeholder : allowed) {
      result = result.replace(placeholder.text, placeholder.example);
    }
    return result;
  }

  /** A placeholder: its text in the template, what it stands for and a sample value. */
  public static class Placeholder {
    public static final Placeholder TABLE = new Placeholder("#table", "table name", "orders");
    public static final Placeholder COLUMNS = new Placeholder("#columns", "column names, separated by '_'", "id_date");
    public static final Placeholder REF_TABLE = new Placeholder("#ref_table", "referenced table name", "customers");
    public static final Placeholder REF_COLUMNS = new Placeholder("#ref_columns", "referenced column names, separated by '_'", "id");
    public static final Placeholder UNIQUE = new Placeholder("#unique", "'u' for a unique index, empty otherwise", "u");

    @NotNull public final String text;
    @NotNull public final String desc;
    @NotNull public final String example;

    public Placeholder(@NonNls @NotNull String text, @NotNull String desc, @NonNls @NotNull String example) {
      this.text = text;
      this.desc = desc;
      this.example = example;
    }
  }

  public static class PrimaryKeyNameTemplate extends NameTemplate {
    public PrimaryKeyNameTemplate() {
      super("#table_pk", Placeholder.TABLE, Placeholder.COLUMNS);
    }
  }

  public static class ForeignKeyNameTemplate extends NameTemplate {
    public ForeignKeyNameTemplate() {
      super("#table_#ref_table_fk", Placeholder.TABLE, Placeholder.COLUMNS, Placeholder.REF_TABLE, Placeholder.REF_COLUMNS);
    }
  }

  public static class IndexNameTemplate extends NameTemplate {
    public IndexNameTemplate() {
      super("#table_#columns_#uindex", Placeholder.TABLE, Placeholder.COLUMNS, Placeholder.UNIQUE);
    }
  }
}
