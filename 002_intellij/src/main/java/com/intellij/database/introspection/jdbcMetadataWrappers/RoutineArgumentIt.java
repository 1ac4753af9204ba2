/*
 * Turns the rows of a JDBC procedure-column or function-column result set into RoutineArgument
 * values for one schema, and Grouping gathers those arguments under their owning Routine by
 * specific name. calcValue reads each row and drops rows of other schemas or with names
 * fixProcedureName rejects. It then uses state carried over from earlier rows to decide where one
 * routine's arguments end and the next routine's begin: the last original and specific name, the
 * positions already seen, the row count and the cached kind. Because that state lives across
 * calls, rows must be read in result-set order, and overloads can be told apart when their rows
 * arrive next to each other.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt.GroupingItImpl;
import com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt.ResultSetClosableIt;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper.Routine;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper.RoutineArgument;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.introspection.jdbcMetadataWrappers.MetaDataUtil.SpecNamer;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.properties.JdbcParameterType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import gnu.trove.TIntHashSet;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class RoutineArgumentIt extends ResultSetClosableIt<RoutineArgument> {
  private final DatabaseFamilyId myFamilyId;
  private final boolean myCatIsPkg;
  private final Schema mySchema;
  @NotNull
  private final Function<Routine, DasRoutine.Kind> myKindProvider;
  private final boolean myProc;
  private final SpecNamer myNamer = new SpecNamer();
  /**
   * Positions already given out in the current group; a repeat of a driver-supplied position is
   * taken as the start of another overload, and the set is cleared whenever a new group starts.
   */
  private final TIntHashSet myPositions = new TIntHashSet();
  private String myLastOrigName;
  private String myLastSpecName;
  /**
   * Number of arguments emitted so far for the current group; skipped rows are not counted, and on
   * MySQL zero marks the return value.
   */
  private int myNum = 0;
  /**
   * Kind of the current group's routine, fetched from myKindProvider once when the group starts
   * and copied to each of its arguments.
   */
  private DasRoutine.Kind myKind = DasRoutine.Kind.NONE;

  public RoutineArgumentIt(@NotNull ResultSet rs,
                           @NotNull DatabaseFamilyId familyId,
                           @NotNull Schema schema,
                           boolean catIsPkg,
                           @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
                           boolean proc) throws SQLException {
    super(rs);
    myFamilyId = familyId;
    myCatIsPkg = catIsPkg;
    mySchema = schema;
    myKindProvider = kindProvider;
    myProc = proc;
  }

  @NotNull
  @Override
  protected RoutineArgument createStorage() {
    // Routine in the iterated schema with no package and an empty name; calcValue sets its pkg,
    // name, number, specificName and kind for each row.
    return new RoutineArgument(new Routine(mySchema, null, ""));
  }

  @Override
  protected RoutineArgument calcValue() throws SQLException {
    RoutineArgument res = getStorageToFill();
    try {
      String cat = getCatalog();
      // With catIsPkg the catalog column carries the package name; an empty catalog becomes null
      // so it does not count as a package.
      res.routine.pkg = myCatIsPkg ? StringUtil.nullize(cat) : null;

      String schema = getSchema();
      // A null schema from the driver was already replaced by the iterated one in getSchema, so it
      // matches; other schemas are compared case-insensitively.
      if (!StringUtil.equalsIgnoreCase(mySchema.schema, schema)) {
        return skip();
      }

      String origName = getRoutineName();
      Pair<String,Short> curName = GenericIntrospectorLegacyModelUtils.fixProcedureName(mySchema.schema, myFamilyId, origName);
      // fixProcedureName returns the cleaned name plus a number, or null for a name it rejects,
      // and such rows are dropped.
      if (curName == null) {
        return skip();
      }
      res.routine.name = curName.first;
      res.routine.number = curName.second;

      String curSpec = getSpecificRoutineName();

      res.routine.specificName = myNamer.getSpecName(curSpec, res.routine.name, res.routine.pkg);
      // avoid merging of separate function/procedures with the same name and different args
      int pos = getPosition();
      // Another specific name is requested when this row's specific name equals the previous one
      // but either the row repeats a known position or the original routine name changed; e.g. two
      // overloads of f sharing a specific name with rows at positions 1, 2, 1: the second 1 is
      // found in myPositions and starts a fresh group.
      if ((pos != -1 && myPositions.contains(pos) || !Comparing.equal(origName, myLastOrigName)) && Comparing.equal(myLastSpecName, res.routine.specificName)) {
        myNamer.finish(curSpec, res.routine.name, res.routine.pkg);

        res.routine.specificName = myNamer.getSpecName(curSpec, res.routine.name, res.routine.pkg);
        myPositions.clear();
      }

      // resplit
      if (!Comparing.equal(myLastSpecName, res.routine.specificName)) {
        myNum = 0;
        myLastSpecName = res.routine.specificName;
        myLastOrigName = origName;
        myKind = myKindProvider.fun(res.routine);
        myPositions.clear();
      }
      res.routine.kind = myKind;

      res.name = getColumnName();
      res.type = getDataType();
      res.typeName = getTypeName();
      int precision = getPrecision();
      int length = getLength();
      res.scale = getScale();
      int charOctetLength = getCharOctetLength();
      res.nullable = isNullable();
      res.def = getColumnDef();
      JdbcParameterType columnType = getColumnType();
      res.position = pos;
      // A missing position (-1) is stored as 0 and then bumped past taken slots, so positions stay
      // unique inside a group: with 0 and 1 taken, a -1 row gets 2.
      if (res.position == -1) res.position = 0;
      while (myPositions.contains(res.position)) res.position++;
      myPositions.add(res.position);
      // Takes the larger of char-octet length and precision, falling back to LENGTH only when both
      // are zero or negative: octet 0 and precision 10 give 10; both 0 with LENGTH 20 give 20.
      res.length = charOctetLength <= 0 && precision <= 0 ? length : Math.max(charOctetLength, precision);

      boolean retParam = false;
      // detect the return value parameter of a function
      if (res.routine.kind == DasRoutine.Kind.FUNCTION && (pos == 0 ||
                                                          pos == -1 && "returnValue".equals(res.name) ||
                                                          pos == -1 && "@RETURN_VALUE".equals(res.name) ||
                                                          myFamilyId.isMysql() && myNum == 0)) {
        // A function's result is recognised by position 0, by an unpositioned row named
        // returnValue or @RETURN_VALUE, or on MySQL by being the group's first emitted row.
        retParam = true;
      }
      else if (res.routine.kind != DasRoutine.Kind.FUNCTION && pos == 0 && "RETURN_VALUE".equals(res.name)) {
        // For non-functions a position-0 RETURN_VALUE row is dropped instead of becoming an
        // argument.
        return skip();
      }

      if (retParam) {
        res.direction = DasArgument.Direction.RETURN;
      }
      else {
        // Otherwise the direction comes from COLUMN_TYPE, decoded in getColumnType with the
        // procedure or function code table.
        res.direction = asDirection(columnType);
      }

      MetaDataUtil.adjustLengthAndScale(myFamilyId, res);
      // Counted only after all checks pass, so skipped rows never shift the MySQL first-row test.
      myNum++;
      return res;
    }
    catch (SQLException e) {
      // A failing column read is reported under the routine's qualified name and only this row is
      // dropped.
      onError(res, e);
      return skip();
    }
  }

  private JdbcParameterType getColumnType() throws SQLException {
    // Each read passes the column label with an index; CHAR_OCTET_LENGTH and ORDINAL_POSITION use
    // different indexes for procedure and function rows.
    short type = myRs.getShort("COLUMN_TYPE", 5);
    return myProc ? JdbcParameterType.findByID(type) : JdbcParameterType.findByFuncID(type);
  }

  private String getColumnDef() throws SQLException {
    // Function column rows yield no default, so null is returned for them.
    return myProc ? myRs.getString("COLUMN_DEF", 14) : null;
  }

  private boolean isNullable() throws SQLException {
    return myRs.getInt("NULLABLE", 12, DatabaseMetaData.columnNoNulls) != DatabaseMetaData.columnNoNulls;
  }

  private int getCharOctetLength() throws SQLException {
    return myRs.getInt("CHAR_OCTET_LENGTH", myProc ? 17 : 14, 0);
  }

  private int getScale() throws SQLException {
    return myRs.getInt("SCALE", 10, 0);
  }

  private int getLength() throws SQLException {
    return myRs.getInt("LENGTH", 9, 0);
  }

  private int getPrecision() throws SQLException {
    return myRs.getInt("PRECISION", 8, 0);
  }

  private String getTypeName() throws SQLException {
    return myRs.getString("TYPE_NAME", 7);
  }

  private int getDataType() throws SQLException {
    return myRs.getInt("DATA_TYPE", 6, 0);
  }

  private String getColumnName() throws SQLException {
    return myRs.getString("COLUMN_NAME", 4);
  }

  private int getPosition() throws SQLException {
    // -1 stands for an unknown position, which calcValue checks for.
    return myRs.getInt("ORDINAL_POSITION", myProc ? 18 : 15, -1);
  }

  private String getSpecificRoutineName() throws SQLException {
    return myRs.getString("SPECIFIC_NAME", 20);
  }

  private String getRoutineName() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_NAME" : "FUNCTION_NAME", 3);
  }

  @NotNull
  private String getSchema() throws SQLException {
    // A null schema falls back to the iterated schema, so such rows pass the schema check.
    return StringUtil.notNullize(myRs.getString(myProc ? "PROCEDURE_SCHEM" : "FUNCTION_SCHEM", 2), mySchema.schema);
  }

  private String getCatalog() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_CAT" : "FUNCTION_CAT", 1);
  }

  private static DasArgument.Direction asDirection(JdbcParameterType type) {
    if (type == JdbcParameterType.IN) {
      return DasArgument.Direction.IN;
    }
    else if (type == JdbcParameterType.INOUT) {
      return DasArgument.Direction.INOUT;
    }
    else if (type == JdbcParameterType.OUT) {
      return DasArgument.Direction.OUT;
    }
    else if (type == JdbcParameterType.RESULT) {
      return DasArgument.Direction.RESULT;
    }
    else if (type == JdbcParameterType.RETURN) {
      return DasArgument.Direction.RETURN;
    }

    // Null or unrecognised types end up as IN.
    return DasArgument.Direction.IN;
  }

  @Override
  public void onError(RoutineArgument cur, SQLException e) {
    // Without a current row the error gets no title.
    String title = cur == null ? null : MetaDataUtil.qName(cur.routine.schema.database, cur.routine.schema.schema, cur.routine.name);
    addError(title, e);
  }

  /**
   * Groups arguments whose specific name equals that of the group's first argument, exposing that
   * argument's Routine as the group item.
   */
  public static class Grouping extends GroupingItImpl<Routine, RoutineArgument, RoutineArgument> {
    protected Grouping(@NotNull ClosableIt<RoutineArgument> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<RoutineArgument> createGroupIt(ClosableIt<RoutineArgument> it) {
      // Captured once from the item that is current when the group is created; every later item is
      // compared against this value.
      final String specificName = it.current().routine.specificName;
      return new GroupIt<RoutineArgument>(it) {
        @Override
        protected boolean isInGroup(RoutineArgument item) {
          return Comparing.equal(specificName, item.routine.specificName);
        }
      };
    }

    @Override
    protected Routine getItem(ClosableIt<RoutineArgument> it) {
      return it.current().routine;
    }
  }
}
