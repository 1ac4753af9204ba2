/*
 * Configures the pg_dump tool on top of a shared PostgreSQL base. It passes the dump argument
 * groups, the FILE argument names, a properties key and the tool name to the base constructor. It
 * then overrides the executable search path, the dialog validator, the parameterizable flags, the
 * object preparation pipeline and the help text. The private constructor and the INSTANCE field
 * give one shared configuration. Its validator is an anonymous PgDialogValidator that counts the
 * plain-file format as a file format and requires a directory target that does not exist yet.
 */
package com.intellij.database.cli.dump.pg;

import com.intellij.database.cli.CliConfiguration;
import com.intellij.database.cli.CliDialogValidator;
import com.intellij.database.cli.DatabaseObjectsPreparer;
import com.intellij.database.cli.PostgresConfigurationBase;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgDumpConfiguration extends PostgresConfigurationBase {
  /**
   * Single shared instance, since the constructor is private.
   */
  public static final PgDumpConfiguration INSTANCE = new PgDumpConfiguration();

  private PgDumpConfiguration() {
    super(PgDumpArgumentGroup.values(), CommonPgArguments.FILE, "PG_DUMP_PROPERTIES", "pg_dump");
  }

  @Override
  public @Nullable String getDefaultSearchPath() {
    String path = super.getDefaultSearchPath();
    // Appends the executable name to the base path. For example, a base of "/usr/bin" gives
    // "/usr/bin/pg_dump", and a null base stays null.
    return path == null ? null : path + "/pg_dump";
  }

  @Override
  public @NotNull CliDialogValidator getValidator() {
    PgDialogValidator validator = new PgDialogValidator() {
      @Override
      protected @NotNull StringCliArgument getPathArgument() {
        return PgDumpCliArguments.PATH;
      }

      @Override
      protected @NotNull List<CliArgument> getFileArgs() {
        // F_FILE goes before the inherited custom and tar formats, so all three reject a path that
        // is an existing directory.
        return ContainerUtil.concat(ContainerUtil.<CliArgument>list(PgDumpCliArguments.F_FILE), super.getFileArgs());
      }

      @Override
      protected boolean isDirectoryWrong(@NotNull File file) {
        // With the directory format, an existing file and an existing directory are both errors.
        // For example, an existing "/tmp/dump" fails, while a path that is not there yet passes.
        return super.isDirectoryWrong(file) || file.isDirectory() && file.exists();
      }

      @Override
      protected @NotNull String getInvalidDirectoryError() {
        return "Path must point to a non-existing directory";
      }
    };
    return validator;
  }

  @Override
  public @NotNull List<String> getParameterizableArguments() {
    // Adds "-Z", "-E" and "-N" ahead of the flags the base already lists.
    return ContainerUtil.concat(ContainerUtil.list("-Z", "-E", "-N"), super.getParameterizableArguments());
  }

  @Override
  public @NotNull CliConfiguration.Operation getOperation() {
    return CliConfiguration.Operation.DUMP;
  }

  @Override
  public @NotNull DatabaseObjectsPreparer getObjectsPreparer() {
    // The steps run in order. Parent databases are added to the selection first. Conditional
    // blocks then test for a single data source, more than one database, or more than one schema,
    // and apply their filters; a Conditions.alwaysFalse filter keeps nothing. Parent schemas are
    // added last, followed by one more check for multiple schemas.
    return super.getObjectsPreparer()
      .mapAppend(element -> (DbElement)DasUtil.getParentOfKind(element, ObjectKind.DATABASE, false))
      .onlyIfSingleElement(element -> element instanceof DbDataSource)
      .filter(Conditions.alwaysFalse())
      .finish()
      .endIf()
      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.DATABASE))
      .filter(Conditions.alwaysFalse()).finish()
      .endIf()
      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(Conditions.or(DasUtil.byKind(ObjectKind.SCHEMA), DasUtil.byKind(ObjectKind.DATABASE))).finish()
      .endIf()
      .mapAppend(element -> (DbElement)DasUtil.getParentOfKind(element, ObjectKind.SCHEMA, false))
      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(Conditions.not(DasUtil.byKind(ObjectKind.SCHEMA))).endIf()
      .finish();
  }

  @Override
  public @NotNull Map<String, String> getInfoMap() {
    // Extends the base help map. Keys are user-facing descriptions and values are argument names
    // or literal option spellings.
    Map<String, String> map = super.getInfoMap();
    put(map, "Include blobs in the dump", PgDumpArguments.BLOBS);
    put(map, "Dump in the specified encoding", PgDumpArguments.ENCODING);
    put(map, "Exclude matches schemas", PgDumpArguments.EXCLUDE_SCHEMA);
    put(map, "Dump object identifiers", PgDumpArguments.OIDS);
    put(map, "Compression level(0..9)", PgDumpArguments.COMPRESS);
    put(map, "For upgrade utilities", "--binary-upgrade");
    put(map, "Inserts with columns", PgDumpArguments.INSERTS_WITH_COLUMNS);
    put(map, "Disable dollar quoting", "--disable-dollar-quoting");
    put(map, "Exclude matched tables", PgDumpArguments.EXCLUDE_TABLE);
    put(map, "Exclude matched tables data", PgDumpArguments.EXCLUDE_TABLE_DATA);
    put(map, "Dump as insert commands", "--inserts");
    put(map, "Wait timeout to lock", PgDumpArguments.LOCK_WAIT_TIMEOUT);
    put(map, "No unlogged tables", "--no-unlogged-table-data");
    put(map, "Force quoting", "--quote-all-identifiers");
    put(map, "Serializable transaction", "--serializable-deferrable");
    put(map, "Use specified snapshot", PgDumpArguments.SNAPSHOT);
    put(map, "Multiple connections on pre-9.2", "--no-synchronized-snapshots");
    // These shared names are the same ones PgDialogValidator searches for in the command context.
    put(map, "Dump only the data", CommonPgArguments.DATA_ONLY);
    put(map, "Commands to drop database", CommonPgArguments.CLEAN_DATABASE);
    put(map, "Commands to create database", CommonPgArguments.CREATE_DATABASE);
    put(map, "Format of the output", CommonPgArguments.FORMAT);
    put(map, "Dump only matched schemas", CommonPgArguments.SCHEMA);
    put(map, "Dump only data definition", CommonPgArguments.SCHEMA_ONLY);
    put(map, "Dump matched tables", CommonPgArguments.TABLE);
    put(map, "Disable triggers", "--disable-triggers");
    put(map, "Add IF EXISTS", "--if-exists");
    put(map, "Exclude security labels", "--no-security-labels");
    put(map, "Don't select tablespaces", "--no-tablespaces");
    put(map, "Only dump the named section", CommonPgArguments.SECTION);
    return map;
  }

  @Override
  public @NotNull String getPartOfValidationOut() {
    // Returns the same tool name that the constructor passes to the base.
    return "pg_dump";
  }
}
