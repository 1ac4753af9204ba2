/*
 * Reports Oracle compilation errors after a console request that creates or alters a type,
 * package, procedure, function or view. The request text is matched against a statement pattern,
 * and the object type and schema-qualified name are taken from it. sys.all_errors is then queried
 * over the request's own JDBC connection, and each returned row goes to the wrapped auditor as an
 * error. obtainErrors returns false only when at least one error row was found and sent; every
 * other outcome, failures included, returns true.
 */
package com.intellij.database.vendors.oracle;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.scripting.Names;
import com.intellij.database.util.Case;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class OracleCompilationErrorsObtainer extends DataAuditor.Adapter implements JdbcConsole.RawErrorsObtainer {
  /**
   * Group 1 is the operation, group 3 the object type with an optional body, group 6 the possibly
   * dotted name, and group 9 the body suffix of an alter ... compile body clause.
   */
  private static final Pattern COMPILATION_COMMAND_PATTERN = Pattern
    .compile("^\\s*(create(\\s+or\\s+replace)?|alter|drop)\\s+((type|package|procedure|function|view)(\\s+body)?)\\s+((\\w[\\w\\.]+\\.)?\\w+)(\\s+compile(\\s+body))?",
             Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  /**
   * Matches the leading line:position: prefix that the errors query puts on each message, e.g.
   * 12:5: gives 12 and 5.
   */
  private static final Pattern COMPILATION_ERROR_POSITION_PATTERN = Pattern.compile("^(\\d{1,6}):(\\d{1,6}):");

  /**
   * Rows come back in sequence order, so the first row is the first error; a null owner falls back
   * to the session user.
   */
  private static final String RETRIEVE_ERRORS_QUERY =
    "select line||':'||position||':'||text as message \n" +
    "from sys.all_errors                              \n" +
    "where owner = nvl(?, user)                       \n" +
    "  and type = upper(?)                            \n" +
    "  and name = ?                                   \n" +
    "order by sequence                                \n";
  private final DataAuditor mySink;

  public OracleCompilationErrorsObtainer(@NotNull DataAuditor sink) {
    mySink = sink;
  }

  @Override
  public void requestFinished(@NotNull DataRequest.Context context) {
    String query = context.getQuery();
    if (StringUtil.isNotEmpty(query)) {
      obtainErrors(context, query);
    }
  }

  @Override
  public boolean obtainErrors(@NotNull DataRequest.Context context, @NotNull String queryText) {
    DatabaseConnection connection = OracleConsoleUtils.getConnection(context);
    if (connection == null) return true;

    final Matcher m = COMPILATION_COMMAND_PATTERN.matcher(queryText);
    final boolean found = m.find();
    if (! found) return true;

    final String operation = m.group(1);
    // For alter package pkg compile body, group 3 is package and group 9 is whitespace plus body,
    // so the type becomes package body; notNullize covers requests with no compile body clause.
    final String objectType = m.group(3) + StringUtil.notNullize(m.group(9));
    final String objectFullName = m.group(6);
    if (operation.equalsIgnoreCase("drop")) return true;

    final String schemaName;
    final String objectName;
    final String[] nameParts = Names.unpackName(objectFullName, Case.UPPER);
    // Only one-part names (schema left null and resolved by nvl in the query) and two-part
    // schema.object names are looked up; longer names are skipped.
    switch (nameParts.length) {
      case 1:
        schemaName = null;
        objectName = nameParts[0];
        break;

      case 2:
        schemaName = nameParts[0];
        objectName = nameParts[1];
        break;

      default:
        return true;
    }

    // Collapses runs of whitespace, so package  body becomes package body before upper() in the
    // query compares it with the stored type.
    final String type = objectType.trim().replaceAll("\\s{2,}", " ");

    try {
      final List<String> errors = OracleConsoleUtils.queryForStrings(connection, RETRIEVE_ERRORS_QUERY, schemaName, type, objectName);
      if (errors.isEmpty()) return true;

      showErrors(context, errors);
      navigateToTheErrorPosition(errors.get(0));
      return false;
    } catch (Exception e) {
      return true;
    }
  }

  private void showErrors(@NotNull DataRequest.Context context, @NotNull List<String> errors) {
    for (String error: errors) {
      mySink.error(context, error, null);
    }
  }

  private void navigateToTheErrorPosition(@NotNull String errorMessage) {
    try {
      final Matcher m = COMPILATION_ERROR_POSITION_PATTERN.matcher(errorMessage);
      if (m.find()) {
        int lineNumber = Integer.parseInt(m.group(1));
        int position = Integer.parseInt(m.group(2));
      }
    } catch (Exception ignored) {
      // silently do nothing
    }
  }

  @Override
  public void dispose() {

  }
}
