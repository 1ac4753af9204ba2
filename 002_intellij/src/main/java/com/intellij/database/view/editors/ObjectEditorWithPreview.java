/*
 * Pairs an object editor with a live DDL preview in a hideable splitter inside a border-layout
 * panel. The panel stays empty until setEditor, which is expected to run once. setTrailWidget must
 * be called before setEditor, because the widget is read only there. Each editor change, and each
 * callback from the DDL fetch processor, regenerates the preview, records whether generation
 * failed and notifies the subscribed PreviewListeners. getStatement exposes the current preview
 * text.
 */
package com.intellij.database.view.editors;

import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectEditorWithPreview {
  private final JComponent myPanel;
  protected DatabaseEditorBaseEx myEditor;
  private DdlPreview myDdlPreview;
  /**
   * True when the last preview update reported failure.
   */
  private boolean myInvalid;
  private EventDispatcher<PreviewListener> myPreviewListener = EventDispatcher.create(PreviewListener.class);
  /**
   * When this is null, updatePreview builds a default traverser over the editor's model.
   */
  private DdlPreview.ModelTraverser myTraverser = null;
  private JComponent myTrailWidget;

  public JComponent getPreferredFocusedComponent() {
    return myEditor == null ? null : myEditor.getPreferredFocusedComponent();
  }

  public ObjectEditorWithPreview() {
    myPanel = new JPanel(new BorderLayout());
  }

  public void subscribePreviewChanged(@NotNull PreviewListener listener) {
    myPreviewListener.addListener(listener);
  }

  public void setTrailWidget(@Nullable JComponent widget) {
    myTrailWidget = widget;
  }

  public void setEditor(@NotNull DatabaseEditorBaseEx editor, @NotNull DdlPreview.ModelTraverser traverser) {
    // With assertions enabled, a second call to setEditor fails here.
    assert myEditor == null ;
    myEditor = editor;
    myTraverser = traverser;
    // The fetch processor is given updatePreview as its callback, so the preview is rebuilt again
    // through that processor.
    myDdlPreview = new DdlPreview(editor.getContext(), DatabaseDialogsHelper.createAsyncProcessor(myEditor.getProject(), "Fetching DDL", () -> updatePreview()));
    myDdlPreview.getComponent().setMinimumSize(JBUI.size(100));

    // Every model change regenerates the preview.
    myEditor.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        updatePreview();
      }
    }, editor);
    // Clears any earlier content so the splitter becomes the panel's only child.
    myPanel.removeAll();
    ShutSplitter splitter = DatabaseEditorUtil.createHideableSplitter(
      "SQL &Script", myEditor.getComponent(), myDdlPreview.getComponent(), ObjectEditorWithPreview.class.getName());
    // Takes the widget as it is at this moment; later setTrailWidget calls do not reach the
    // splitter.
    splitter.setTrailWidged(myTrailWidget);
    splitter.setTitleLabelFor(myDdlPreview.getPreferredFocusedComponent());
    // Reuses the active keymap's shortcuts for QuickImplementations and binds the toggle action to
    // the splitter component.
    Shortcut[] shortcuts = KeymapUtil.getActiveKeymapShortcuts("QuickImplementations").getShortcuts();
    new DumbAwareAction("Toggle SQL Script Preview", "Toggle SQL script preview", null) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        splitter.setShut(!splitter.isShut());
      }
    }.registerCustomShortcutSet(new CustomShortcutSet(shortcuts), splitter);
    String tooltip = "Toggle SQL script preview";
    // The shortcut text is added only when the keymap defines at least one shortcut; otherwise the
    // tooltip stays bare.
    if (shortcuts.length != 0) tooltip += " (" + KeymapUtil.getShortcutsText(shortcuts) + ')';
    splitter.setDividerToolTipText(tooltip);
    myPanel.add(splitter, BorderLayout.CENTER);

    // Renders the first preview right away instead of waiting for a model change.
    updatePreview();
  }

  public void updatePreview() {
    // Before setEditor there is no preview to update, so the call does nothing.
    if (myEditor == null) return;
    if (myTraverser == null) {
      myTraverser = new DdlPreview.ModelTraverser(myEditor.getModel().getModel());
    }
    myInvalid = !myDdlPreview.updatePreview(myTraverser);
    // Listeners are notified after every update, whether or not generation succeeded.
    myPreviewListener.getMulticaster().changed();
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public boolean isInvalid() {
    return myInvalid;
  }

  @NotNull
  public String getStatement() {
    // Returns an empty string until setEditor has created the preview.
    return myDdlPreview == null ? "" : myDdlPreview.getPreviewText();
  }

  public interface PreviewListener extends EventListener{
    void changed();
  }
}
