/*
 * Wraps a DeForeignKey for editing. Getters read from the wrapped object, and setters write
 * straight into it, calling modify() only when the new value differs. On construction, fix() first
 * passes the target table, and any ref missing a side, through EditorModelUtil.stubbize. The name
 * helper is then built and computes the generated name once. commit() recomputes that name,
 * reports a change if it moved, and then hands off to the superclass.
 */
package com.intellij.database.view.models;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.sql.util.NameTemplate;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ForeignKeyEditorModel extends TableChildEditorModel<DeForeignKey> {
  /**
   * Produces the key's name from the foreign-key name template built from the cache settings; a
   * true result from updateGenerated is treated as a change.
   */
  private final EditorModelUtil.GeneratedNameHelper myGenHelper;

  public ForeignKeyEditorModel(@NotNull DeForeignKey object, @NotNull EditorModelsCache models) {
    super(object, models);
    // Repairs the wrapped key before the name helper is built and run for the first time.
    fix();
    myGenHelper = new EditorModelUtil.GeneratedNameHelper(object, new NameTemplate.ForeignKeyNameTemplate(models.settings));
    myGenHelper.updateGenerated();
  }

  private void fix() {
    // Runs before the loop, so the target table handed to stubbize for each ref's target side is
    // already processed.
    myObject.target = EditorModelUtil.stubbize(myObject.target, null, myObject.model);
    List<DeForeignKey.Ref> refs = myObject.refs;
    for (int i = 0; i < refs.size(); i++) {
      DeForeignKey.Ref ref = refs.get(i);
      // Only a ref missing its column or its target column is replaced. Both sides go through
      // stubbize: the source side with the key's own table and the target side with the target
      // table set just above.
      if (ref.ref == null || ref.target == null) {
        refs.set(i, new DeForeignKey.Ref(
          EditorModelUtil.stubbize(ref.ref, this.myObject.table, this.myObject.model),
          EditorModelUtil.stubbize(ref.target, this.myObject.target, this.myObject.model)
        ));
      }
    }
  }

  @NotNull
  public List<DeForeignKey.Ref> getRefs() {
    // Read-only view over the live list, so later setRefs calls show through it; edits must go
    // through setRefs.
    return Collections.unmodifiableList(myObject.refs);
  }

  public void setRefs(@NotNull List<DeForeignKey.Ref> refs) {
    // Equal contents return without calling modify(). Otherwise the same list instance is
    // refilled, so views from getRefs stay attached.
    if (myObject.refs.equals(refs)) return;
    myObject.refs.clear();
    myObject.refs.addAll(refs);
    modify();
  }

  @NotNull
  public DasForeignKey.RuleAction getUpdateRule() {
    return myObject.updateRule;
  }

  @NotNull
  public DasForeignKey.RuleAction getDeleteRule() {
    return myObject.deleteRule;
  }

  @NotNull
  public DasForeignKey.Deferrability getDeferrability() {
    return myObject.deferrability;
  }

  public void setUpdateRule(@NotNull DasForeignKey.RuleAction action) {
    if (action == myObject.updateRule) return;
    myObject.updateRule = action;
    modify();
  }

  public void setDeleteRule(@NotNull DasForeignKey.RuleAction action) {
    if (action == myObject.deleteRule) return;
    myObject.deleteRule = action;
    modify();
  }

  public void setDeferrability(@NotNull DasForeignKey.Deferrability deferrability) {
    if (deferrability == myObject.deferrability) return;
    myObject.deferrability = deferrability;
    modify();
  }

  public int getRefsCount() {
    return myObject.refs.size();
  }

  @Nullable
  public DeTable getTargetTable() {
    return myObject.target;
  }

  public void setTargetTable(@Nullable DeTable target) {
    // Compared by reference, so an equal but distinct table object still counts as a change;
    // existing refs are left untouched.
    if (target == myObject.target) return;
    myObject.target = target;
    modify();
  }
  
  @Override
  public void commit() {
    // refresh the generated name before committing
    if (myGenHelper.updateGenerated()) modify();
    // Called last, so the superclass commit sees the refreshed name.
    super.commit();
  }
}
