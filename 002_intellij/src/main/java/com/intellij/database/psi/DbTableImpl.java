/*
 * Wraps a model table as a database element and builds its quick documentation in two stages.
 * getDocumentation writes a header, which createDocHeaderDefault extends with Postgres inheritance
 * lines. It then writes either what appendDefinition supplies or generated DDL, and may queue
 * loadSlowDocumentationInner. That slow stage runs against a ConnectionProvider and appends the
 * raw definition, an approximate row count, other table info and a preview of the first rows. The
 * lambda captures the skipDDL flag so that both stages agree on whether a definition was already
 * shown.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dbimport.DbElementDnDTarget;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.postgres.PostgresModelFun;
import com.intellij.database.model.postgres.PostgresTable;
import com.intellij.database.run.ui.DataGridDocumentationProvider;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbTableImpl extends DbElementImpl<DasTable, DbElement> implements DbTable {
  protected DbTableImpl(DbElement parent, DasTable delegate) {
    super(parent, delegate);
    // Stores a drag-and-drop target for this table in the element's user data under
    // DND_TARGET_KEY.
    putUserData(DatabaseDataKeys.DND_TARGET_KEY, new DbElementDnDTarget.DbTableDnDTarget(this));
  }

  @Override
  public @NotNull StringBuilder getDocumentation() {
    DdlBuilder.Colored colored = createDocHeaderColored();
    StringBuilder sb = colored.cast(StringBuilder.class);
    boolean skipDDL = appendDefinition(sb);
    ObjectKind kind = getKind();
    // Synonyms and sequences get no generated DDL block, and neither does a table whose definition
    // appendDefinition already wrote.
    if (kind != ObjectKind.SYNONYM && kind != ObjectKind.SEQUENCE && !skipDDL) {
      colored.plain("<br>").plain("<!-- async-doc-cut -->").plain("<code><pre>");
      colored.comment("auto-generated definition").newLine();
      colored.element(this);
      colored.plain("</pre></code>");
    }
    // The slow stage is queued for data tables, or when no definition was shown yet and a raw one
    // is available; && binds tighter than ||, so the skipDDL check only guards the second test.
    if (DbImplUtil.isDataTable(this) || !skipDDL && DatabaseEditorHelper.isRawDefinitionAvailable(this)) {
      scheduleAsyncDocumentationUpdate(sb, (out, conn) -> loadSlowDocumentationInner(skipDDL, out, conn));
    }
    return sb;
  }

  @Override
  protected @NotNull StringBuilder createDocHeaderDefault() {
    StringBuilder sb = super.createDocHeaderDefault();
    appendAdditionalInfo(sb);
    return sb;
  }

  private void appendAdditionalInfo(@NotNull StringBuilder b) {
    DasTable delegate = getDelegate();
    if (delegate instanceof PostgresTable) {
      PostgresTable pgTable = ((PostgresTable)delegate);
      // The ancestor and successor id lists are checked first, so a model lookup and its line
      // happen only when such tables exist.
      if (!pgTable.getAncestorIds().isEmpty()) {
        List<PostgresTable> ancestors = PostgresModelFun.getAncestors(pgTable);
        appendPostgresInheritanceTables(b, ancestors, "Inherits ");
      }
      if (!pgTable.getSuccessorIds().isEmpty()) {
        Set<PostgresTable> successors = PostgresModelFun.getSuccessors(pgTable);
        appendPostgresInheritanceTables(b, successors, "Base for ");
      }
    }
  }

  private static void appendPostgresInheritanceTables(@NotNull StringBuilder b, @NotNull Collection<PostgresTable> tables, String tablesAlias) {
    b.append("<br>").append(tablesAlias).append(' ');
    // The word becomes "tables:" at two or more entries; each name after the first is preceded by
    // a comma and a space, so two ancestors read "a, b".
    b.append(tables.size() >= 2 ? "tables: " : "table: ");
    boolean first = true;
    for (PostgresTable table : tables) {
      if (first) {
        first = false;
      }
      else {
        b.append(',').append(' ');
      }
      b.append("<b><tt>")
        .append(table.getName())
        .append("</tt></b>");
    }
    b.append("<br>");
  }

  private void loadSlowDocumentationInner(boolean skipDDL, @NotNull CharOut sb, @NotNull ConnectionProvider conn) throws Exception {
    // Starts as an empty map, so a skipped or failed info load still prints a row count of 0
    // below.
    Map<String, Object> infoMap = Collections.emptyMap();
    if (DbImplUtil.isDataTable(this)) {
      // Errors while loading table info are ignored, so the definition and the preview still
      // render.
      try {
        infoMap = DbImplUtil.tryLoadTableInfo(conn, this);
      }
      catch (Exception ignore) {
      }
    }
    // Repeats the fast stage's condition, so the raw definition is appended only when no
    // definition was shown before.
    if (!skipDDL && DatabaseEditorHelper.isRawDefinitionAvailable(this)) {
      sb.append("<b>Definition:</b><br><code><pre>");
      StringBuilder out = new StringBuilder();
      DatabaseEditorHelper.loadDefinition(conn, this, out);
      sb.append(DbSqlUtil.sql2Html(getProject(), DbSqlUtil.getSqlDialect(this), out));
      sb.append("</pre></code><br>");
    }
    if (DbImplUtil.isDataTable(this)) {
      int previewRows = DatabaseSettings.getSettings().getPreviewRows();
      // The select-all query is limited to the preview row count and feeds the first-rows preview
      // below.
      DdlBuilder builder = DbImplUtil.createSelectAllQuery(this, DbImplUtil.getDatabaseDialect(this), getDataSource(), previewRows);
      String tableQuery = builder.getStatement();
      // If the info map has no "rows" entry, the line reads "~0".
      sb.append("<b>Rows:</b> ~")
        .append(ObjectUtils.notNull(infoMap.get("rows"), "0").toString())
        .append(DataGridDocumentationProvider.getCountCommand(false))
        .append("<br>");
      for (String prop : infoMap.keySet()) {
        Object obj = infoMap.get(prop);
        String s = obj == null ? null : String.valueOf(obj);
        // "rows" was already printed above; null, empty or blank values are left out.
        if (!StringUtil.isEmptyOrSpaces(s) && !"rows".equals(prop)) {
          sb.append("<b>" + prop + ":</b> " + s + "<br>");
        }
      }
      // A preview limit of zero or less turns off both the preview and the empty-table notice.
      if (previewRows > 0) {
        sb.append("<br>");
        // The length recorded before the preview lets an unchanged length afterwards show that no
        // rows were written.
        long curLength = sb.length();
        try {
          // Rows load only if acquire returns true; release sits in finally, so it also runs when
          // loading throws.
          if (conn.acquire()) {
            DbImplUtil.tryLoadFirstNRows("<b>First %d rows:</b><br>", conn.getConnection(), tableQuery, sb, previewRows);
          }
        }
        finally {
          conn.release();
        }
        // For example, a limit of 10 on a table with no rows leaves the length unchanged, so the
        // capitalized type name followed by "is empty" is printed instead.
        if (sb.length() == curLength) {
          sb.append("<b>")
            .append(StringUtil.capitalize(getTypeName()))
            .append(" is empty</b><br>");
        }
      }
    }
  }

  @Override
  public boolean isSystem() {
    return myDelegate.isSystem();
  }

  @Override
  public boolean isTemporary() {
    return myDelegate.isTemporary();
  }

  @Override
  public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
    // A DbColumn wrapper is unwrapped to its model column before the model table is asked; any
    // other column, or null, is passed unchanged.
    return myDelegate.getColumnAttrs(columnInfo instanceof DbColumn ? ((DbColumn)columnInfo).getDelegate() : columnInfo);
  }
}
