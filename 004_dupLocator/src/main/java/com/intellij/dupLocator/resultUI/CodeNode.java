/*
 * Wraps one duplicate occurrence as a leaf tree node that follows its code through later edits.
 * The constructor looks up the fragment's file and document and places a range marker over the
 * fragment's offsets, and the getters then answer from that marker rather than from the fixed
 * offsets. If the file or document can't be found, or the marker or file later becomes invalid,
 * the getters throw InvalidatedException so that callers can skip the node.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * One occurrence of a pattern: a range of a file.
 */
public class CodeNode extends DefaultMutableTreeNode {
  private final Project myProject;
  private final PsiFragment myFragment;
  private final VirtualFile myFile;
  private final RangeMarker myMarker;

  public CodeNode(@NotNull Project project, @NotNull PsiFragment fragment) {
    // The fragment is the node's user object, and false makes this a leaf that accepts no
    // children.
    super(fragment, false);
    myProject = project;
    myFragment = fragment;
    PsiFile file = fragment.getFile();
    myFile = file != null ? file.getVirtualFile() : null;
    Document document = myFile != null ? FileDocumentManager.getInstance().getDocument(myFile) : null;
    myMarker = document != null ? document.createRangeMarker(fragment.getStartOffset(), fragment.getEndOffset()) : null;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public VirtualFile getVirtualFile() throws InvalidatedException {
    if (myFile == null || !myFile.isValid()) throw new InvalidatedException();
    return myFile;
  }

  @NotNull
  public RangeMarker getRangeMarker() throws InvalidatedException {
    if (myMarker == null || !myMarker.isValid()) throw new InvalidatedException();
    return myMarker;
  }

  @NotNull
  public TextRange getTextRange() throws InvalidatedException {
    RangeMarker marker = getRangeMarker();
    return new TextRange(marker.getStartOffset(), marker.getEndOffset());
  }

  @NotNull
  public PsiFragment getFragment() {
    return myFragment;
  }

  @Override
  public GroupNode getParent() {
    // The cast only holds while the node sits under a GroupNode, as GroupNode's constructor places
    // it; any other parent fails the cast.
    return (GroupNode)super.getParent();
  }

  /**
   * "file:line text", the line 1-based.
   */
  @Override
  public String toString() {
    if (myMarker == null || myFile == null) return myFragment.toString();
    Document document = myMarker.getDocument();
    int line = document.getLineNumber(myMarker.getStartOffset()) + 1;
    String text = myFragment.getText();
    // Caps the label at 80 characters: a 100-character text becomes its first 77 characters plus
    // "...".
    if (text.length() > 80) text = text.substring(0, 77) + "...";
    return myFile.getName() + ":" + line + " " + text;
  }
}
