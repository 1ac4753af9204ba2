/*
 * Saves the user's import choices in the IDE's application-level properties store and reads them
 * back later. Each choice is read back as a boolean, except the error directory, which is read
 * back as a string. store writes the lock-table flag only when the import type's isTableCreated
 * flag is set and the dialect's manager supports fast mode, so an earlier value otherwise stays as
 * it was. The error directory is written only when an error-records path exists, while the
 * write-errors and insert-as-null flags are written on every call.
 */
package com.intellij.database.dbimport;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.util.SystemProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportSettings {
  private static final String IMPORT_MODALITY = "import_modality_state";
  private static final String ERROR_DIRECTORY = "import_error_directory";
  private static final String WRITE_ERRORS = "import_write_errors";
  private static final String INSERT_AS_NULL = "insert_as_null";

  public static void store(@NotNull ImportInfo info, @NotNull DatabaseDialect dialect, @Nullable String databaseVersion) {
    PropertiesComponent propertiesComponent = PropertiesComponent.getInstance();
    ImportType importType = info.getType();
    ImportManager manager = ImportManager.of(dialect, databaseVersion);
    if (importType.isTableCreated() && manager.isSupportFastMode()) {
      propertiesComponent.setValue(IMPORT_MODALITY, String.valueOf(info.shouldLockTable()));
    }

    String errorRecordsPath = info.getErrorTaskInfo().getErrorRecordsPath();

    // Writing errors is switched on by the mere presence of a path, not by a separate flag.
    boolean writeErrors = errorRecordsPath != null;
    if (writeErrors) {
      // When no path is given, the directory saved earlier is left in place, so it is still
      // available next time.
      propertiesComponent.setValue(ERROR_DIRECTORY, getErrorDirectory(errorRecordsPath));
    }
    propertiesComponent.setValue(WRITE_ERRORS, writeErrors);
    propertiesComponent.setValue(INSERT_AS_NULL, info.isInsertAsNull());
  }

  @NotNull
  private static String getErrorDirectory(@NotNull String errorPath) {
    Path path = Paths.get(errorPath);
    // Files.isDirectory is false for a missing path, so a file name such as "/tmp/errs/bad.csv"
    // falls back to its parent, "/tmp/errs".
    Path dir = Files.isDirectory(path) ? path : path.getParent();
    // A bare relative name like "bad.csv" has no parent, so the user's home is stored instead;
    // other paths are made absolute against the working directory.
    return dir == null ? SystemProperties.getUserHome() : dir.toAbsolutePath().toString();
  }

  public static boolean getImportModality() {
    return get(IMPORT_MODALITY);
  }

  public static boolean getWriteErrors() {
    return get(WRITE_ERRORS);
  }

  public static boolean getInsertAsNull() {
    return get(INSERT_AS_NULL);
  }

  @Nullable
  public static String getErrorDirectory() {
    // Returns null if no directory was ever stored.
    return PropertiesComponent.getInstance().getValue(ERROR_DIRECTORY);
  }

  private static boolean get(@NotNull String key) {
    // Boolean.valueOf gives false for null and for any text other than "true" (any case), so keys
    // never stored read as false.
    return Boolean.valueOf(PropertiesComponent.getInstance().getValue(key));
  }
}
