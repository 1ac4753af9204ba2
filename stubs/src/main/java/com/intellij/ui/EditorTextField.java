// Stand-in for the host platform: a text field with an editor inside. The stand-in keeps the document; an editor
// component is made only by a host with a UI (createEditor gives none here).
package com.intellij.ui;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NonNls;

import javax.swing.JPanel;

public class EditorTextField extends JPanel implements DataProvider {
  private final Document myDocument;
  private final Project myProject;
  private final FileType myFileType;
  private final boolean myViewer;
  private final boolean myOneLineMode;
  private boolean myFontInheritedFromLAF = true;
  private EditorEx myEditor;

  public EditorTextField(Document document, Project project, FileType fileType, boolean isViewer, boolean oneLineMode) {
    myDocument = document;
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
    if (myEditor == null) myEditor = createEditor();
    return myEditor;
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
