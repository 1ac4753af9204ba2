/*
 * Dialog for adding or modifying one database or schema; it rejects any other kind. A caller first
 * prepares a DeObject: either a template from createEmptyTemplate or one exported from an existing
 * DasObject. It then passes that object to configureForCreation or configureForModification. These
 * check that the object belongs to the dialog's model and build a DatabaseObjectEditor from the
 * dialect's editor capabilities. For modification, they also switch the dialog into refactoring
 * mode.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseObjectEditor;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbObjectDialog extends AbstractDbRefactoringDialog<DatabaseObjectEditor> {

  private final ObjectKind myKind;
  protected ObjectEditorModel<?> myObjectModel;

  public DbObjectDialog(final @NotNull DatabaseEditorContext context, @NotNull ObjectKind kind) {
    super(context);
    if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) {
      throw new AssertionError("Invalid kind");
    }
    myKind = kind;
    setTitle(getTitle(myRefactoring));
  }

  @Override
  protected @NotNull String getTitle(boolean modify) {
    // With modify true the title is "Modify " followed by the kind code with its first letter
    // capitalized.
    return (modify ? "Modify " : "Add ") + (myKind == null ? "Object" : StringUtil.capitalize(myKind.code()));
  }

  public void setObject(@NotNull DeObject object, boolean allowEverything) {
    if (object.model != myModel || myKind != object.getKind()) {
      throw new AssertionError("Invalid object");
    }
    myObjectModel = myEditorModelsCache.get(object, ObjectEditorModel.class);

    // Modification caps are used only when allowEverything is false and the object has an
    // editedObject; otherwise creation caps apply, so allowEverything true always gets creation
    // caps.
    DatabaseEditorCapabilities.ObjectEditorCaps caps = getObjectEditorCaps(!allowEverything && object.editedObject != null, myKind);
    // A null result means this kind and mode cannot be edited, so setup fails before any editor is
    // built.
    if (caps == null) {
      throw new AssertionError("Unable to edit object");
    }

    setEditor(new DatabaseObjectEditor(myState, caps, myObjectModel));
  }

  @Nullable
  private DatabaseEditorCapabilities.ObjectEditorCaps getObjectEditorCaps(boolean modify, ObjectKind kind) {
    if (kind == ObjectKind.DATABASE) {
      return getContext().getDialect().getSchemaEditor().getDbEditorCaps().getDatabaseEditorCaps(modify);
    }
    else if (kind == ObjectKind.SCHEMA) {
      return getContext().getDialect().getSchemaEditor().getDbEditorCaps().getSchemaEditorCaps(modify);
    }
    else {
      return null;
    }
  }

  @Override
  protected ValidationInfo doValidate() {
    ValidationInfo result = myEditor.validate();
    // Editor errors take precedence; base validation runs only when the editor reports none.
    return result == null ? super.doValidate() : result;
  }

  @Override
  protected @Nullable String getDimensionServiceKey() {
    // Keying saved size by class name gives each subclass its own remembered dimensions.
    return getClass().getName();
  }

  public @NotNull DeObject createEmptyTemplate(@Nullable DasObject parent, @NotNull ObjectKind kind) {
    checkObjectInContext(parent);
    if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) throw new AssertionError("only database and schema");
    // New namespaces are named "new_" plus the kind code.
    DeNamespace res = new DeNamespace("new_" + kind.code(), kind, myModel);
    if (parent != null) {
      // The cast assumes the exported parent is a DeNamespace.
      res.parent = (DeNamespace)export(parent, false);
    }
    // Attached under the parent as a light child, or as a model root when there is no parent.
    if (res.parent != null) {
      res.parent.addLightChild(res);
    }
    else {
      myModel.addRoot(res);
    }
    return res;
  }

  public void configureForModification(@NotNull DasObject object, boolean allowEverything) {
    checkObjectInContext(object);
    configureForModification(export(object, false), allowEverything);
  }

  public void configureForModification(@NotNull DeObject object, boolean allowEverything) {
    if (object.model != myModel) throw new AssertionError("Invalid object");
    setObject(object, allowEverything);
    // Refactoring mode is switched on only after setObject has succeeded.
    setRefactoring(true);
  }

  public void configureForCreation(@NotNull DeObject object, boolean allowEverything) {
    // Relies on setObject for the model and kind checks; refactoring mode stays as it was.
    setObject(object, allowEverything);
  }

  @Override
  protected @Nullable String getHelpId() {
    return null;
  }
}
