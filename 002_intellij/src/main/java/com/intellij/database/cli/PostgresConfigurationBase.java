/*
 * Configures the PostgreSQL command-line tools for the database CLI dialog. It passes the
 * PostgreSQL host, port, user and password arguments to the shared base, and adds labels for known
 * options, the options that take a value and one shared processor for parameter values. The
 * processor quotes table and schema names. A table value is split on a single dot and each half is
 * quoted separately. A schema value goes through the base processing first and is then quoted the
 * same way.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public abstract class PostgresConfigurationBase extends CliConfigurationBase {
  /**
   * Subclasses supply their own argument groups, file arguments, property key and name. The
   * connection arguments and the PGPASSWORD name are fixed here for every PostgreSQL tool.
   */
  protected PostgresConfigurationBase(@NotNull CliArgumentGroup<? extends CliArgument>[] groups,
                                      @NotNull String[] fileArgs,
                                      @NotNull String propertyKey,
                                      @NotNull String name) {
    super(groups, CommonPgArguments.HOST, CommonPgArguments.PORT, CommonPgArguments.USER, CommonPgArguments.PASSWORD,
          fileArgs, "PGPASSWORD", propertyKey, name);
  }

  @Override
  public @NotNull Map<String, String> getInfoMap() {
    // This is a hash map, so its entries carry no order. Two options have no constant and are
    // given as literal option text.
    Map<String, String> map = ContainerUtil.newHashMap();
    put(map, "Require names matching", CommonPgArguments.STRICT_NAMES);
    put(map, "Database name", CommonPgArguments.DB_NAME);
    put(map, "Concurrent jobs count", CommonPgArguments.JOBS);
    put(map, "Output for generated data", CommonPgArguments.FILE);
    put(map, "Off ownership commands", CommonPgArguments.NO_OWNER);
    put(map, "Obsolete", CommonPgArguments.NO_RECONNECT);
    put(map, "Superuser user name", CommonPgArguments.SUPERUSER);
    put(map, "Verbose mode", CommonPgArguments.VERBOSE);
    put(map, "Print version", CommonPgArguments.VERSION);
    put(map, "Turn off grant/revoke", CommonPgArguments.NO_PRIVILEGES);
    put(map, "Don't select tablespaces", "--no-tablespaces");
    put(map, "Output SET SESSION AUTHORIZATION", "--use-set-session-authorization");
    put(map, "Show help", CommonPgArguments.HELP);
    put(map, "Host name", CommonPgArguments.HOST);
    put(map, "TCP port", CommonPgArguments.PORT);
    put(map, "User name", CommonPgArguments.USER);
    put(map, "Restore in single transaction", CommonPgArguments.SINGLE_TX);
    put(map, "Never issue a password prompt", CommonPgArguments.NO_PASSWORD);
    put(map, "Force prompt password", CommonPgArguments.NO_PASSWORD);
    put(map, "Role name", CommonPgArguments.ROLE);
    put(map, "Set on row_security", "--enable-row-security");
    return map;
  }

  @Override
  public @NotNull LexemeIndicators getPasswordIndicators() {
    return new LexemeIndicators(CommonPgArguments.NO_PASSWORD, false, true);
  }

  @Override
  public @NotNull List<String> tweakAutocompletion(@NotNull List<String> variants) {
    //Not support
    ContainerUtil.removeAll(variants, CommonPgArguments.PASSWORD);
    // The caller's list is changed in place and the same instance is returned, so the password
    // option is gone from the caller's own list.
    return variants;
  }

  // Used on Windows only: doubles backslashes that precede a quote or the end of the string
  private static @NotNull String windowsArg(@NotNull String arg) {
    // Each run of backslashes directly before a quote or at the end is doubled: a\ becomes a\\,
    // while the backslash in a\b is left alone.
    return Pattern.compile("(\\\\+)($|\")").matcher(arg).replaceAll("$1$1$2"); //escaping
  }

  @Override
  public @NotNull List<String> getParameterizableArguments() {
    return ContainerUtil.list("-f", "-F", "-j", "-n", "-S", "-t", "-T", "-d", "-h", "-p", "-U");
  }

  @Override
  public @NotNull CliParameterProcessor getParameterProcessor() {
    return MyProcessor.INSTANCE;
  }

  private static class MyProcessor extends CliParameterProcessorBase {
    static final MyProcessor INSTANCE = new MyProcessor();

    @Override
    public @NotNull String process(@NotNull CliLexeme lexeme, @NotNull String parameter) {
      String text = lexeme.getText();
      // TABLE and SCHEMA hold option spellings that the lexeme text is matched against. The table
      // check comes first, so a lexeme found in both sets is handled as a table.
      boolean isTable = ArrayUtil.contains(text, CommonPgArguments.TABLE);
      boolean isSchema = ArrayUtil.contains(text, CommonPgArguments.SCHEMA);
      return
        isTable ? processTable(parameter) :
        isSchema ? processSimple(super.process(lexeme, parameter)) :
        super.process(lexeme, parameter);
    }

    private static @NotNull String processTable(@NotNull String parameter) {
      List<String> splitted = StringUtil.splitHonorQuotes(DbCliUtil.unescapeAll(parameter), '.');
      if (splitted.size() != 2) {
        return processSimple(parameter);
      }
      // Example: public.Users becomes public."Users", because only the second half has capitals. A
      // value with no dot, or with two dots, is quoted as a whole instead.
      return processSimple(splitted.get(0)) + "." + processSimple(splitted.get(1));
    }

    private static @NotNull String processSimple(@NotNull String parameter) {
      // Surrounding quotes are removed and inner quotes are doubled, which is how SQL writes a
      // quote inside a quoted identifier.
      String unquoted = StringUtil.unquoteString(parameter).replaceAll("\"", "\"\"");
      String processed = SystemInfo.isWindows ? windowsArg(unquoted) : unquoted;
      // Only a value that was unquoted and all lowercase stays bare. So users stays users, while
      // Users becomes "Users" and "users" stays quoted, which keeps case that PostgreSQL would
      // otherwise fold.
      return !StringUtil.isQuotedString(parameter) && StringUtil.equals(parameter, StringUtil.toLowerCase(parameter)) ?
             processed : StringUtil.wrapWithDoubleQuote(processed);
    }
  }
}
