/*
 * Shows generated DDL in a language editor area, set up with the context's current namespace and
 * empty text. Each updatePreview call creates a fresh DDL builder and schema helper. The caller's
 * processor then records the changes, and the helper is fixed, generated and joined into the
 * editor text. An UnsupportedOperationException becomes a "-- message" comment and a false result.
 * Every update scrolls and moves the caret back to the top.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.ui.EditorTextField;
import com.intellij.util.Function;
import com.intellij.util.Processor;

import java.util.Collections;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class DdlPreviewBase {
  protected final EditorTextField myPreview;
  protected final DatabaseEditorContext myContext;
  /**
   * Passed on to generation, which hands it Runnables and gets an ActionCallback back for deferred
   * work.
   */
  private final Function<Runnable, ActionCallback> myAsyncProcessor;

  public DdlPreviewBase(@NotNull DatabaseEditorContext context, @NotNull Function<Runnable, ActionCallback> asyncProcessor) {
    myContext = context;
    myAsyncProcessor = asyncProcessor;
    myPreview = DatabaseDialogsHelper.createLanguageEditorArea(myContext, Collections.singletonList(myContext.getCurrentNamespace()), "");
  }

  @NotNull
  public JComponent getComponent() {
    return myPreview;
  }

  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myPreview.getFocusTarget();
  }

  public boolean updatePreview(@NotNull Processor<SchemaEditorHelper> codeBuilder, @NotNull DeModel model) {
    boolean ok;
    String text;
    try {
      DdlBuilder ddl = DatabaseDialogsHelper.createDdlBuilder(myContext, false);
      SchemaEditorHelper ed = new SchemaEditorHelper(myContext);
      // The processor's result is kept, but generation still runs when it returns false.
      ok = codeBuilder.process(ed);
      ed.fix().generate(ddl, model, myAsyncProcessor);
      text = DatabaseDialogsHelper.concatQueries(ddl);
    }
    catch (UnsupportedOperationException e) {
      text = "-- " + e.getMessage();
      ok = false;
    }

    myPreview.setText(text);
    scrollToBeginning();
    return ok;
  }

  protected void scrollToBeginning() {
    Editor editor = myPreview.getEditor();
    // When the text field has no editor, nothing is scrolled and the caret is not moved.
    if (editor != null) {
      editor.getScrollingModel().scrollVertically(0);
      editor.getCaretModel().moveToOffset(0);
    }
  }

  @NotNull
  public String getPreviewText() {
    return myPreview.getText();
  }
}
