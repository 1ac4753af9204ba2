/*
 * Opens the database settings for the current project. The CsvFormats subclass instead opens a
 * dialog for editing CSV formats, and when the current grid has data the dialog also shows a
 * preview built from that grid. The saved settings are loaded into the editor before the dialog
 * appears. They are written back, and a settings-changed event fired, only when the user presses
 * OK.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.csv.ui.preview.TextCsvFormatPreview;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.settings.CsvFormatsComponent;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.settings.DatabaseSettingsConfigurable;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.util.PlatformIcons;

import org.jetbrains.annotations.NotNull;

public class ShowPropertiesAction extends DumbAwareAction {
  public ShowPropertiesAction() {
    super(null, null, PlatformIcons.SHOW_SETTINGS_ICON);
  }

  @Override
  public void update(AnActionEvent e) {
    // The settings dialog is opened for a project, so the action is hidden when there is none.
    e.getPresentation().setEnabledAndVisible(getEventProject(e) != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    ShowSettingsUtilImpl.showSettingsDialog(getEventProject(e), DatabaseSettingsConfigurable.CONFIGURABLE_ID, "");
  }

  public static class CsvFormats extends ShowPropertiesAction {
    @Override
    public void update(AnActionEvent e) {
      // Unlike the parent, CsvFormats is always enabled and visible, even without a project, and
      // its icon replaces the one set in the constructor.
      e.getPresentation().setIcon(PlatformIcons.PROPERTIES_ICON);
      e.getPresentation().setEnabledAndVisible(true);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // The disposable is registered with the dialog, so the editor and any preview are released
      // when the dialog is disposed.
      Pair<CsvFormatsComponent, Disposable> pair = getFormatsEditorAndDisposable(e);
      CsvFormatsComponent component = pair.first;
      Disposable disposable = pair.second;

      DialogBuilder builder = new DialogBuilder(getEventProject(e)).title("CSV Formats")
        .dimensionKey(getClass().getName())
        .centerPanel(component.getComponent());
      builder.setHelpId("Data_Extractors_dialog");
      builder.addDisposable(disposable);

      DatabaseSettings settings = DatabaseSettings.getSettings();
      // The editor is filled from the saved settings before it is shown, so it opens with the
      // current formats.
      component.reset(settings);
      // Any other exit code leaves the settings untouched and fires no event.
      if (builder.show() == DialogWrapper.OK_EXIT_CODE) {
        component.apply(settings);
        DatabaseSettings.fireSettingsChanged();
      }
    }

    @NotNull
    private static Pair<CsvFormatsComponent, Disposable> getFormatsEditorAndDisposable(AnActionEvent e) {
      DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
      // With no grid or an empty grid there is nothing to preview, so the component serves as its
      // own disposable.
      if (grid == null || grid.isEmpty()) {
        CsvFormatsComponent component = new CsvFormatsComponent();
        return Pair.<CsvFormatsComponent, Disposable>create(component, component);
      }
      else {
        // A new parent disposable is passed to the preview and also owns the component, so
        // disposing it releases both.
        Disposable disposable = Disposer.newDisposable();
        CsvFormatsComponent component = new CsvFormatsComponent(new TextCsvFormatPreview(grid, disposable));
        Disposer.register(disposable, component);
        return Pair.<CsvFormatsComponent, Disposable>create(component, disposable);
      }
    }
  }
}
