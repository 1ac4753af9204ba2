/*
 * Narrows the actions competing for the same shortcut according to where the shortcut is used. The
 * rules are checked in order and the first context that applies decides, returning only the
 * actions of the listed classes. An empty list is returned when no rule applies.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.console.RunSqlScriptAction;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.diff.SchemaDiffAction;
import com.intellij.database.run.actions.GridAction;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.ActionPromoter;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.util.Conditions;
import com.intellij.ui.PlaceProvider;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class DatabaseActionPromoter implements ActionPromoter {
  @Override
  public List<AnAction> promote(List<AnAction> actions, DataContext context) {
    // Inside the database view, copy, synchronize, manage, copy-DDL and schema-diff actions win.
    if (DatabaseView.DATABASE_VIEW_KEY.getData(context) != null) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(
        DatabaseViewActions.CopyAction.class,
        SynchronizeSchemaAction.class,
        ManageDataSourcesAction.class,
        GenerateSqlActions.CopyDdlAction.class,
        SchemaDiffAction.class
      ));
    }

    Component component = PlatformDataKeys.CONTEXT_COMPONENT.getData(context);
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(context);
    // Grid actions win only when focus is within the grid's preferred focused component, not
    // merely when a grid is in the context.
    if (dataGrid != null && component != null && SwingUtilities.isDescendingFrom(component, dataGrid.getPreferredFocusedComponent())) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(GridAction.class));
    }
    // In an editor window, query and script running actions win.
    if (EditorWindow.DATA_KEY.getData(context) != null) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(RunQueryAction.class, RunSqlScriptAction.class));
    }
    if (LangDataKeys.IDE_VIEW.getData(context) != null) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(OpenDbStorageAction.class));
    }
    // Structure view popup and toolbar are recognized by the place string of a PlaceProvider
    // component.
    Object place = component instanceof PlaceProvider ? ((PlaceProvider)component).getPlace() : null;
    if ("StructureViewPopup".equals(place) || "StructureViewToolbar".equals(place)) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(RunQueryAction.class));
    }
    return Collections.emptyList();
  }
}
