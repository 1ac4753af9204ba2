package com.intellij.sql.util;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.MultiRef;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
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
      // Placeholders with no value, and those not in allowed, stay in the name as written.
      // Replacement follows the order of allowed: "#table_#ref_table_fk" becomes
      // "orders_#ref_table_fk" and then "orders_customers_fk".
      if (value != null) result = result.replace(placeholder.text, value);
    }
    return result;
  }

  /** The name the template gives for a key, index or foreign key of a table. */
  @NotNull
  public String getName(@NotNull DasObject object) {
    Map<Placeholder, String> values = new HashMap<>();
    DasTable table = object instanceof DasTableChild ? ((DasTableChild)object).getTable() : null;
    // An object outside a table gets an empty table name, so "#table" is removed instead of being
    // left in the name.
    values.put(Placeholder.TABLE, table == null ? "" : table.getName());
    MultiRef<?> columns = object instanceof DasConstraint ? ((DasConstraint)object).getColumnsRef()
                          : object instanceof DasIndex ? ((DasIndex)object).getColumnsRef() : null;
    // Column names are joined with "_": the columns id and date give "id_date"; no columns give an
    // empty string.
    values.put(Placeholder.COLUMNS, columns == null ? "" : StringUtil.join(columns.names(), "_"));
    // Only foreign keys fill the referenced placeholders; for other objects "#ref_table" and
    // "#ref_columns" stay in the name.
    if (object instanceof DasForeignKey) {
      DasForeignKey foreignKey = (DasForeignKey)object;
      values.put(Placeholder.REF_TABLE, StringUtil.notNullize(foreignKey.getRefTableName()));
      values.put(Placeholder.REF_COLUMNS, StringUtil.join(foreignKey.getRefColumns().names(), "_"));
    }
    if (object instanceof DasIndex) {
      // "u" or empty, so "#uniqueindex" reads "uindex" for a unique index and "index" otherwise.
      values.put(Placeholder.UNIQUE, ((DasIndex)object).isUnique() ? "u" : "");
    }
    return apply(template, allowed, values);
  }

  /** The name the template gives for the sample values of the placeholders. */
  @NotNull
  public static String example(@NotNull String template, @NotNull Placeholder[] allowed) {
    String result = template;
    for (Placeholder placeholder : allowed) {
      // Every allowed placeholder gets its sample, even one the template doesn't use, so the
      // result never keeps an allowed placeholder.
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
      // With the samples this gives "orders_pk".
      super("#table_pk", Placeholder.TABLE, Placeholder.COLUMNS);
    }

    /** The template text set in the code style settings. */
    public PrimaryKeyNameTemplate(@NotNull SqlCodeStyleSettings settings) {
      super(settings.PRIMARY_KEY_NAME_TEMPLATE, Placeholder.TABLE, Placeholder.COLUMNS);
    }
  }

  public static class ForeignKeyNameTemplate extends NameTemplate {
    public ForeignKeyNameTemplate() {
      super("#table_#ref_table_fk", Placeholder.TABLE, Placeholder.COLUMNS, Placeholder.REF_TABLE, Placeholder.REF_COLUMNS);
    }

    /** The template text set in the code style settings. */
    public ForeignKeyNameTemplate(@NotNull SqlCodeStyleSettings settings) {
      super(settings.FOREIGN_KEY_NAME_TEMPLATE, Placeholder.TABLE, Placeholder.COLUMNS, Placeholder.REF_TABLE, Placeholder.REF_COLUMNS);
    }
  }

  public static class IndexNameTemplate extends NameTemplate {
    public IndexNameTemplate() {
      // With the samples this gives "orders_id_date_uindex"; a non-unique index would end in
      // "_index".
      super("#table_#columns_#uniqueindex", Placeholder.TABLE, Placeholder.COLUMNS, Placeholder.UNIQUE);
    }

    /** The template text set in the code style settings. */
    public IndexNameTemplate(@NotNull SqlCodeStyleSettings settings) {
      super(settings.INDEX_NAME_TEMPLATE, Placeholder.TABLE, Placeholder.COLUMNS, Placeholder.UNIQUE);
    }
  }
}
