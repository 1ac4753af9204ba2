/*
 * Fetches Sybase view, routine and trigger source text by running sp_helptext through one prepared
 * statement reused for every object. For each object it binds a schema-qualified name and an
 * optional procedure number. It then moves past any leading result set that has no text column and
 * joins the text rows into one string. That string, or null, or the SQL error is handed to the
 * consumer. getCurrentDb takes its answer from the connection's current search path entry.
 */
package com.intellij.database.vendors.sybase;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.SybaseDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.sybase.SybaseProcedure;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PairConsumer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SybaseDefinitionProvider extends DefinitionProviderImpl.Tsql {
  public static final SybaseDefinitionProvider INSTANCE = new SybaseDefinitionProvider();

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.VIEW || kind == ObjectKind.ROUTINE || kind == ObjectKind.TRIGGER;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnection connection,
                              @NotNull PairConsumer<DasObject, Object> consumer)
    throws Exception {
    DatabaseDialect dialect = GenericDialect.INSTANCE;
    // The statement and builder are shared by all objects; the outer finally closes the statement
    // even when a non-SQL error escapes.
    PreparedStatement statement = connection.prepareStatement("exec sp_helptext ?, ?");
    StringBuilder builder = new StringBuilder();
    try {
      for (DasObject obj : objects) {
        DasObject parent = obj.getDbParent();
        // A routine whose parent is a package is a member of a procedure group, so sp_helptext is
        // given the group's name plus the member's number.
        boolean procGroup = DasUtil.getKind(parent) == ObjectKind.PACKAGE;
        String objName = procGroup ? DasUtil.getName(parent) : obj.getName();
        String name = dialect.quoteIdentifier(DasUtil.getSchema(obj), true, false) + '.' +
                      dialect.quoteIdentifier(objName, true, false);
        Integer procNum = procGroup ? getProcNum(obj) : null;
        statement.setString(1, name);
        // Objects outside a group, or without a usable number, get SQL NULL as the second
        // argument.
        if (procNum == null) statement.setNull(2, Types.INTEGER);
        else statement.setInt(2, procNum);
        ResultSet rs = null;
        try {
          boolean ok = true;
          rs = statement.executeQuery();
          // skip leading result sets until the one holding the source text
          if (!"text".equalsIgnoreCase(rs.getMetaData().getColumnLabel(1))) {
            ok = statement.getMoreResults();
            // A false result with an update count other than -1 means an update count came first,
            // so one more advance is needed to reach the text rows.
            if (!ok && statement.getUpdateCount() != -1) ok = statement.getMoreResults();
            rs = statement.getResultSet();
          }
          // The builder is reset so text from the previous object does not carry over.
          builder.setLength(0);
          if (ok) {
            for (; rs.next(); ) {
              builder.append(rs.getString(1));
            }
          }
          // When no text rows were read the empty string is turned into null.
          consumer.consume(obj, StringUtil.nullize(builder.toString()));
        }
        catch (SQLException e) {
          consumer.consume(obj, e);
        }
        finally {
          JdbcUtil.closeResultSetSafe(rs);
        }
      }
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  @Override
  protected @Nullable String getCurrentDb(@NotNull DatabaseConnection connection) throws SQLException {
    SybaseDialect dialect = SybaseDialect.INSTANCE;
    // Yields null when the loaded search path has no current entry.
    ObjectPath current = SearchPath.getCurrent(dialect.tryToLoadSearchPath(connection.getConnectionPoint().getDataSource(), connection));
    return current == null ? null : current.getName();
  }

  /**
   * Uses the procedure's position, or else parses the name with -1 as the fallback: name 3 gives
   * 3, name x gives -1 and so null, and position 0 is sent as 1.
   */
  private static Integer getProcNum(DasObject obj) {
    int res = obj instanceof SybaseProcedure ? (int)((SybaseProcedure)obj).getPosition() : StringUtil.parseInt(obj.getName(), -1);
    return res == -1 ? null : res == 0 ? 1 : res;
  }
}
