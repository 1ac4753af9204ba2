/*
 * Lets the user pick a table from the context's model by name and hands it back as a schema-editor
 * table. A delegate reference editor lists every DasTable of kind TABLE in the target model, each
 * shown with a table icon. getObject exports the chosen table, together with its contents, into
 * the DeModel on each call. getObjectOrStub returns a named stub when nothing resolves, and keeps
 * reusing that stub while the typed name stays the same.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableRefEditor {
  private final DatabaseObjectRefEditor<DasTable> myDelegate;
  private final DeModel myModel;
  private final DasModel myTargetModel;
  /**
   * Stub last built by getObjectOrStub; it is reused only while its name equals the current editor
   * text.
   */
  private DeTable myStubCache;

  public DatabaseTableRefEditor(@NotNull DeModel model, @NotNull DatabaseEditorContext context) {
    myModel = model;
    myTargetModel = context.getModel();
    myDelegate = new DatabaseObjectRefEditor<DasTable>(context) {
      @Nullable
      @Override
      protected Icon getIcon(@NotNull DasTable item) {
        return DatabaseIcons.Table;
      }
    };
    myDelegate.setItems(myTargetModel.traverser().filter(DasTable.class).filter(DasUtil.byKind(ObjectKind.TABLE)));
  }

  @NotNull
  public EditorTextField getEditor() {
    return myDelegate.getEditor();
  }

  @NotNull
  public String getName() {
    return myDelegate.getName();
  }

  @Nullable
  public DeTable getObject() {
    DasTable res = myDelegate.getObject();
    if (res == null) return null;
    // A deep export runs on every call; the first exported object is taken as the table and cast
    // to DeTable.
    return (DeTable)myModel.getExportHelper().exportDeep(myTargetModel, JBIterable.of(res), true).first();
  }

  public void setObject(@Nullable DeTable obj) {
    myDelegate.setObject(obj);
  }

  @NotNull
  public DeTable getObjectOrStub(@Nullable DeNamespace parent) {
    DeTable res = getObject();
    if (res == null) {
      String name = getName();
      // Only the name is compared, so typing "orders" twice returns the same stub instance, while
      // changing it to "order" builds a new one; a different parent alone does not rebuild it.
      if (myStubCache == null || !myStubCache.name.equals(name)) {
        myStubCache = createStub(name, parent, myModel);
      }
      res = myStubCache;
    }
    return res;
  }

  @NotNull
  public static DeTable createStub(@NotNull String name, @Nullable DeNamespace parent, @NotNull DeModel model) {
    return EditorModelUtil.setStub(new DeTable(name, parent, model));
  }
}
