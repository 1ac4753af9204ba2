/*
 * Picks which edited schema objects produce DDL actions for the preview. traverse starts from
 * roots chosen by the code type and walks the model tree. expandAndSkip descends into the nodes
 * that match the expansion condition instead of emitting them, and the condition is chosen by the
 * final action. The remaining DeObject nodes are turned into actions by AppendDroppedSiblings,
 * using the same settings.
 */
package com.intellij.database.view;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModelTraverserEx extends DdlPreview.ModelTraverser {
  /**
   * Yields false for an object whose SQL element lies inside its parent's SQL element, and true
   * when either SQL element is missing.
   */
  private static final Condition<DeObject> INTERNAL_DECLARATIONS = new Condition<DeObject>() {
    @Override
    public boolean value(DeObject object) {
      PsiElement child = DbRenamePsiElementProcessor.getSqlElement(object);
      PsiElement parent = DbRenamePsiElementProcessor.getSqlElement(object.getParent());
      if (child == null || parent == null) return true;
      return !PsiTreeUtil.isAncestor(parent, child, false);
    }
  };

  private static final Condition<DasObject> MODIFIED_CHILD_EXPAND = new Condition<DasObject>() {
    @Override
    public boolean value(DasObject object) {
      DeTable table = ObjectUtils.tryCast(object, DeTable.class);
      // A table with an edited counterpart is expanded only when it is not altered, ignoring the
      // children collected below; an altered table is then emitted whole. All other objects fall
      // back to NORMAL_EXPAND.
      if (table != null && table.editedObject instanceof DeObject) {
        DeTable deEdited = ObjectUtils.tryCast(table.editedObject, DeTable.class);
        Collection<DeObject> ignoreChildren1 = getIgnoredChildren(table);
        Collection<DeObject> ignoreChildren2 = getIgnoredChildren(deEdited);
        return !table.isAlteredIgnoringChild((DeObject)table.editedObject, ignoreChildren1, ignoreChildren2);
      }
      return NORMAL_EXPAND.value(object);
    }

    @NotNull
    private Collection<DeObject> getIgnoredChildren(@Nullable DeTable deEdited) {
      // Gathers the indices, foreign keys and keys that pass INTERNAL_DECLARATIONS. A null table,
      // which includes an edited object that is not a DeTable, gives an empty set.
      return deEdited != null
             ? JBIterable.<DeObject>from(deEdited.indices).append(deEdited.foreignKeys).append(deEdited.keys).filter(INTERNAL_DECLARATIONS)
               .toSet()
             : Collections.emptySet();
    }
  };

  /**
   * Expects every visited node to be a DeObject, since the cast is unchecked.
   */
  private static final Condition<DasObject> NORMAL_EXPAND = object -> ((DeObject)object).lightExported;

  private final TableDialogSettings.Settings mySettings;
  private final EditorModelBase myModelBase;
  private final DeModel myModel;

  public ModelTraverserEx(@NotNull TableDialogSettings.Settings settings,
                          @NotNull EditorModelBase modelBase,
                          @NotNull DeModel model) {
    // The base traverser receives the editor's model, which traverse walks; myModel only supplies
    // the roots for alter code.
    super(modelBase.getModel());
    mySettings = settings;
    myModelBase = modelBase;
    myModel = model;
  }

  @NotNull
  @Override
  public JBIterable<SchemaEditorHelper.ObjectAction> traverse() {
    return model.traverser()
      .withRoots(getRoots())
      .expandAndSkip(getExpansionMethod())
      .filter(DeObject.class)
      .intercept(getActionGenerator());
  }

  @NotNull
  private Function<Iterator<DeObject>, Iterator<SchemaEditorHelper.ObjectAction>> getActionGenerator() {
    final Function<Iterator<DeObject>, Iterator<SchemaEditorHelper.ObjectAction>> function = new Function<Iterator<DeObject>, Iterator<SchemaEditorHelper.ObjectAction>>() {
      @Override
      public Iterator<SchemaEditorHelper.ObjectAction> fun(Iterator<DeObject> iterator) {
        return JBIterable.once(iterator).flatten(new GenericEditingResultProcessor.AppendDroppedSiblings(mySettings)).iterator();
      }
    };
    return function;
  }

  @NotNull
  private JBIterable<? extends DeObject> getRoots() {
    // Alter code starts from every DeObject root of myModel; every other code type starts from the
    // objects being edited.
    return mySettings.codeType == TableDialogSettings.Settings.CodeType.ALTER_CODE
           ? myModel.getModelRoots().filter(DeObject.class)
           : myModelBase.getEditedObjects();
  }

  @NotNull
  private Condition<DasObject> getExpansionMethod() {
    boolean isReplace = mySettings.finalAction == TableDialogSettings.Settings.FinalAction.REPLACE_DDL;
    boolean isAppend = mySettings.finalAction == TableDialogSettings.Settings.FinalAction.APPEND_DDL;
    boolean isCreateNewCode = mySettings.codeType == TableDialogSettings.Settings.CodeType.CREATE_NEW_CODE;
    // Replacing, or appending newly created code, uses the change-aware condition; every other
    // combination uses NORMAL_EXPAND.
    Condition<DasObject> condition =
      isReplace ||
      (isAppend && isCreateNewCode)
      ? MODIFIED_CHILD_EXPAND
      : NORMAL_EXPAND;
    return condition;
  }
}
