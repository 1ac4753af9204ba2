// Stand-in for the host platform: a formatting model whose blocks are applied to a document.
package com.intellij.psi.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.formatting.FormattingModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only stores its arguments; the platform class also replaces whitespace and commits changes to
 * the document.
 */
public class DocumentBasedFormattingModel implements FormattingModel {
  private final Block myRootBlock;
  private final Document myDocument;
  private final Project myProject;
  private final CodeStyleSettings mySettings;
  private final FileType myFileType;
  private final PsiFile myFile;

  public DocumentBasedFormattingModel(@NotNull Block rootBlock, @NotNull Document document, @Nullable Project project,
                                      @NotNull CodeStyleSettings settings, @NotNull FileType fileType, @Nullable PsiFile file) {
    myRootBlock = rootBlock;
    myDocument = document;
    myProject = project;
    mySettings = settings;
    myFileType = fileType;
    myFile = file;
  }

  @NotNull
  @Override
  public Block getRootBlock() {
    return myRootBlock;
  }

  @NotNull
  @Override
  public FormattingDocumentModel getDocumentModel() {
    // Gives only the document, without the platform model's line and text lookups.
    return () -> myDocument;
  }

  @NotNull
  public Document getDocument() {
    return myDocument;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public CodeStyleSettings getSettings() {
    return mySettings;
  }

  @NotNull
  public FileType getFileType() {
    return myFileType;
  }

  @Nullable
  public PsiFile getFile() {
    return myFile;
  }
}
