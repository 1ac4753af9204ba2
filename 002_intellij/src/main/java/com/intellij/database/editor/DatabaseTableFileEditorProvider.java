/*
 * Supplies the table-data editor for database element virtual files that are not sources, whose
 * kind is a data table and whose data source passes the local-data-source check. Editor state is
 * stored as XML through XmlSerializer, and unreadable XML falls back to the shared default state.
 * The editor tab is placed before the default editor.
 */
package com.intellij.database.editor;

import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.WeighedFileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializationException;
import com.intellij.util.xmlb.XmlSerializer;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class DatabaseTableFileEditorProvider extends WeighedFileEditorProvider {
  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    // Non-database files and source files are rejected before any DbImplUtil lookup, and the
    // instanceof test short-circuits ahead of the cast.
    if (!(file instanceof DatabaseElementVirtualFileImpl) || ((DatabaseElementVirtualFileImpl)file).isSource()) return false;
    // Both checks must pass: the file's kind must be a data table, and the data source found for
    // it in this project must be local.
    return DbImplUtil.isDataTable(DbImplUtil.getKind(file)) && DbImplUtil.isInLocalDataSource(DbImplUtil.findDataSource(project, file));
  }

  @Override
  @NotNull
  public FileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    return new DatabaseTableFileEditor(project, file);
  }

  @Override
  @NotNull
  public FileEditorState readState(@NotNull Element sourceElement, @NotNull Project project, @NotNull VirtualFile file) {
    DatabaseTableFileEditor.State state;
    try {
      state = XmlSerializer.deserialize(sourceElement, DatabaseTableFileEditor.State.class);
    }
    catch (XmlSerializationException e) {
      // A malformed stored element is turned into null instead of letting the exception escape
      // from readState.
      state = null;
    }
    // The null left by a failed or empty read becomes FileEditorState.INSTANCE, so callers always
    // get a state.
    return ObjectUtils.notNull(state, FileEditorState.INSTANCE);
  }

  @Override
  public void writeState(@NotNull FileEditorState state, @NotNull Project project, @NotNull Element targetElement) {
    // Only this editor's own State type is written; any other state, such as the default INSTANCE,
    // leaves targetElement untouched. Fields at default values are skipped.
    if (state instanceof DatabaseTableFileEditor.State) XmlSerializer.serializeInto(state, targetElement, new SkipDefaultValuesSerializationFilters());
  }

  @Override
  @NotNull
  public String getEditorTypeId() {
    // The id is the fully qualified class name, so renaming or moving the class changes it.
    return getClass().getName();
  }

  @Override
  @NotNull
  public FileEditorPolicy getPolicy() {
    return FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR;
  }
}
