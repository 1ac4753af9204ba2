/*
 * Turns the rows of a JDBC procedures or functions result set into Routine values for one schema.
 * calcValue skips rows of other schemas and rows whose name fixProcedureName rejects or leaves
 * empty. It takes the package from the catalog when catIsPkg is set, gives each row a specific
 * name through a SpecNamer kept across rows, and sets the routine kind. A failing read is reported
 * and that row is dropped.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt.ResultSetClosableIt;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper.Routine;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.introspection.jdbcMetadataWrappers.MetaDataUtil.SpecNamer;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.properties.JdbcProcedureType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoutineIt extends ResultSetClosableIt<Routine> {
  private final DatabaseFamilyId myFamilyId;
  private final Schema mySchema;
  private final boolean myCatIsPkg;
  private final boolean myProc;
  /**
   * Kept across rows; for each row the specific name is requested and then finished before the
   * next row is read.
   */
  private final SpecNamer namer = new SpecNamer();

  public RoutineIt(@NotNull ResultSet rs, @NotNull DatabaseFamilyId familyId, @NotNull Schema schema, boolean catIsPkg, boolean proc)
    throws SQLException {
    super(rs);
    myFamilyId = familyId;
    mySchema = schema;
    myCatIsPkg = catIsPkg;
    myProc = proc;
  }

  @NotNull
  @Override
  protected Routine createStorage() {
    return new Routine(mySchema, "", "");
  }

  @Override
  protected Routine calcValue() throws SQLException {
    Routine res = getStorageToFill();
    try {
      String cat = getCatalog();
      String database = !myCatIsPkg ? StringUtil.nullize(cat) : null;
      res.pkg = myCatIsPkg ? StringUtil.nullize(cat) : null;
      if (!StringUtil.equalsIgnoreCase(mySchema.schema, getSchema())) {
        return skip();
      }

      String origName = getName();
      Pair<String, Short> name = GenericIntrospectorLegacyModelUtils.fixProcedureName(mySchema.schema, myFamilyId, origName);

      // Unlike argument rows, a name that fixes to empty is dropped as well.
      if (name == null || StringUtil.isEmpty(name.first)) {
        return skip();
      }
      res.name = name.first;
      res.number = name.second;

      String spec = getSpecificName();
      res.specificName = namer.getSpecName(spec, res.name, res.pkg);
      // Finished at once, since one routine row stands for a whole routine rather than one of
      // several argument rows.
      namer.finish(spec, res.name, res.pkg);

      res.comment = getRemarks();
      if (myProc) {
        // Procedure rows map PROCEDURE_TYPE to a kind, and Sybase rows are forced to PROCEDURE
        // whatever they report; function rows are always FUNCTION.
        res.kind = getType();
        if (myFamilyId.isSybase()) {
          res.kind = DasRoutine.Kind.PROCEDURE;
        }
      }
      else {
        res.kind = DasRoutine.Kind.FUNCTION;
      }
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  private DasRoutine.Kind getType() throws SQLException {
    // PROCEDURE_TYPE is read as a short and decoded through JdbcProcedureType.
    return JdbcProcedureType.findByID(myRs.getShort("PROCEDURE_TYPE", 8)).getKind();
  }

  private String getRemarks() throws SQLException {
    // REMARKS and SPECIFIC_NAME sit at different indexes in procedure rows and function rows,
    // chosen by myProc.
    return myRs.getString("REMARKS", myProc ? 7 : 4);
  }

  private String getSpecificName() throws SQLException {
    return myRs.getString("SPECIFIC_NAME", myProc ? 9 : 6);
  }

  private String getName() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_NAME" : "FUNCTION_NAME", 3);
  }

  @NotNull
  private String getSchema() throws SQLException {
    // A null schema falls back to the iterated schema, so such rows pass the schema check.
    return StringUtil.notNullize(myRs.getString(myProc ? "PROCEDURE_SCHEM" : "FUNCTION_SCHEM", 2), mySchema.schema);
  }

  @Nullable
  private String getCatalog() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_CAT" : "FUNCTION_CAT", 1);
  }

  @Override
  public void onError(Routine cur, SQLException e) {
    // The title qualifies the routine name with the schema's database and schema; it is null when
    // there is no row.
    String title = cur == null ? null : MetaDataUtil.qName(cur.schema.database, cur.schema.schema, cur.name);
    addError(title, e);
  }
}
