/*
 * Builds the preview text as an alter script for a model traverser. A null traverser shows a
 * placeholder comment and reports failure. Otherwise the traverser's object actions go to the
 * schema helper and the base class generates the text. ModelTraverser pairs a DeModel with its
 * basic traversal.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DdlPreview extends DdlPreviewBase {
  public DdlPreview(@NotNull DatabaseEditorContext context, @NotNull Function<Runnable, ActionCallback> asyncProcessor) {
    super(context, asyncProcessor);
  }

  public boolean updatePreview(@Nullable ModelTraverser traverser) {
    if (traverser == null) {
      myPreview.setText("-- No editor");
      scrollToBeginning();
      return false;
    }
    // The builder always reports true, so a false result can only come from the base class
    // catching UnsupportedOperationException.
    return updatePreview(helper -> {
      helper.alter(traverser.model, traverser.traverse());
      return true;
    }, (DeModel)traverser.model.getModel());
  }

  @Override
  @NotNull
  public String getPreviewText() {
    return myPreview.getText();
  }

  public static class ModelTraverser {
    public final DeModel model;

    public ModelTraverser(DeModel model) {
      this.model = model;
    }

    @NotNull
    public JBIterable<SchemaEditorHelper.ObjectAction> traverse() {
      return SchemaEditorHelper.basicTraversal(model);
    }
  }
}
