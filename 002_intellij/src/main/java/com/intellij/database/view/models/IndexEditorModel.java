/*
 * Wraps a DeIndex for editing in the same way: setters write into the wrapped index and call
 * modify() only on a real change. The constructor repairs items whose column is null, then
 * computes the generated name, which commit refreshes again before delegating to the superclass.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.openapi.util.Comparing;
import com.intellij.sql.util.NameTemplate;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IndexEditorModel extends TableChildEditorModel<DeIndex> {
  private final EditorModelUtil.GeneratedNameHelper myGenHelper;

  public IndexEditorModel(@NotNull DeIndex object, @NotNull EditorModelsCache models) {
    super(object, models);
    fix();
    myGenHelper = new EditorModelUtil.GeneratedNameHelper(object, new NameTemplate.IndexNameTemplate(models.settings));
    myGenHelper.updateGenerated();
  }

  private void fix() {
    final List<DeIndex.Item> items = myObject.items;
    for (int i = 0; i < items.size(); i++) {
      DeIndex.Item item = items.get(i);
      // Only items with no column are rebuilt; the replacement keeps its sorting and takes a
      // column from stubbize, scoped to the index's table.
      if (item.column == null) {
        items.set(i, new DeIndex.Item(
          EditorModelUtil.stubbize(item.column, myObject.table, myObject.model),
          item.sorting
        ));
      }
    }
  }

  @NotNull
  public List<DeIndex.Item> getItems() {
    // Read-only view over the live list; edits must go through setItems.
    return Collections.unmodifiableList(myObject.items);
  }

  public void setItems(@NotNull List<DeIndex.Item> items) {
    // Equal contents return without calling modify(); otherwise the same list instance is refilled
    // in place.
    if (myObject.items.equals(items)) return;
    myObject.items.clear();
    myObject.items.addAll(items);
    modify();
  }

  public boolean isUnique() {
    return myObject.unique;
  }

  public void setUnique(boolean unique) {
    // Both booleans are autoboxed for the comparison; when they match, the method returns before
    // modify().
    if (Comparing.equal(unique, myObject.unique)) return;
    myObject.unique = unique;
    modify();
  }

  public int getItemsCount() {
    return myObject.items.size();
  }

  @Override
  public void commit() {
    // refresh the generated name before committing
    if (myGenHelper.updateGenerated()) modify();
    super.commit();
  }
}
