// Stand-in for the host platform: TextBrowseFolderListener, the "..." button action of a text field that picks a file.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFileChooser;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Opens a Swing JFileChooser that uses only the descriptor's title and its choice of files,
 * folders or both, whereas the platform listener opens the platform's own file chooser driven by
 * the whole descriptor.
 */
public class TextBrowseFolderListener implements ActionListener {
  private final FileChooserDescriptor myDescriptor;
  private final Project myProject;
  private TextFieldWithBrowseButton myOwner;

  public TextBrowseFolderListener(@NotNull FileChooserDescriptor descriptor) {
    this(descriptor, null);
  }

  public TextBrowseFolderListener(@NotNull FileChooserDescriptor descriptor, @Nullable Project project) {
    myDescriptor = descriptor;
    myProject = project;
  }

  public void setOwnerComponent(@NotNull TextFieldWithBrowseButton owner) {
    myOwner = owner;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser(myOwner == null ? null : myOwner.getText());
    chooser.setDialogTitle(myDescriptor.getTitle());
    chooser.setFileSelectionMode(myDescriptor.isChooseFolders()
                                 ? (myDescriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY)
                                 : JFileChooser.FILES_ONLY);
    if (chooser.showOpenDialog(myOwner) != JFileChooser.APPROVE_OPTION) return;
    File file = chooser.getSelectedFile();
    VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
    if (virtualFile != null) onFileChosen(virtualFile);
  }

  /** Puts the path of the chosen file into the owner's field. */
  protected void onFileChosen(@NotNull VirtualFile chosenFile) {
    if (myOwner != null) myOwner.setText(chosenFile.getPath());
  }
}
