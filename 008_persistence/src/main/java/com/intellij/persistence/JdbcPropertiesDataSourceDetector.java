/*
 * Scans every properties file in the project and turns each one into a data source candidate named
 * after the file. For each of four connection properties, a comma-separated alias list from the
 * message bundle names the keys to look up. Every key present in the file feeds the builder before
 * the file is committed as a "jdbc.properties" source.
 */
package com.intellij.persistence;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.PropertiesFileProcessor;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JdbcPropertiesDataSourceDetector extends DataSourceDetector {
  public void collectDataSources(@NotNull final Project project, @NotNull final Builder builder) {
    PropertiesReferenceManager.getInstance(project).processAllPropertiesFiles(new PropertiesFileProcessor() {
      public boolean process(final String baseName, final PropertiesFile propertiesFile) {
        builder.withName(propertiesFile.getVirtualFile().getNameWithoutExtension());
        collect(builder, Property.DRIVER_CLASS, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.driver"));
        collect(builder, Property.URL, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.url"));
        collect(builder, Property.USERNAME, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.user"));
        collect(builder, Property.PASSWORD, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.password"));
        // Commit runs for every file, even one where no alias key was found.
        builder.commit("jdbc.properties", propertiesFile.getContainingFile());
        // Returning true keeps the processor going to the next properties file.
        return true;
      }
    });
  }

  private static void collect(@NotNull final Builder b, @NotNull final Property p, @NotNull final PropertiesFile propertiesFile, @NonNls String aliases) {
    // The split drops separators and skips empty pieces, so "a,,b" yields only "a" and "b"; each
    // matching key is passed to the builder in alias order.
    for (String key : StringUtil.split(aliases, ",", true, true)) {
      IProperty property = propertiesFile.findPropertyByKey(key);
      if (property == null) continue;
      b.with(p, property.getValue());
    }
  }
}
