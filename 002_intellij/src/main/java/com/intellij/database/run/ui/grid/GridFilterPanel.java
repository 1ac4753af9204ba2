/*
 * Provides a one-line SQL filter editor that sits as a header above a data grid, with a history
 * icon on the left and a clear icon on the right. The text lives in the grid filtering model's
 * document when a model exists; otherwise it lives in a detached empty document. When the model
 * swaps its document, the field follows it. Enter applies the filter only if the text parses
 * without PSI errors, Escape returns focus to the grid, and Down opens the same history popup as
 * the icon. All three keys are disabled while a completion lookup is showing.
 */
package com.intellij.database.run.ui.grid;

import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridFilteringModel;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupAdapter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.impl.IdeBackgroundUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.EditorSettingsProvider;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.JBColor;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.border.CustomLineBorder;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GridFilterPanel extends EditorHeaderComponent {
  private final Project myProject;
  private final DataGrid myGrid;

  private final MyFilterEditorTextField myFilterField;
  private final JLabel myFilterHistoryLabel;
  /**
   * Holds at most one open history popup. It is cancelled before a new one is built and is reset
   * to null by the close listener.
   */
  private JBPopup myFilterHistoryPopup;

  public GridFilterPanel(@NotNull Project project,
                         @NotNull DataGrid grid) {
    myProject = project;
    myGrid = grid;

    GridFilteringModel filteringModel = myGrid.getDataHookup().getFilteringModel();
    // Without a filtering model the field edits a throwaway document, and setFilterText, onError's
    // model call and the history popup have nothing to act on.
    Document document = filteringModel != null
                        ? filteringModel.getFilterDocument()
                        : EditorFactory.getInstance().createDocument("");
    myFilterField = new MyFilterEditorTextField(document);

    if (filteringModel != null) {
      // The model can replace its filter document, and re-pointing the field keeps the user
      // editing the document the model actually reads.
      filteringModel.addListener(new GridFilteringModel.Listener() {
        @Override
        public void filterDocumentChanged(@NotNull GridFilteringModel filteringModel) {
          myFilterField.setDocument(filteringModel.getFilterDocument());
        }
      }, grid);
    }

    myFilterHistoryLabel = new JBLabel(AllIcons.Actions.Search);
    myFilterHistoryLabel.setOpaque(false);
    myFilterHistoryLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(@NotNull MouseEvent e) {
        showFilterHistoryPopup();
      }
    });

    JBLabel clearFieldLabel = new JBLabel(UIUtil.isUnderDarcula() ? AllIcons.Actions.Clean : AllIcons.Actions.CleanLight);
    clearFieldLabel.setOpaque(false);
    clearFieldLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(@NotNull MouseEvent e) {
        // The applied state is read before clearing because setFilterText changes the model's
        // text. The grid is re-queried only if a filter was in effect, so clearing an unapplied
        // draft triggers nothing. The -1 caret skips the focus and caret move.
        boolean wasApplied = filteringModel != null && filteringModel.isFilterApplied();
        setFilterText("", -1);

        if (wasApplied) {
          myGrid.applyFilter();
        }
      }
    });

    setLayout(new BorderLayout());
    // Draws a 1px line along the top edge only, separating the header from the editor, plus 2px of
    // inner padding on every side.
    setBorder(new CompoundBorder(new CustomLineBorder(JBColor.border(), 1, 0, 0, 0),
                                 JBUI.Borders.empty(2)));

    add(clearFieldLabel, BorderLayout.EAST);
    add(myFilterHistoryLabel, BorderLayout.WEST);
    add(myFilterField, BorderLayout.CENTER);
  }

  @Override
  protected Graphics getComponentGraphics(Graphics g) {
    return IdeBackgroundUtil.withEditorBackground(g, this);
  }

  @Override
  public Color getBackground() {
    // myFilterField can still be null here if the superclass constructor asks for the background
    // before this class's fields are assigned. Otherwise the panel matches the editor's colour.
    final EditorEx editor = myFilterField == null ? null : myFilterField.getEditor();
    return editor == null ? super.getBackground() : editor.getBackgroundColor();
  }

  /**
   * A negative caretPosition only replaces the text. Otherwise the field takes focus and the caret
   * moves to that offset; for example, ("id > 5", 6) leaves the caret just after "5".
   */
  public void setFilterText(String filter, int caretPosition) {
    GridFilteringModel model = myGrid.getDataHookup().getFilteringModel();
    if (model == null) {
      return;
    }

    model.setFilterText(filter);
    if (caretPosition < 0) {
      return;
    }

    myFilterField.requestFocusInWindow();
    myFilterField.getCaretModel().moveToOffset(caretPosition);
  }

  /**
   * Tells the model first, then anchors an error balloon just below the caret. If the field has no
   * editor yet, only the model is notified.
   */
  public void onError(@NotNull Throwable error) {
    GridFilteringModel model = myGrid.getDataHookup().getFilteringModel();
    if (model != null)
      model.onError();

    Editor editor = myFilterField.getEditor();
    if (editor == null) return;
    JComponent component = editor.getContentComponent();
    DataSourceUiUtil.showErrorBalloon(error, component, getFilterEditorCaretPoint(), true, false);
  }

  @Override
  public void requestFocus() {
    // Waits until pending focus changes settle, so a later focus request does not override this
    // one.
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> {
      IdeFocusManager.getGlobalInstance().requestFocus(myFilterField, true);
    });
  }

  @Override
  public boolean requestFocusInWindow() {
    return myFilterField.requestFocusInWindow();
  }

  private void showFilterHistoryPopup() {
    // Closes any popup still open, so repeated clicks or Down presses never stack popups.
    if (myFilterHistoryPopup != null) {
      myFilterHistoryPopup.cancel();
      myFilterHistoryPopup = null;
    }

    GridFilteringModel model = myGrid.getDataHookup().getFilteringModel();
    if (model == null) {
      return;
    }

    // The list shows the model's history as it is now. Choosing an entry replaces the field text
    // and applies it at once, and a null selection is ignored.
    JList history = new JBList(model.getHistory());
    Runnable itemChosenCallback = () -> {
      String selectedFilter = (String)history.getSelectedValue();

      if (selectedFilter != null) {
        myFilterField.setText(selectedFilter);
        myGrid.applyFilter();
      }
    };

    myFilterHistoryPopup = JBPopupFactory.getInstance()
      .createListPopupBuilder(history)
      .setMovable(false)
      .setRequestFocus(true)
      .setItemChoosenCallback(itemChosenCallback)
      .createPopup();

    // Resetting the field on close stops the next call from cancelling a popup that is already
    // gone.
    myFilterHistoryPopup.addListener(new JBPopupAdapter() {
      @Override
      public void onClosed(LightweightWindowEvent event) {
        myFilterHistoryPopup = null;
      }
    });

    // If the grid is not on screen, the popup is built but never shown.
    if (myGrid.getComponent().isShowing()) {
      myFilterHistoryPopup.showUnderneathOf(myFilterHistoryLabel);
    }
  }

  @Nullable
  private Point getFilterEditorCaretPoint() {
    Editor editor = myFilterField.getEditor();
    if (editor == null)
      return null;
    // Converts the caret to editor-relative pixels, then shifts it down by the content height so
    // popups land under the line. For example, a caret at (40, 0) in an 18px-high editor gives
    // (40, 18).
    VisualPosition caretPosition = editor.getCaretModel().getVisualPosition();
    Point point = editor.visualPositionToXY(caretPosition);
    point.translate(0, editor.getContentComponent().getHeight());
    return point;
  }

  private class MyFilterEditorTextField extends EditorTextField implements EditorSettingsProvider, Disposable {
    private EditorEx myLastEditor;

    public MyFilterEditorTextField(Document document) {
      super(document, myProject, DataGridUtil.getSqlDialect(myGrid).getAssociatedFileType(), false, true);
      setSupplementary(true);
      setOneLineMode(true);
      setFocusable(false);
      setPlaceholder("<Filter criteria>");
      setBorder(JBUI.Borders.emptyBottom(1));
      addSettingsProvider(this);
      Disposer.register(myGrid, this);
    }

    /**
     * Puts 7px of padding on the left and right of the editor, and shouldHaveBorder turns off the
     * default field border.
     */
    protected void updateBorder(@NotNull EditorEx editor) {
      editor.setBorder(JBUI.Borders.empty(0, 7));
    }

    protected boolean shouldHaveBorder() {
      return false;
    }

    @Override
    public void customizeSettings(EditorEx editor) {
      SqlLanguageDialect dialect = DataGridUtil.getSqlDialect(myGrid);
      SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, getProject(), null);
      editor.setHighlighter(new LexerEditorHighlighter(highlighter, editor.getColorsScheme()));
      editor.setEmbeddedIntoDialogWrapper(true);
      editor.getContentComponent().setOpaque(false);

      JComponent editorComp = editor.getComponent();
      new ApplyAction().registerCustomShortcutSet(CommonShortcuts.ENTER, editorComp);
      new CancelAction().registerCustomShortcutSet(CommonShortcuts.ESCAPE, editorComp);
      new ShowHistoryAction().registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), editorComp);

      myLastEditor = editor;
    }

    @Nullable
    @Override
    public Object getData(String dataId) {
      // Exposes the embedded editor as a file editor, so actions that look up FILE_EDITOR from
      // this component find one.
      if (PlatformDataKeys.FILE_EDITOR.is(dataId)) {
        Editor editor = getEditor();
        if (editor != null) {
          return TextEditorProvider.getInstance().getTextEditor(editor);
        }
      }
      return super.getData(dataId);
    }

    @Override
    public void dispose() {
      // Releases only the most recently created editor, and skips it if something else already
      // disposed it.
      if (myLastEditor != null && !myLastEditor.isDisposed()) {
        EditorFactory.getInstance().releaseEditor(myLastEditor);
      }
    }

    private abstract class FilterFieldAction extends DumbAwareAction {
      public FilterFieldAction(@Nullable String text) {
        super(text);
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // While a completion lookup is open, Enter, Escape and Down belong to the lookup, so these
        // actions disable themselves.
        e.getPresentation().setEnabled(LookupManager.getActiveLookup(myFilterField.getEditor()) == null);
      }
    }

    private class ApplyAction extends FilterFieldAction {
      public ApplyAction() {
        super("Apply");
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        if (isValidFilterEntered()) {
          myGrid.applyFilter();
        }
        else {
          showInvalidFilterCriteriaBalloon();
        }
      }

      /**
       * Blank text counts as valid so that applying it removes the filter. Otherwise the text is
       * valid unless its PSI tree contains error elements, and a document with no PSI file is
       * accepted.
       */
      private boolean isValidFilterEntered() {
        if (StringUtil.isEmptyOrSpaces(myFilterField.getText())) {
          return true;
        }

        PsiFile psi = PsiDocumentManager
          .getInstance(getProject())
          .getPsiFile(myFilterField.getDocument());

        return psi == null || !PsiTreeUtil.hasErrorElements(psi);
      }

      private void showInvalidFilterCriteriaBalloon() {
        Balloon balloon = JBPopupFactory.getInstance()
          .createHtmlTextBalloonBuilder("Invalid filter criteria.", MessageType.WARNING, null)
          .setShowCallout(true)
          .setHideOnAction(true)
          .setHideOnClickOutside(true)
          .createBalloon();

        Point point = getFilterEditorCaretPoint();
        balloon.show(new RelativePoint(myFilterField.getComponent(), point), Balloon.Position.below);
      }
    }

    private class CancelAction extends FilterFieldAction {
      public CancelAction() {
        super("Cancel");
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Moves focus back to the grid's preferred component. The typed text stays as it is and is
        // not applied.
        IdeFocusManager.findInstanceByComponent(myGrid.getComponent()).requestFocus(myGrid.getPreferredFocusedComponent(), true);
      }
    }

    private class ShowHistoryAction extends FilterFieldAction {
      public ShowHistoryAction() {
        super("Show filter history");
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        showFilterHistoryPopup();
      }
    }
  }
}
