/*
 * Fetches the stored definition text of database objects (package specs and bodies, routines,
 * views) over a JDBC connection and attaches it to the model objects as source text, using a
 * dialect to build vendor-specific queries. loadSources wraps the connection once and calls
 * loadSource for each object; loadSource picks a loader by the object's kind and its parent's
 * kind. Each loader reports whether it set text, so loadSource can clear the text otherwise. A
 * failure on one object is caught, that object's text is cleared, and a single summary warning is
 * logged at the end. The nested Provider picks the dialect matching a facade's database family,
 * never the generic one.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.introspection.GenericIntrospector;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.postgres.PostgresModRoutine;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.SimpleCompositeText;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vendors.postgres.PostgresDialectHelper;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

/**
 * @noinspection UnusedDeclaration
 */
public class GenericSourceLoader implements GenericIntrospector.SourceLoader {
  private static final Logger LOG = Logger.getInstance(GenericSourceLoader.class);
  /**
   * Supplies the family id, capability flags and definition SQL used by every loader; fixed at
   * construction.
   */
  private final DatabaseDialectEx myDialect;

  public GenericSourceLoader(@NotNull DatabaseDialectEx dialect) {
    myDialect = dialect;
  }

  @Override
  public void loadSources(@NotNull Iterable<BasicModSourceAware> objects, @NotNull Connection jdbcConnection) {
    // first keeps the earliest failure and last the most recent one after it; with exactly one
    // failure last stays null. Example: three failures give first = #1, last = #3, count = 3.
    Exception first = null;
    Exception last = null;
    int count = 0;

    // Wrapped once so every object in the loop uses the same DatabaseConnection.
    final DatabaseConnection connection = DatabaseConnection.wrap(jdbcConnection);
    for (BasicModSourceAware object : objects) {
      try {
        loadSource(object, connection);
      }
      catch (Exception e) {
        // Cleared so a failed object does not keep source text from an earlier load.
        object.setSourceText(null);
        if (first == null) {
          first = e;
        }
        else {
          last = e;
        }
        count++;
      }
    }
    // Exceptions never propagate from here; they only end up in this one warning, and the "Last
    // exception" part appears only when there were two or more failures.
    if (count != 0) {
      //noinspection ThrowableResultOfMethodCallIgnored
      LOG.warn(
        "Failed to load: " + count + " sources.\n" +
        "First exception:\n" + ExceptionUtil.getUserStackTrace(first, LOG) +
        (last == null ? "" : "Last exception:\n" + ExceptionUtil.getUserStackTrace(last, LOG))
      );
    }
  }

  public void loadSource(@NotNull BasicModSourceAware object,
                         @NotNull DatabaseConnection connection) throws Exception {
    ObjectKind kind = object.getKind();
    ObjectKind parentKind = DasUtil.getKind(object.getDbParent());
    boolean wasSet = false;
    // The BODY-under-PACKAGE test must come before the plain PACKAGE test. Routines are handled
    // under a schema, and also under a package for Sybase only; packaged routines in other
    // families fall through.
    if (parentKind == ObjectKind.PACKAGE && kind == ObjectKind.BODY) {
      wasSet = loadPackage(object, connection, true);
    }
    else if (kind == ObjectKind.PACKAGE) {
      wasSet = loadPackage(object, connection, false);
    }
    else if ((parentKind == ObjectKind.SCHEMA || myDialect.getFamilyId().isSybase() && parentKind == ObjectKind.PACKAGE) &&
             kind == ObjectKind.ROUTINE) {
      wasSet = loadRoutine(object, connection);
    }
    else if (parentKind == ObjectKind.SCHEMA && kind == ObjectKind.VIEW) {
      wasSet = loadView(object, connection);
    }

    // Covers unmatched kinds as well as loaders that found nothing.
    if (!wasSet) {
      object.setSourceText(null);
    }
  }

