/*
 * Turns a data URI inside CSS into a real image file and rewrites the URI to point at it.
 * isAvailable and invoke both walk up from the caret element to the enclosing CssUri and require
 * it to be a data URI. invoke decodes the bytes, derives the media type, and takes the target file
 * from a preset wrapper or from a save dialog. A file strictly inside the project base directory
 * is created through PSI, and the URI becomes a root-relative reference rebound to it; otherwise
 * the URI gets the file's absolute canonical path. startInWriteAction returns false so invoke can
 * show the dialog and open its own write commands.
 */
package com.intellij.psi.css.actions.images;

import com.google.common.base.Strings;
import com.google.common.net.MediaType;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.actions.CssBaseElementAtCaretIntentionAction;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.util.CssUriUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.io.URLUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssExtractImageFromDataUriIntention extends CssBaseElementAtCaretIntentionAction {

  /**
   * When set through setFileToExtract, invoke writes to this target and skips the save dialog;
   * when null, the user is asked each time.
   */
  @Nullable
  private VirtualFileWrapper myFileToExtract;

  @Override
  public boolean isAvailable(@NotNull final Project project, Editor editor, @NotNull PsiElement element) {
    return super.isAvailable(project, editor, element) && CssUriUtil.isDataUri(PsiTreeUtil.getNonStrictParentOfType(element, CssUri.class));
  }

  @Override
  public void invoke(@NotNull final Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    final CssUri cssUri = PsiTreeUtil.getNonStrictParentOfType(element, CssUri.class);
    if (cssUri != null && CssUriUtil.isDataUri(cssUri)) {
      final String data = cssUri.getValue();
      // A null result means the payload could not be decoded, so the user gets an error hint and
      // nothing changes.
      final byte[] bytesFromDataUri = URLUtil.getBytesFromDataUri(data);
      if (bytesFromDataUri == null) {
        CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("css.intentions.extract.image.cannot.read.data.uri"), "", null);
        return;
      }

      final MediaType mediaType = CssUtil.getMediaTypeFromDataUri(data);
      if (mediaType == null) {
        CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("css.intentions.extract.image.cannot.define.image.type"), "", null);
        return;
      }

      VirtualFileWrapper wrapper;
      if (myFileToExtract == null) {
        // The subtype becomes the suggested extension, with '+' turned into '.', so image/svg+xml
        // gives "svg.xml".
        String ext = mediaType.subtype().replace('+', '.');
        FileSaverDescriptor descriptor = new FileSaverDescriptor(CssBundle.message("css.intentions.extract.image.save.dialog.title"), "", ext);
        FileSaverDialog saver = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, project);
        // The dialog starts in the project base directory, and a null result (no file chosen) ends
        // the intention without any message.
        wrapper = saver.save(project.getBaseDir(), null);
      }
      else {
        wrapper = myFileToExtract;
      }

      if (wrapper != null) {
        RunResult<Boolean> result;
        // The strict ancestor test (true) picks the branch, so only a file strictly below the base
        // directory gets a project-relative reference.
        if (VfsUtilCore.isAncestor(VfsUtilCore.virtualToIoFile(project.getBaseDir()), wrapper.getFile(), true)) {
          // save the file to the project and replace data uri with reference to it in CSS
          result =
            new WriteCommandAction<Boolean>(project, CssBundle.message("css.intentions.extract.image"), element.getContainingFile()) {
              @Override
              protected void run(@NotNull Result<Boolean> result) throws Throwable {
                // Starts as FALSE so that any early exit below ends up as the "cannot save" hint
                // after execute.
                result.setResult(Boolean.FALSE);

                VirtualFile fileToCreate = wrapper.getVirtualFile();
                // An existing file at the chosen path is deleted first, so createFile can make a
                // fresh file with the same name.
                deleteFileIfExists(fileToCreate, project);

                File ioFileToCreate = wrapper.getFile();

                // Refreshing (true) lets a parent directory made outside the IDE be found; if the
                // parent is missing, the result stays FALSE.
                VirtualFile parentDirectory = VfsUtil.findFileByIoFile(ioFileToCreate.getParentFile(), true);
                if (parentDirectory != null) {
                  PsiDirectory targetDirectory = PsiManager.getInstance(project).findDirectory(parentDirectory);
                  if (targetDirectory != null) {
                    PsiFile targetFile = targetDirectory.createFile(ioFileToCreate.getName());
                    fileToCreate = targetFile.getVirtualFile();
                    if (fileToCreate != null) {
                      // The decoded bytes are written before the URI is rewritten and rebound to
                      // this file.
                      fileToCreate.setBinaryContent(bytesFromDataUri);
                      replaceCssUriWithReferenceToFile(cssUri, fileToCreate, project);
                      result.setResult(Boolean.TRUE);
                    }
                  }
                }
              }
            }.execute();
        }
        else {
          // save the file outside the project root and replace data uri with absolute path to the file
          result =
            new WriteCommandAction<Boolean>(project, CssBundle.message("css.intentions.extract.image"), element.getContainingFile()) {
              @Override
              protected void run(@NotNull Result<Boolean> result) throws Throwable {
                result.setResult(Boolean.FALSE);
                // Passing true creates the file if it does not exist; a null result leaves FALSE
                // and triggers the hint.
                VirtualFile extractedFile = wrapper.getVirtualFile(true);
                if (extractedFile != null) {
                  extractedFile.setBinaryContent(bytesFromDataUri);
                  // The absolute canonical path replaces the data, and nullToEmpty writes an empty
                  // value if no path is available.
                  cssUri.setValue(Strings.nullToEmpty(extractedFile.getCanonicalPath()));
                  result.setResult(Boolean.TRUE);
                }
              }
            }.execute();
        }

        // Both branches report through this one flag, so any write that did not finish shows the
        // same error.
        if (!result.getResultObject()) {
          CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("css.intentions.extract.image.cannot.save.file"), "", null);
        }
      }
    }
  }

  public void setFileToExtract(@Nullable VirtualFileWrapper fileToExtract) {
    myFileToExtract = fileToExtract;
  }

  /**
   * A null file, or one without a PSI counterpart, is left alone.
   */
  private static void deleteFileIfExists(VirtualFile createdFile, Project project) {
    if (createdFile != null) {
      final PsiFile oldFile = PsiManager.getInstance(project).findFile(createdFile);
      if (oldFile != null) {
        oldFile.delete();
      }
    }
  }

  private static void replaceCssUriWithReferenceToFile(@NotNull CssUri cssUri, @NotNull VirtualFile createdFile, @NotNull Project project) {
    // Builds a '/'-separated path from the base directory, so base/img/logo.png becomes
    // "/img/logo.png"; a null path leaves the URI unchanged.
    String relativePath = VfsUtilCore.getRelativePath(createdFile, project.getBaseDir(), '/');
    if (relativePath != null) {
      PsiElement newValue = cssUri.setValue("/" + relativePath);
      PsiFile createdPsiFile = PsiManager.getInstance(project).findFile(createdFile);
      if (newValue != null && createdPsiFile != null) {
        // Points the new reference at the created PSI file, and is skipped if setValue returned
        // null or no PSI file is found.
        CssUtil.rebindFileReference(newValue, createdPsiFile);
      }
    }
  }

  @NotNull
  @Override
  public String getText() {
    return CssBundle.message("css.intentions.extract.image");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return CssBundle.message("css.intentions.extract.image");
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

}
