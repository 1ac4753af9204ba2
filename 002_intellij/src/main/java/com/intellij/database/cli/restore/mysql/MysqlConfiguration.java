/*
 * Configures the MySQL restore action, which runs the mysql client with a dump file fed to
 * standard input. The singleton supplies the argument groups, validator, option descriptions, a
 * chain that decides which selected database elements are acceptable, and a command builder. When
 * a command is built, the input-file argument is pulled out of the command text, unquoted, and
 * attached as the process input. The notification manager made afterwards reuses that file to show
 * the command as "command < file", so build must run before getNotificationManager on the same
 * builder.
 */
package com.intellij.database.cli.restore.mysql;

import com.intellij.database.cli.CliConfiguration;
import com.intellij.database.cli.CliConfigurationBase;
import com.intellij.database.cli.CliDialogValidator;
import com.intellij.database.cli.DatabaseObjectsPreparer;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.LexemeIndicators;
import com.intellij.database.cli.MysqlConfigurationBase;
import com.intellij.database.cli.SimpleCliDialogValidator;
import com.intellij.database.cli.argument.CommonMysqlArguments;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlConfiguration extends MysqlConfigurationBase {
  /**
   * Shared single instance, since the constructor is private.
   */
  public static final MysqlConfiguration INSTANCE = new MysqlConfiguration();

  private MysqlConfiguration() {
    // Hands the base class the argument groups, the flags that carry the input file, a key string
    // and the tool name.
    super(MysqlArgumentsGroup.values(), DbCliUtil.INPUT, "MYSQL_RESTORE_KEY", "mysql");
  }

  @Override
  public @NotNull String getPartOfValidationOut() {
    return "mysql";
  }

  @Override
  public @Nullable String getDefaultSearchPath() {
    // Appends /mysql to the base path, e.g. a base of /usr/local/bin gives /usr/local/bin/mysql; a
    // null base stays null.
    String superPath = super.getDefaultSearchPath();
    return superPath == null ? null : superPath + "/mysql";
  }

  @Override
  public @NotNull CliDialogValidator getValidator() {
    // Validation is built from the input-file flags together with the MySQL password argument.
    return new SimpleCliDialogValidator(DbCliUtil.INPUT, CommonMysqlArguments.PASSWORD);
  }

  @Override
  public @NotNull DatabaseObjectsPreparer getObjectsPreparer() {
    // Within each onlyIf…endIf branch, filter(alwaysFalse) drops every element and finish ends the
    // chain there. A lone data source is rejected in this way. Otherwise only data sources and
    // schemas are kept, the result must not be empty, and a selection matching the schema
    // condition more than once is rejected the same way.
    return super.getObjectsPreparer().onlyIfSingleElement((Condition<DbElement>)element -> element instanceof DbDataSource)
      .filter(Conditions.alwaysFalse())
      .finish()
      .endIf()
      .filter((Condition<DbElement>)element -> element instanceof DbDataSource || element.getKind() == ObjectKind.SCHEMA)
      .requireNotEmpty()
      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(Conditions.alwaysFalse())
      .finish()
      .endIf()
      .finish();
  }

  @Override
  public @NotNull Map<String, String> getInfoMap() {
    // Extends the base map by pairing each human-readable description with a mysql client flag
    // through the inherited put helper.
    final Map<String, String> map = super.getInfoMap();
    put(map, "Only allow UPDATE and DELETE that uses keys", MysqlArguments.SAFE_UPDATES);
    put(map, "Enable clear text auth plugin", MysqlArguments.ENABLE_CLEARTEXT_PLUGIN);
    put(map, "Vertical output on narrow terminal", MysqlArguments.AUTO_VERTICAL_OUTPUT);
    put(map, "Don't write errors line numbers", MysqlArguments.SKIP_LINE_NUMBERS);
    put(map, "Don't write column names", MysqlArguments.SKIP_COLUMN_NAMES);
    put(map, "Disable auto rehashing", MysqlArguments.DISABLE_AUTO_REHASH);
    put(map, "Disable auto rehashing", MysqlArguments.NO_AUTO_REHASH);
    put(map, "Enable named commands", MysqlArguments.NAMED_COMMANDS);
    put(map, "Display column type info", MysqlArguments.COLUMN_TYPE_INFO);
    put(map, "Ignore space after function name", MysqlArguments.IGNORE_SPACES);
    put(map, "Ignore non-default database statements", MysqlArguments.ONE_DATABASE);
    put(map, "Print program arguments", MysqlArguments.PRINT_DEFAULTS);
    put(map, "Print debug info", MysqlArguments.DEBUG_INFO);
    put(map, "Ignore SIGINT", MysqlArguments.SIGINT_IGNORE);
    put(map, "Flush after each query", MysqlArguments.UNBUFFERED);
    put(map, "Show warnings after each query", MysqlArguments.SHOW_WARNINGS);
    put(map, "Line numbers for errors", MysqlArguments.LINE_NUMBERS);
    put(map, "Print column names", MysqlArguments.COLUMN_NAMES);
    put(map, "Enable LOAD DATA LOCAL INFILE", MysqlArguments.LOCAL_INFILE);
    put(map, "Ignore option files", MysqlArguments.NO_DEFAULTS);
    put(map, "Disallows old protocol usage", MysqlArguments.SECURE_AUTH);
    put(map, "Turns on binary parsing mode", MysqlArguments.BINARY_MODE);
    put(map, "Preserve comments", MysqlArguments.COMMENTS);
    put(map, "Enable auto rehashing", MysqlArguments.AUTO_REHASH);
    put(map, "Use compression", MysqlArguments.COMPRESS);
    put(map, "Print debug info on exit", MysqlArguments.DEBUG_CHECK);
    put(map, "Database name", MysqlArguments.DATABASE);
    put(map, "Print query output vertically", MysqlArguments.VERTICAL);
    put(map, "Show help", MysqlArguments.HELP);
    put(map, "Turn off beep on error", MysqlArguments.NO_BEEP);
    put(map, "Log filtered commands to syslog", MysqlArguments.SYSLOG);
    put(map, "Reconnect on connection lost", MysqlArguments.RECONNECT);
    put(map, "Silent mode", MysqlArguments.SILENT);
    put(map, "Output in table format", MysqlArguments.TABLE);
    put(map, "Don't use history file", MysqlArguments.BATCH);
    put(map, "Debug mode", MysqlArguments.DEBUG);
    put(map, "Continue on SQL error", MysqlArguments.FORCE);
    put(map, "Don't cache result", MysqlArguments.QUICK);
    put(map, "HTML output", MysqlArguments.HTML);
    put(map, "Wait and retry if connection is down", MysqlArguments.WAIT);
    put(map, "XML output", MysqlArguments.XML);
    put(map, "Write fields without conversion", MysqlArguments.RAW);
    put(map, "Ready to handle expired password", MysqlArguments.CONNECT_EXPIRED_PASSWORD);
    put(map, "Read groups with concat group and suffix", MysqlArguments.DEFAULTS_GROUP_SUFFIX);
    put(map, "Default charset name", MysqlArguments.DEFAULT_CHARACTER_SET);
    put(map, "Read this file after global files", MysqlArguments.DEFAULTS_EXTRA_FILE);
    put(map, "Public RSA key path", MysqlArguments.PUBLIC_KEY_PATH);
    put(map, "Charset files directory", MysqlArguments.CHARACTER_SETS_DIR);
    put(map, "Connection timeout in seconds", MysqlArguments.CONNECT_TIMEOUT);
    put(map, "Default options file", MysqlArguments.DEFAULTS_FILE);
    put(map, "JOIN row count limit", MysqlArguments.MAX_JOIN_SIZE);
    put(map, "IP address to bind to", MysqlArguments.BIND_ADDRESS);
    put(map, "SQL to execute when connecting", MysqlArguments.INIT_COMMAND);
    put(map, "Client-side auth plugin", MysqlArguments.DEFAULT_AUTH);
    put(map, "SELECT row count limit", MysqlArguments.SELECT_LIMIT);
    put(map, "Parameter for server", MysqlArguments.SERVER_ARG);
    put(map, "Path to read from the login file", MysqlArguments.LOGIN_PATH);
    put(map, "Command to execute", MysqlArguments.EXECUTE);
    put(map, "Delimiter to use", MysqlArguments.DELIMITER);
    put(map, "Socket file", MysqlArguments.SOCKET);
    put(map, "Connection protocol to use", MysqlArguments.PROTOCOL);
    put(map, "Mysql prompt value", MysqlArguments.PROMPT);
    put(map, "Pager to use", MysqlArguments.PAGER);
    put(map, "Append everything into outfile", MysqlArguments.TEE);
    // Flags without a MysqlArguments constant are given as literal option strings.
    put(map, "Disable named commands", "--disable-named-commands");
    put(map, "Disable pager", "--disable-pager");
    put(map, "Disable reconnect", "--disable-reconnect");
    put(map, "Disable tee option", "--disable-tee");
    put(map, "Disable auto rehash", "--skip-auto-rehash");
    put(map, "Disable comments", "--skip-comments");
    put(map, "Disable reconnect", "--skip-reconnect");
    put(map, "Statements to ignore for logging", MysqlArguments.HISTIGNORE);

    return map;
  }

  @Override
  public @NotNull List<String> getParameterizableArguments() {
    // Puts the short execute and socket flags ahead of the inherited list of flags that take a
    // parameter.
    return ContainerUtil.concat(ContainerUtil.list("-e", "-S"), super.getParameterizableArguments());
  }

  @Override
  public @NotNull CliBuilder getCliBuilder(@NotNull Project project) {
    // A new builder per call, because the builder keeps the input file between build and
    // getNotificationManager.
    final CliBuilder builder =
      new MyBuilder(getParameterProcessor(), project, getOperation(), getName(), getEnvironmentVarName(), DbCliUtil.INPUT);
    return builder;
  }

  @Override
  public @NotNull Operation getOperation() {
    return Operation.RESTORE;
  }

  /**
   * Shows the command with the input redirection appended, e.g. command "mysql -u root " and file
   * dump.sql give "mysql -u root < dump.sql", since the trim drops the trailing space.
   */
  private static class MyNotificationManager extends CliNotificationManagerBase {
    private final String myFile;

    public MyNotificationManager(@NotNull Project project, @NotNull Operation operation, @NotNull String name, @NotNull String file) {
      super(project, operation, name);
      myFile = file;
    }

    @Override
    protected @NotNull String getCommandText(@NotNull String command) {
      return StringUtil.trim(command) + " < " + myFile;
    }
  }

  /**
   * myFile is written by build and read by getNotificationManager; it stays null until build has
   * run.
   */
  private static class MyBuilder extends CliBuilderBase {
    private final String[] myFileArgs;
    private String myFile;

    public MyBuilder(@NotNull CliParameterProcessor processor,
                     @NotNull Project project,
                     @NotNull Operation operation,
                     @NotNull String name,
                     @NotNull String envName,
                     @NotNull String @NotNull [] fileArgs) {
      super(processor, project, operation, name, envName);
      myFileArgs = fileArgs;
    }

    @Override
    public @NotNull GeneralCommandLine build(@NotNull List<String> parameterizable, @NotNull String command, @Nullable String password) {
      // the input file argument is removed from the command and fed to the process as stdin
      final String file = ObjectUtils.notNull(DbCliUtil.getArgumentValue(command, parameterizable, myFileArgs));
      // Quotes are stripped so the value can open as a File, e.g. "dump.sql" in quotes becomes
      // dump.sql.
      myFile = DbCliUtil.clearString(file, StringUtil::unquoteString);
      final LexemeIndicators fileIndicators = new LexemeIndicators(myFileArgs);
      // Removes the file flag and its value so the client does not get them as an option; the file
      // reaches the client only through stdin.
      final String commandWithout = DbCliUtil.getCommandWithout(command, fileIndicators);
      final GeneralCommandLine commandLine = super.build(parameterizable, commandWithout, password);
      // The process reads the dump from this file as its standard input.
      return commandLine.withInput(new File(myFile));
    }

    @Override
    public @NotNull CliNotificationManager getNotificationManager() {
      // Passes the file from the most recent build call, so this must be called after build to
      // show the redirection.
      return new MyNotificationManager(myProject, myOperation, myName, myFile);
    }
  }
}
