/*
 * Fetches the stored view text for Derby views by joining the system views, tables and schemas
 * catalogs on a name and schema pair. isSupported limits the provider to views, and fetchSources
 * binds each object's name and schema into one shared prepared statement and reports each outcome
 * to the consumer.
 */
package com.intellij.database.vendors.derby;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.util.PairConsumer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class DerbyDefinitionProvider extends DefinitionProviderImpl {
  public static final DerbyDefinitionProvider INSTANCE = new DerbyDefinitionProvider();

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.VIEW;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects, @NotNull DatabaseConnection connection, @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    // The statement is prepared once before the loop and closed by try-with-resources, while its
    // parameters are rebound for every object.
    try (PreparedStatement stmt = connection.prepareStatement("SELECT v.VIEWDEFINITION FROM sys.SYSVIEWS v " +
                                                              "JOIN sys.SYSTABLES t ON v.TABLEID = t.TABLEID " +
                                                              "JOIN sys.SYSSCHEMAS s ON s.SCHEMAID = t.SCHEMAID " +
                                                              "WHERE t.TABLENAME = ? AND s.SCHEMANAME = ?")) {
      for (DasObject o : objects) {
        stmt.setString(1, o.getName());
        stmt.setString(2, DasUtil.getSchema(o));
        try (ResultSet rs = stmt.executeQuery()) {
          // Only the first column of the first matching row is read, and when nothing matches the
          // consumer gets null instead of text.
          consumer.consume(o, rs.next() ? rs.getString(1) : null);
        }
        catch (SQLException ex) {
          // A query failure becomes the value for that object, and the loop goes on with the next
          // one; an exception from the setString calls above is not caught here and ends the whole
          // loop.
          consumer.consume(o, ex);
        }
      }
    }
  }
}
