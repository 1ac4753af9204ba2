/*
 * Provides the project settings page that maps files and directories to CSS dialects, with the
 * mappings held by the project's CssDialectMappings instance. PerFileConfigurableBase builds the
 * table and asks getParameter for its caption, column title and override-warning texts. Each row's
 * value is drawn by renderValue for an explicit dialect, or by renderDefaultValue when the base
 * class has no explicit value to show.
 */
package com.intellij.lang.css.settings;

import com.intellij.lang.css.CssDialect;
import com.intellij.lang.css.CssDialectMappings;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ui.tree.PerFileConfigurableBase;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssDialectsConfigurable extends PerFileConfigurableBase<CssDialect> {
  /**
   * Returned by getId; the settings framework uses it to find this page.
   */
  static final String ID = "settings.css.dialects";

  public CssDialectsConfigurable(@NotNull Project project) {
    super(project, CssDialectMappings.getInstance(project));
  }

  @Nls
  public String getDisplayName() {
    return CssBundle.message("css.dialects.title");
  }

  @NotNull
  public String getId() {
    return ID;
  }

  @Nullable
  @NonNls
  public String getHelpTopic() {
    // Returning null gives this page no help topic.
    return null;
  }

  @Nullable
  @Override
  protected <S> Object getParameter(@NotNull Key<S> key) {
    // The key is compared by identity against the base class's key constants; any other key yields
    // null.
    if (key == DESCRIPTION) return CssBundle.message("css.dialects.caption", ApplicationNamesInfo.getInstance().getProductName());
    else if (key == MAPPING_TITLE) return CssBundle.message("css.dialects.column.title");
    else if (key == OVERRIDE_QUESTION) return CssBundle.message("css.dialects.override.warning.text");
    else if (key == OVERRIDE_TITLE) return CssBundle.message("css.dialects.override.warning.title");
    return null;
  }

  @Override
  protected void renderValue(@Nullable Object object, @NotNull CssDialect dialect, @NotNull ColoredTextContainer renderer) {
    // An explicit mapping is drawn in regular style, which sets it apart from the gray italic
    // default.
    renderer.append(dialect.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  @Override
  protected void renderDefaultValue(Object object, @NotNull ColoredTextContainer renderer) {
    // The object is cast to VirtualFile without a check, so this must only be called with a file
    // as the row object.
    final CssDialect mapping = getNewMapping((VirtualFile)object);
    // When getNewMapping returns null, the cell is left blank.
    if (mapping == null) return;
    renderer.append(mapping.getDisplayName(), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
  }
}
