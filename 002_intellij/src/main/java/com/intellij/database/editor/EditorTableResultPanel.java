/*
 * Table result panel for grids placed in an editor, which adds per-column startup overrides and
 * access to the filter history. Overrides are keyed by column name and give an enabled flag and a
 * content language. isInitiallyDisabled and getInitialContentLanguage read them. columnsAdded
 * clears them once the base class has handled the new columns, so a map passed to
 * setInitialColumnProperties affects only the next batch of added columns.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridFilteringModel;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EditorTableResultPanel extends TableResultPanel {
  /**
   * Column name to override. An empty map means every column gets the base class defaults.
   */
  private Map<String, InitialColumnProperties> myInitialColumnProperties = Collections.emptyMap();

  public EditorTableResultPanel(@NotNull Project project, @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
    super(project, hookUp, DataGridUtil.getGridPopupActions(), DataGrid.Place.EDITOR);
  }

  @Override
  public void columnsAdded(ModelIndexSet<DataConsumer.Column> indices) {
    super.columnsAdded(indices);
    // The overrides are cleared only after super.columnsAdded has consulted them, so they apply
    // once.
    myInitialColumnProperties = Collections.emptyMap();
  }

  @NotNull
  public List<String> getFiltersHistory() {
    GridFilteringModel model = getDataHookup().getFilteringModel();
    // With no filtering model there is no history: the getter returns an empty list, and
    // setFiltersHistory does nothing.
    return model == null ? ContainerUtil.<String>emptyList() : model.getHistory();
  }

  public void setFiltersHistory(@NotNull List<String> history) {
    GridFilteringModel model = getDataHookup().getFilteringModel();
    if (model != null) model.setHistory(history);
  }

  @Override
  protected boolean isInitiallyDisabled(@NotNull DataConsumer.Column column) {
    // An override can only disable a column further. It never re-enables one that the base class
    // disables.
    if (super.isInitiallyDisabled(column)) return true;
    InitialColumnProperties properties = myInitialColumnProperties == null ? null : myInitialColumnProperties.get(column.name);
    return properties != null && !properties.enabled;
  }

  @Override
  protected Language getInitialContentLanguage(@NotNull DataConsumer.Column column) {
    if (myInitialColumnProperties == null) return super.getInitialContentLanguage(column);
    InitialColumnProperties properties = myInitialColumnProperties.get(column.name);
    // A missing entry is treated like Language.ANY. For example, a column "id" with no entry, or
    // with (true, ANY), falls through to the base class language.
    Language language = properties == null ? Language.ANY : properties.language;
    if (language == Language.ANY) return super.getInitialContentLanguage(column);
    return language;
  }

  void setInitialColumnProperties(@NotNull Map<String, InitialColumnProperties> properties) {
    myInitialColumnProperties = properties;
  }

  /**
   * Immutable pair of startup settings for one column, built by callers of
   * setInitialColumnProperties.
   */
  static class InitialColumnProperties {
    public final boolean enabled;
    public final Language language;

    public InitialColumnProperties(boolean enabled, @NotNull Language language) {
      this.enabled = enabled;
      this.language = language;
    }
  }
}