  private boolean loadView(@NotNull BasicModSourceAware object, @NotNull DatabaseConnection connection) throws SQLException {
    if (myDialect.supportsViewDefinition() && object instanceof DasTable) {
      DatabaseFamilyId familyId = myDialect.getFamilyId();

      // The pair holds the SQL and the properties telling concatStringResults how to join the
      // returned rows.
      Pair<String, DbImplUtil.ConcatenationProps> query = myDialect.sqlViewDefinition(object);
      StringBuilder res = new StringBuilder();
      DbImplUtil.concatStringResults(connection, myDialect, 0, query.first, res, query.second);

      // An empty result means no definition was found; returning false makes loadSource clear the
      // text.
      if (res.length() == 0) return false;
      // For these families the fetched text is passed to sqlCreateView, and the resulting
      // statement replaces the buffer contents.
      if (familyId.isPostgres() || familyId.isHsqldb()) {
        DdlBuilder builder1 = DatabaseDialogsHelper.createDdlBuilder(false);
        final String fullDefinition = myDialect.sqlCreateView(builder1, (DasTable)object, res.toString(), "").getStatement();
        res.replace(0, res.length(), fullDefinition);
      }
      if (familyId.isSybase()) {
        // Sybase output ends with the GO batch separator.
        res.append("\nGO");
      }
      applySourceText(object, res, familyId.isMysql() || familyId.isH2() || familyId.isHsqldb());
      return true;
    }
    return false;
  }

  private boolean loadRoutine(@NotNull BasicModSourceAware object, @NotNull DatabaseConnection connection) throws Exception {
    if (myDialect.supportsProcedureDefinition() && object instanceof DasRoutine) {
      DatabaseFamilyId familyId = myDialect.getFamilyId();

      // Reads the definition from information_schema.routines by name and schema, both quoted with
      // PostgresDialectHelper.str, without row concatenation.
      if (familyId.isMysql()) {
        String src = DbImplUtil.concatStringResults(
          connection,
          myDialect,
          "select routine_definition from information_schema.routines where routine_name = " +
          PostgresDialectHelper.str(object.getName()) +
          "   and routine_schema = " + PostgresDialectHelper.str(DasUtil.getSchema(object)),
          0,
          DbImplUtil.ConcatenationProps.NO_CONCAT);
        if (StringUtil.isEmpty(src)) return false;
        applySourceText(object, src, false);
        return true;
      }

      if (familyId.isPostgres() && object instanceof PostgresModRoutine) {
        DatabaseMetaData md = connection.getMetaData();
        // Built from the server's major and minor version. Example: 8.2 gives hasUseful false and
        // isPre81 false, so arguments and result are rebuilt from the catalog columns; 8.4 or
        // later uses pg_get_function_arguments and pg_get_function_result.
        final Version curVersion = new Version(md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion(), 0);
        final boolean hasUseful = curVersion.isOrGreaterThan(8, 4);
        final boolean isPre81 = !curVersion.isOrGreaterThan(8, 1);

        final PostgresModRoutine routine = (PostgresModRoutine)object;
        // Limit passed to the select and join helpers: max(10, argument count) + 5. Example: 3
        // arguments give 15, 12 arguments give 17.
        final int limit = Math.max(10, routine.getArguments().size()) + 5;
        Boolean res = DbImplUtil.executeAndGetResult(
          connection,
          "select " + (hasUseful ?
                       "       pg_catalog.pg_get_function_arguments(pg_proc.oid) as arguments_def,\n" +
                       "       pg_catalog.pg_get_function_result(pg_proc.oid) as result_def,\n" :
                       "       " + PostgresDialectHelper.typeArg("tr", "rettype", "prorettype", isPre81) + ", " +
                       PostgresDialectHelper.select(limit, isPre81) +
                       "       pronargs,\n" +
                       "       proretset,\n") +
          "       prosrc,\n" +
          "       lanname\n" +
          "from pg_proc join pg_namespace nsp on nsp.oid = pronamespace left join pg_language l on l.oid = prolang\n" +
          (hasUseful ?
           "" :
           PostgresDialectHelper.joinType("tr", "prorettype", isPre81) + " " + PostgresDialectHelper.join(limit, isPre81) + "\n") +
          "where proname = " + PostgresDialectHelper.str(object.getName()) +
          " and nsp.nspname = " + PostgresDialectHelper.str(DasUtil.getSchema(object)) + "\n",
          resultSet -> {
            final ResultSet rs = resultSet;
            // No matching pg_proc row means nothing is set; only the first matching row is read.
            if (!rs.next()) return false;

            if (hasUseful) {
              routine.setArgumentsDefinition(StringUtil.nullize(rs.getString("arguments_def")));
              routine.setResultsDefinition(StringUtil.nullize(rs.getString("result_def")));
            }
            else {
              final PostgresDialectHelper.SignatureBuilder sigBuilder = new PostgresDialectHelper.SignatureBuilder(isPre81, rs);
              DdlBuilder builder = new DdlBuilder().withDialect(PostgresDialect.INSTANCE);
              routine.setArgumentsDefinition(StringUtil.nullize(sigBuilder.buildArguments(builder).getStatement()));
              // Cleared so the return clause is not appended to the argument text.
              builder.clear();
              routine.setResultsDefinition(StringUtil.nullize(sigBuilder.buildReturn(builder).getStatement()));
            }
            // This branch sets the text and language directly instead of going through
            // applySourceText.
            routine.setSourceText(new SimpleCompositeText(rs.getString("prosrc"), CompositeText.Kind.ORIGINAL_TEXT));
            routine.setLanguageName(StringUtil.nullize(rs.getString("lanname")));
            return true;
          }
        );
        // Compared with TRUE so that a null result counts the same as false.
        return res == Boolean.TRUE;
      }

      // The dialect's own loader is tried first; only an empty result falls back to the
      // sqlProcedureDefinition query.
      String source = myDialect.tryToLoadProcedureDefinition((DasRoutine)object, connection);
      if (StringUtil.isNotEmpty(source)) {
        applySourceText(object, source, familyId.isHsqldb());
        return true;
      }

      Pair<String, DbImplUtil.ConcatenationProps> query = myDialect.sqlProcedureDefinition((DasRoutine)object);

      StringBuilder res = new StringBuilder();
      // Oracle and Exasol text gets a CREATE prefix. length is recorded so that an unchanged
      // length, prefix aside, means the query returned nothing.
      if (familyId.isOracle() || familyId.isExasol()) {
        res.append("CREATE ");
      }
      int length = res.length();
      res = DbImplUtil.concatStringResults(
        connection,
        myDialect,
        query.first, 0, res,
        query.second
      );

      if (res.length() == length) return false;
      // Transact-SQL families end with GO; the others get a semicolon unless the trimmed text
      // already ends with one.
      if (familyId.isTransactSql()) {
        res.append("\nGO");
      }
      else if (!res.toString().trim().endsWith(";")) {
        res.append(";");
      }
      applySourceText(object, res, familyId.isHsqldb());
      return true;
    }
    return false;
  }

