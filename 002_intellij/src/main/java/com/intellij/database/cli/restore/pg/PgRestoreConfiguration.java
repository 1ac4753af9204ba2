/*
 * Configures the pg_restore tool: its argument groups, flag descriptions, default search path,
 * validator, and the narrowing of selected database objects. It also decides how the final command
 * line is built. One shared instance holds a stateless file searcher that finds the first
 * positional lexeme after the leading one. The builder uses that searcher to move the dump path to
 * the end of the command before the base class processes the arguments.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.CliConfiguration;
import com.intellij.database.cli.CliConfigurationBase;
import com.intellij.database.cli.CliDialogValidator;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DatabaseObjectsPreparer;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.PostgresConfigurationBase;
import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgRestoreConfiguration extends PostgresConfigurationBase {
  /**
   * The constructor is private, so this is the only instance.
   */
  public static final PgRestoreConfiguration INSTANCE =
    new PgRestoreConfiguration();

  private static final MyFileSearcher FILE_SEARCHER = new MyFileSearcher();

  private PgRestoreConfiguration() {
    super(PgRestoreArgumentsGroup.values(), ContainerUtil.ar(""), "PG_RESTORE_PROPERTIES", "pg_restore");
  }

  @Override
  public @NotNull Map<String, String> getInfoMap() {
    // Starts from the base class's map and adds pg_restore descriptions. Flags without a shared
    // constant are passed as literal strings.
    Map<String, String> map = super.getInfoMap();
    put(map, "Restore definition of named index only", PgRestoreArguments.INDEX);
    put(map, "Deprecated (ignored)", PgRestoreArguments.IGNORE_VERSION);
    put(map, "List archive content", PgRestoreArguments.LIST);
    put(map, "Restore matched triggers", PgRestoreArguments.TRIGGER);
    put(map, "Restore only listed elements", PgRestoreArguments.USE_LIST);
    put(map, "Restore the named function only", PgRestoreArguments.FUNCTION);
    put(map, "Disable triggers", PgRestoreArguments.DISABLE_TRIGGERS);
    put(map, "Disable triggers", "--no-data-for-failed-tables");
    put(map, "Exit on error", PgRestoreArguments.EXIT_ON_ERROR);
    put(map, "Use conditional commands", "--if-exists");
    put(map, "Restore only the data", CommonPgArguments.DATA_ONLY);
    put(map, "Clean database before restore", CommonPgArguments.CLEAN_DATABASE);
    put(map, "Create database before restore", CommonPgArguments.CREATE_DATABASE);
    put(map, "Input format", CommonPgArguments.FORMAT);
    put(map, "Restore only matched schemas", CommonPgArguments.SCHEMA);
    put(map, "Restore only data definition", CommonPgArguments.SCHEMA_ONLY);
    put(map, "Restore matched tables", CommonPgArguments.TABLE);
    put(map, "Don't restore security labels", "--no-security-labels");
    put(map, "Restore only matched section", CommonPgArguments.SECTION);
    return map;
  }

  @Override
  public @NotNull String getPartOfValidationOut() {
    return "pg_restore";
  }

  @Override
  public @Nullable String getDefaultSearchPath() {
    String parent = super.getDefaultSearchPath();
    // For a parent of "/usr/bin", the result is "/usr/bin/pg_restore". A null parent stays null.
    return parent == null ? null : parent + "/pg_restore";
  }

  @Override
  public @NotNull CliConfiguration.CliParameterSearcher getFileParameterSearcher() {
    return FILE_SEARCHER;
  }


  @Override
  public @NotNull CliDialogValidator getValidator() {
    return new PgRestoreDialogValidator();
  }

  @Override
  public @NotNull List<String> getParameterizableArguments() {
    // "-I" and "-L" are added in front of the base list. The file searcher passes this list to
    // DbCliUtil.filteredLexemes.
    return ContainerUtil.concat(ContainerUtil.list("-I", "-L"),
                                super.getParameterizableArguments());
  }

  @Override
  public @NotNull CliConfiguration.Operation getOperation() {
    return CliConfiguration.Operation.RESTORE;
  }

  @Override
  public @NotNull DatabaseObjectsPreparer getObjectsPreparer() {
    // Each element first gets its enclosing database appended. If the selection is a lone data
    // source, or spans more than one database, a filter that is always false empties it. If it
    // spans several schemas, only schema and database elements are kept. After that, enclosing
    // schemas are appended, and when several schemas are present the schemas themselves are
    // filtered out.
    return super.getObjectsPreparer()
      .mapAppend(element -> (DbElement)DasUtil.getParentOfKind(element, ObjectKind.DATABASE, false))
      .onlyIfSingleElement(e -> e instanceof DbDataSource)
      .filter(Conditions.alwaysFalse())
      .requireNotEmpty()
      .finish()
      .endIf()
      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.DATABASE))
      .filter(Conditions.alwaysFalse())
      .finish()
      .endIf()
      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(Conditions.or(DasUtil.byKind(ObjectKind.SCHEMA), DasUtil.byKind(ObjectKind.DATABASE)))
      .finish()
      .endIf()
      .mapAppend(element -> (DbElement)DasUtil.getParentOfKind(element, ObjectKind.SCHEMA, false))
      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(Conditions.not(DasUtil.byKind(ObjectKind.SCHEMA)))
      .endIf()
      .finish();
  }

  @Override
  public @NotNull CliConfiguration.CliBuilder getCliBuilder(final @NotNull Project project) {
    // A new builder is created on every call, bound to this configuration's processor, operation,
    // name and environment variable.
    return new MyBuilder(getParameterProcessor(), project, getOperation(), getName(), getEnvironmentVarName());
  }

  private static class MyBuilder extends CliConfigurationBase.CliBuilderBase {

    MyBuilder(@NotNull CliConfiguration.CliParameterProcessor processor,
              @NotNull Project project,
              @NotNull CliConfiguration.Operation operation,
              @NotNull String name,
              @NotNull String envName) {
      super(processor, project, operation, name, envName);
    }

    // The dump file is moved to the end of the command line.
    @Override
    protected @NotNull List<String> getArguments(@NotNull List<String> parameterizable, @NotNull String command) {
      // Searches the whole command, using the same parameterizable list the base builder receives.
      String file = FILE_SEARCHER.search(command, parameterizable);
      if (file == null) {
        // With no positional lexeme, the command is passed on unchanged.
        return super.getArguments(parameterizable, command);
      }
      // Only the first standalone occurrence of the file text is removed, so a value elsewhere
      // that merely contains the same text is kept.
      String withoutFile = command.replaceFirst("(?<!\\S)" + Pattern.quote(file) + "(?!\\S)", "");
      // Example: "pg_restore -d db dump.tar -c" becomes "pg_restore -d db  -c dump.tar". The
      // double space is left where the file was removed.
      return super.getArguments(parameterizable, withoutFile + " " + file);
    }
  }

  private static class MyFileSearcher implements CliConfiguration.CliParameterSearcher {
    @Override
    public @Nullable String search(@NotNull String command, @NotNull List<String> parameterizable) {
      // Drops the first lexeme, so only the lexemes after it can be found.
      List<CliLexeme> lexemes = ContainerUtil.subList(DbCliUtil.filteredLexemes(command, parameterizable), 1);
      // Returns the text of the first parameter lexeme, or null when there is none.
      return Optional
        .ofNullable(ContainerUtil.find(lexemes, CliLexeme::isParameter))
        .map(l -> l.getText())
        .orElse(null);
    }
  }
}
