package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.view.editors.DatabaseEditorState;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Editor state of the import table editor; it also carries the source columns the edited columns
 * can be mapped to.
 */
public class ImportEditorState<T extends ColumnDescriptor> extends DatabaseEditorState {
  /**
   * Source columns offered in each column editor's mapping box, listed there in this order.
   */
  private final List<T> myDescriptors;

  public ImportEditorState(@NotNull ImportAction.ImportEditorContext context, @NotNull List<T> descriptors) {
    super(context);
    // The list is kept as given, not copied, so later changes made through it show in
    // getDescriptors.
    myDescriptors = descriptors;
  }

  @NotNull
  public List<T> getDescriptors() {
    return myDescriptors;
  }
}
