/*
 * Builds one tree node per duplicate pattern, labelled with the DupInfo title for that pattern
 * index, with a CodeNode child for each occurrence the info reports. It exposes the project, info
 * and index it was built from.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * One pattern of the results: its occurrences are the child code nodes.
 */
public class GroupNode extends DefaultMutableTreeNode {
  private final Project myProject;
  private final DupInfo myInfo;
  private final int myPattern;

  public GroupNode(@NotNull Project project, @NotNull DupInfo info, int pattern) {
    super(info.getTitle(pattern));
    myProject = project;
    myInfo = info;
    myPattern = pattern;
    for (PsiFragment fragment : info.getFragmentOccurences(pattern)) {
      add(new CodeNode(project, fragment));
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DupInfo getInfo() {
    return myInfo;
  }

  public int getPattern() {
    return myPattern;
  }

  /**
   * The files the pattern's occurrences are in, in the order of the occurrences.
   */
  @NotNull
  public Set<VirtualFile> getAffectedFiles() {
    // A LinkedHashSet keeps each file once, at the position of its first occurrence: occurrences
    // in files A, B, A give A, B.
    Set<VirtualFile> files = new LinkedHashSet<>();
    for (int i = 0; i < getChildCount(); i++) {
      try {
        // Every child is a CodeNode, since the constructor adds nothing else; a node whose file is
        // gone is left out rather than failing the whole call.
        files.add(((CodeNode)getChildAt(i)).getVirtualFile());
      }
      catch (InvalidatedException ignored) {
      }
    }
    return files;
  }
}
