// Stand-in for the host platform: a text field with an editor inside. The stand-in keeps the document; an editor
// component is made only by a host with a UI (createEditor gives none here).
package com.intellij.ui;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NonNls;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorTextField extends JPanel implements DataProvider {
  private Document myDocument;
  private final Project myProject;
  private final FileType myFileType;
  private final boolean myViewer;
  private boolean myOneLineMode;
  private boolean myFontInheritedFromLAF = true;
  private EditorEx myEditor;
  private final List<EditorSettingsProvider> mySettingsProviders = new CopyOnWriteArrayList<>();
  private int myPreferredWidth = -1;

  public EditorTextField() {
    this("", null, null);
  }

  public EditorTextField(@NonNls String text, Project project, FileType fileType) {
    this(com.intellij.openapi.editor.EditorFactory.getInstance().createDocument(text), project, fileType, false, true);
  }

  public EditorTextField(Document document, Project project, FileType fileType, boolean isViewer, boolean oneLineMode) {
    // Without a document the field makes an empty one, as the host does.
    myDocument = document != null ? document : com.intellij.openapi.editor.EditorFactory.getInstance().createDocument("");
    myProject = project;
    myFileType = fileType;
    myViewer = isViewer;
    myOneLineMode = oneLineMode;
  }

  public Document getDocument() {
    return myDocument;
  }

  public Project getProject() {
    return myProject;
  }

  public FileType getFileType() {
    return myFileType;
  }

  public boolean isViewer() {
    return myViewer;
  }

  public boolean isOneLineMode() {
    return myOneLineMode;
  }

  public String getText() {
    return myDocument == null ? "" : myDocument.getText();
  }

  /** Makes the editor; the stand-in has no editor component and gives null. */
  protected EditorEx createEditor() {
    return null;
  }

  public EditorEx getEditor() {
    if (myEditor == null) {
      myEditor = createEditor();
      if (myEditor != null) {
        for (EditorSettingsProvider provider : mySettingsProviders) provider.customizeSettings(myEditor);
      }
    }
    return myEditor;
  }

  /** The component that shows the field (the field itself). */
  public javax.swing.JComponent getComponent() {
    return this;
  }

  /** Selects the whole text. */
  public void selectAll() {
    EditorEx editor = getEditor();
    if (editor != null) editor.getSelectionModel().setSelection(0, myDocument.getTextLength());
  }

  public void setText(@org.jetbrains.annotations.Nullable String text) {
    // Sets the document text directly; the host runs this inside a write action as an undoable
    // command.
    myDocument.setText(text == null ? "" : text);
  }

  public void addDocumentListener(@org.jetbrains.annotations.NotNull com.intellij.openapi.editor.event.DocumentListener listener) {
    myDocument.addDocumentListener(listener);
  }

  public void removeDocumentListener(@org.jetbrains.annotations.NotNull com.intellij.openapi.editor.event.DocumentListener listener) {
    myDocument.removeDocumentListener(listener);
  }

  /** Settings providers adjust the editor when it is made (at once, when it exists already). */
  public void addSettingsProvider(@org.jetbrains.annotations.NotNull EditorSettingsProvider provider) {
    mySettingsProviders.add(provider);
    if (myEditor != null) provider.customizeSettings(myEditor);
  }

  public boolean removeSettingsProvider(@org.jetbrains.annotations.NotNull EditorSettingsProvider provider) {
    return mySettingsProviders.remove(provider);
  }

  /** The component that takes the focus: the editor's content component, or the field itself. */
  public JComponent getFocusTarget() {
    EditorEx editor = getEditor();
    return editor == null ? this : editor.getContentComponent();
  }

  public void setCaretPosition(int position) {
    EditorEx editor = getEditor();
    if (editor != null) editor.getCaretModel().moveToOffset(position);
  }

  public int getCaretModelOffset() {
    EditorEx editor = getEditor();
    return editor == null ? 0 : editor.getCaretModel().getOffset();
  }

  /** Shows another document in the field. */
  public void setDocument(@org.jetbrains.annotations.NotNull Document document) {
    // Listeners added through this field stay on the old document here, while the host moves them
    // to the new one.
    myDocument = document;
    myEditor = null;
  }

  public void setOneLineMode(boolean oneLineMode) {
    myOneLineMode = oneLineMode;
  }

  private boolean mySupplementary;
  private String myPlaceholder;

  /** Marks the field as a secondary one (e.g. a filter), which changes only its look. */
  public void setSupplementary(boolean supplementary) {
    mySupplementary = supplementary;
  }

  /** The text shown while the field is empty. */
  public void setPlaceholder(@org.jetbrains.annotations.Nullable String text) {
    // Only stored here; the host's editor shows it.
    myPlaceholder = text;
  }

  @org.jetbrains.annotations.Nullable
  public String getPlaceholder() {
    return myPlaceholder;
  }

  private int myCaretOffset;

  /** The caret of the editor, or of the field alone while it has no editor. */
  @org.jetbrains.annotations.NotNull
  public com.intellij.openapi.editor.CaretModel getCaretModel() {
    EditorEx editor = getEditor();
    if (editor != null) return editor.getCaretModel();
    return new com.intellij.openapi.editor.CaretModel() {
      @Override
      public int getOffset() {
        return Math.min(myCaretOffset, myDocument.getTextLength());
      }

      @Override
      public void moveToOffset(int offset) {
        myCaretOffset = Math.max(0, Math.min(offset, myDocument.getTextLength()));
      }

      @org.jetbrains.annotations.NotNull
      @Override
      public com.intellij.openapi.editor.LogicalPosition getLogicalPosition() {
        int offset = getOffset();
        int line = myDocument.getLineNumber(offset);
        return new com.intellij.openapi.editor.LogicalPosition(line, offset - myDocument.getLineStartOffset(line));
      }

      @Override
      public void moveToLogicalPosition(@org.jetbrains.annotations.NotNull com.intellij.openapi.editor.LogicalPosition position) {
        if (position.line >= myDocument.getLineCount()) {
          moveToOffset(myDocument.getTextLength());
          return;
        }
        moveToOffset(Math.min(myDocument.getLineStartOffset(position.line) + position.column, myDocument.getLineEndOffset(position.line)));
      }
    };
  }

  /** Lets the field compute its preferred size before it is shown; the stand-in has nothing to prepare. */
  public void ensureWillComputePreferredSize() {
  }

  public void setPreferredWidth(int preferredWidth) {
    myPreferredWidth = preferredWidth;
  }

  @Override
  public java.awt.Dimension getPreferredSize() {
    java.awt.Dimension size = super.getPreferredSize();
    if (!isPreferredSizeSet() && myPreferredWidth >= 0) size = new java.awt.Dimension(myPreferredWidth, size.height);
    return size;
  }

  public void setFontInheritedFromLAF(boolean b) {
    myFontInheritedFromLAF = b;
  }

  public boolean isFontInheritedFromLAF() {
    return myFontInheritedFromLAF;
  }

  @Override
  public Object getData(@NonNls String dataId) {
    return null;
  }
}
