/*
 * Adds a "mapped to <name>" suffix to a column row of the import table editor, naming the source
 * column descriptor tied to that table column. The descriptor is not held here: createEditor
 * builds a MappingColumnEditor from the import state, and the constructor, setDescriptor and
 * getDescriptor all pass through to that inner editor. getRowText combines the superclass row text
 * with a padded, comment-coloured suffix and caches the result.
 */
package com.intellij.database.dbimport.ui;

import com.google.common.collect.Iterables;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportEditorState;
import com.intellij.database.view.editors.DatabaseColumnEditor;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DatabaseEditorUtil;
import com.intellij.database.view.editors.DatabaseTableColumnEditor;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MappingTableColumnEditor<T extends ColumnDescriptor> extends DatabaseTableColumnEditor {

  public MappingTableColumnEditor(@NotNull ImportEditorState<T> state,
                                  @NotNull TableEditorModel tableModel,
                                  @NotNull ColumnEditorModel columnModel,
                                  @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps,
                                  @NotNull ImportColumnEditor<T> importColumnEditor,
                                  @Nullable T descriptor) {
    super(state, tableModel, columnModel, columnCaps, importColumnEditor);

    setDescriptor(descriptor);
  }

  @NotNull
  @Override
  protected DatabaseColumnEditor createEditor(@NotNull DatabaseEditorState state,
                                              @NotNull ColumnEditorModel columnModel,
                                              @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps) {
    // The state comes from getState() rather than the parameter, so the inner editor receives the
    // typed ImportEditorState.
    return new MappingColumnEditor<>(getState(), columnModel, columnCaps);
  }

  @Override
  public ImportEditorState<T> getState() {
    // This cast holds because the constructor only accepts an ImportEditorState and passes it to
    // the superclass.
    return (ImportEditorState<T>)super.getState();
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // The cached text is reused only while the columns editor has an active editor and a previous
    // call stored a result; otherwise the text is rebuilt.
    if (myColumnsEditor.getActiveEditor() != null && myCachedText != null) {
      return myCachedText;
    }

    Iterable<Pair<String, TextAttributesKey>> text = super.getRowText();
    MappingColumnEditor<T> editor = getColumnEditor();
    T descriptor = editor.getDescriptor();
    // Rows without a descriptor get the plain superclass text, and that text is not cached.
    if (descriptor == null) {
      return text;
    }

    DatabaseEditorUtil.ColoredFragmentsBuilder builder = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    // The padding fills the gap between this row's length and the longest column definition, so
    // the suffixes of all rows start in the same column.
    int length = DatabaseEditorUtil.computeLength(text);
    int maxLength = myColumnsEditor.getMaxLength(columnEditor -> columnEditor.getColumnDefinition());
    DatabaseEditorUtil.padText(builder, maxLength, length);
    builder.append(String.format("mapped to %s", descriptor.getName()), DefaultLanguageHighlighterColors.LINE_COMMENT);
    Iterable<Pair<String, TextAttributesKey>> iterable = Iterables.concat(text, builder.build());
    myCachedText = iterable;
    return iterable;
  }

  @Override
  public MappingColumnEditor<T> getColumnEditor() {
    // The cast relies on the column editor having been built by createEditor above.
    return (MappingColumnEditor<T>)super.getColumnEditor();
  }

  public void setDescriptor(@Nullable T descriptor) {
    MappingColumnEditor<T> editor = getColumnEditor();
    editor.setDescriptor(descriptor);
  }

  @Nullable
  public T getDescriptor() {
    return getColumnEditor().getDescriptor();
  }
}
