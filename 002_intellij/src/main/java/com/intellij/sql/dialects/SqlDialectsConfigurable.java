/*
 * Provides a project settings page that assigns SQL dialects to files and directories, stored in
 * the project's SqlDialectMappings handed to the base class. The base class calls back into the
 * other methods for labels, texts and an editable global-default row. openDialectsConfigurable
 * builds a fresh instance and shows it.
 */
package com.intellij.sql.dialects;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.SqlMessages;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.Consumer;
import com.intellij.util.Producer;
import com.intellij.util.ui.tree.PerFileConfigurableBase;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectsConfigurable extends PerFileConfigurableBase<SqlLanguageDialect> {
  public SqlDialectsConfigurable(@NotNull Project project) {
    // The mappings are looked up per project, so this page edits only that project's dialect
    // assignments.
    super(project, SqlDialectMappings.getInstance(project));
  }

  @Nls
  @Override
  public String getDisplayName() {
    return SqlMessages.message("sql.dialects.configurable");
  }

  @Nullable
  @NonNls
  @Override
  public String getHelpTopic() {
    return "reference.settings.project.sql.dialects";
  }

  @Override
  protected void renderValue(@Nullable Object o, @NotNull SqlLanguageDialect value, @NotNull ColoredTextContainer renderer) {
    // Explicit mappings use regular text, while inherited defaults from renderDefaultValue use
    // gray italics.
    renderer.append(value.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  @Override
  protected <S> Object getParameter(@NotNull Key<S> key) {
    // Keys are compared by identity with the base class constants, and any other key yields null.
    if (key == DESCRIPTION) {
      // The generic dialect's name is XML-escaped because it is embedded in the caption text, so
      // characters such as < or & are not read as markup.
      return SqlMessages.message("dialog.sql.dialects.caption", ApplicationNamesInfo.getInstance().getProductName(),
                                 StringUtil.escapeXml(DbSqlUtil.getGenericDialect().getDisplayName()));
    }
    if (key == MAPPING_TITLE) {
      return SqlMessages.message("dialog.sql.dialects.value.title");
    }
    if (key == OVERRIDE_QUESTION) {
      return SqlMessages.message("dialog.sql.dialects.override.question");
    }
    if (key == OVERRIDE_TITLE) {
      return SqlMessages.message("dialog.sql.dialects.override.title");
    }
    return null;
  }

  @NotNull
  @Override
  protected List<Trinity<String, Producer<SqlLanguageDialect>, Consumer<SqlLanguageDialect>>> getDefaultMappings() {
    // A single extra row edits the global default dialect: the producer reads the configured
    // default and the consumer writes the chosen value back through SqlDialectMappings.
    return Collections.singletonList(Trinity.create("Global SQL Dialect",
                                                    () -> SqlDialectMappings.getConfiguredDefaultSqlDialect(),
                                                    (Consumer<SqlLanguageDialect>)value -> SqlDialectMappings.setDefaultSqlDialect(value)));
  }

  @Override
  protected void renderDefaultValue(Object o, @NotNull ColoredTextContainer renderer) {
    // The row object is cast to VirtualFile, and when no dialect results nothing is appended.
    SqlLanguageDialect dialect = getNewMapping((VirtualFile)o);
    if (dialect != null) {
      renderer.append(dialect.getDisplayName(), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  public static void openDialectsConfigurable(@NotNull Project project, @Nullable VirtualFile file) {
    SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);
    // Selection runs in the callback passed to the dialog rather than before it opens, and a null
    // file leaves nothing preselected.
    ShowSettingsUtil.getInstance().editConfigurable(project, configurable, () -> {
      if (file != null) {
        configurable.selectFile(file);
      }
    });
  }
}
