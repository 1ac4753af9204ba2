/*
 * Debug action that writes a text description of the selected model nodes into a read-only viewer
 * shown in a non-modal dialog. doIt builds a toolbar with a surrogates toggle and a refresh
 * action, shows the dialog, then fills the document. Both toolbar actions call populateDocument,
 * which rebuilds the text with the current useSurrogates value. The flag is a field of the
 * enclosing action, so every Dump it creates shares it. Disposing the dialog disposes the Dump,
 * which releases the viewer editor.
 */
package com.intellij.database.actions;

import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.model.impl.ModelDescribing;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.RefreshAction;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.util.containers.MultiMap;

import java.awt.Dimension;
import java.util.Collection;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DumpModelEntityDebugAction extends BasicElementAction<BasicNode> {
  /**
   * Read by populateDocument on each rebuild and written only by the toolbar toggle.
   */
  private transient boolean useSurrogates = false;

  @Override
  protected @Nullable BasicNode cast(@Nullable BasicNode o) {
    // Passes every node through unchanged, so any BasicNode selection is accepted.
    return o;
  }

  @Override
  protected void doIt(@NotNull AnActionEvent e,
                      @NotNull Project project,
                      @NotNull MultiMap<BasicModel, BasicNode> selection) {
    // Nodes from all selected models are flattened into one collection and described together.
    Dump dump = new Dump(selection.values());
    dump.doIt();
  }

  private final class Dump implements Disposable {
    private final EditorFactory editorFactory;
    private final Document document;
    private final Editor viewer;
    private RefreshAction refreshAction;
    /**
     * False while populateDocument is running; the refresh action is enabled only when this is
     * true, so it starts disabled until the first fill finishes.
     */
    private transient boolean ready = false;

    public Dump(@NotNull Collection<? extends BasicNode> nodes) {
      this.nodes = nodes;
      this.editorFactory = EditorFactory.getInstance();
      this.document = editorFactory.createDocument("");
      // This viewer must be released through the editor factory; dispose does that once the dialog
      // disposes this object.
      this.viewer = editorFactory.createViewer(this.document);
    }

    private Collection<? extends BasicNode> nodes;

    /*
     * Builds and shows the non-modal dump dialog, then fills in the dump text.
     */
    public void doIt() {
      JComponent viewerComponent = viewer.getComponent();

      final Dimension minSize = new Dimension(200, 200);
      final Dimension prefSize = new Dimension(500, 500);
      viewerComponent.setMinimumSize(minSize);
      viewerComponent.setPreferredSize(prefSize);

      final ToggleAction toggle_useSurrogates = new ToggleAction("with synthetic stuff", "Include auto-generated objects and names", AllIcons.Webreferences.Server) {
        public boolean isSelected(AnActionEvent e) {
          return useSurrogates;
        }

        public void setSelected(AnActionEvent e, boolean state) {
          useSurrogates = state;
          // Changing the toggle rebuilds the dump immediately instead of waiting for a refresh.
          populateDocument();
        }
      };
      this.refreshAction = new RefreshAction("Refresh", "", AllIcons.Actions.Refresh){
        @Override
        public void update(AnActionEvent e) {
          e.getPresentation().setEnabled(ready);
        }

        @Override
        public void actionPerformed(AnActionEvent e) {
          populateDocument();
        }
      };
      refreshAction.registerShortcutOn(viewerComponent);
      ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("DbDump",
          new DefaultActionGroup(toggle_useSurrogates, refreshAction), true/*horizontal*/);
      toolbar.setTargetComponent(viewerComponent);

      DialogBuilder dia = new DialogBuilder();
      dia.setTitle("Database Model Dump");
      dia.setNorthPanel(toolbar.getComponent());
      dia.setCenterPanel(viewerComponent);
      dia.setPreferredFocusComponent(viewer.getContentComponent());
      // Ties this Dump's lifetime to the dialog, so the viewer is released when the dialog closes.
      dia.addDisposable(this);

      dia.setDimensionServiceKey(DumpModelEntityDebugAction.class.getSimpleName());//this is the id for the persisted height & width
      dia.showNotModal();
      // The text is filled in only after the dialog is shown, so the viewer is empty until the
      // description is built.
      populateDocument();
    }

    private synchronized void populateDocument() {
      ready = false;
      try {
        final String text = ModelDescribing.describeForest(nodes, useSurrogates);
        // The text is computed outside the write action, and only the document update runs inside
        // it, as document changes require.
        ApplicationManager.getApplication().runWriteAction((Runnable)() -> document.setText(text));
      }finally {
        // The finally block sets ready back to true even if describing the nodes throws, so
        // refresh remains usable.
        ready = true;
      }
    }

    @Override
    public void dispose() {
      editorFactory.releaseEditor(viewer);
    }
  }
}
