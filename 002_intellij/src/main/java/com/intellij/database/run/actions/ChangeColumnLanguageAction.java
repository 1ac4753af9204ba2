/*
 * Lets the user pick a file language for one grid column's content from a popup placed by the
 * event's data context. The choice is then applied to that column.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.ide.scratch.LRUPopupBuilder;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

public class ChangeColumnLanguageAction extends ColumnHeaderActionBase {
  @Override
  protected void actionPerformed(AnActionEvent e, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Column> columnIdx) {
    Project project = e.getProject();
    // The language popup is built for a project, so without one the action does nothing.
    if (project == null) return;
    // A null choice leaves the column's current language unchanged.
    Consumer<Language> fun = language -> {
      if (language != null) grid.setContentLanguage(columnIdx, language);
    };
    Language oldLanguage = grid.getContentLanguage(columnIdx);
    LRUPopupBuilder.forFileLanguages(project, oldLanguage, fun).showInBestPositionFor(e.getDataContext());
  }
}