  /**
   * body selects the package-body query instead of the spec query; the result always starts with
   * CREATE, and text made of the prefix alone counts as not found.
   */
  private boolean loadPackage(@NotNull BasicModSourceAware object, @NotNull DatabaseConnection connection, boolean body) throws SQLException {
    if (!myDialect.supportsPackageDefinition()) return false;

    Pair<String, DbImplUtil.ConcatenationProps> query = body ? myDialect.sqlPackageBodyDefinition(object) : myDialect.sqlPackageDefinition(object);
    StringBuilder res = new StringBuilder("CREATE ");
    int length = res.length();
    res = DbImplUtil.concatStringResults(
      connection,
      myDialect,
      query.first, 0, res,
      query.second
    );

    if (length == res.length()) return false;
    applySourceText(object, res, false);
    return true;
  }

  private static void applySourceText(@NotNull BasicModSourceAware object, CharSequence text, boolean format) {
    if (text != null && text.length() > 0) {
      CompositeText ct = new SimpleCompositeText(
        text,
        format ? CompositeText.Kind.DECOMPILED_TEXT : CompositeText.Kind.ORIGINAL_TEXT
      );
      object.setSourceText(ct);
    }
    else {
      object.setSourceText(null);
    }
  }

  /**
   * Creates a loader for a DBFacade, or null when no specific dialect fits its database.
   */
  public static class Provider implements GenericIntrospector.SourceLoaderProvider {
    @Override
    @Nullable
    public GenericIntrospector.SourceLoader create(@NotNull DBFacade myFacade) {
      Rdbms rdbms = myFacade.rdbms();
      // Unknown databases, and families that can't be resolved or are UNKNOWN, get no loader.
      if (rdbms == UnknownDatabase.RDBMS) return null;
      final DatabaseFamilyId family = GenericIntrospectorLegacyModelUtils.findFamily(rdbms);
      if (family == null || family == DatabaseFamilyId.UNKNOWN) return null;
      // The first supported dialect with the same family wins; GenericDialect is skipped even when
      // it matches.
      for (DatabaseDialectEx dialect : DatabaseDialects.getSupportedDialects()) {
        if (dialect.getFamilyId() == family && dialect != GenericDialect.INSTANCE) {
          return new GenericSourceLoader(dialect);
        }
      }
      return null;
    }
  }
}
