/*
 * Helpers for FreeMarker create-from-usage actions: they pick the template file that will receive
 * a new declaration and prepare the caret there, while a subclass writes the declaration itself.
 * chooseTargetFile looks up the module's implicitly included FTL files. With one file it goes
 * straight on, with several it shows a popup, and with none it creates a new file in the module's
 * first source or content root. addDeclaration then opens or reuses an editor and, inside a write
 * command, hands both files to the abstract four-argument overload. prepareInsertionPlace and
 * getAdjustedCaretOffset are static caret helpers for subclasses.
 */
package com.intellij.freemarker.inspections;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.text.CharArrayUtil;

import icons.FreemarkerIcons;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CreateFromUsageIntentionBase {

  /**
   * The file must belong to a module (asserted). In the popup case the declaration is added later,
   * when the user picks a file, so this method returns before anything is written.
   */
  protected void chooseTargetFile(final PsiFile file, final Editor editor) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(file);
    assert module != null;
    final Collection<FtlFile> files = FtlFile.getImplicitlyIncludedFiles(module);

    if (files.size() == 1)
      addDeclaration(file, editor, files.iterator().next());
    else
    if (files.size() > 1) {
      BaseListPopupStep<FtlFile> step = new BaseListPopupStep<FtlFile>(FreeMarkerBundle.message("choose.external.definitions.file"),
                                                                       files.toArray(new FtlFile[files.size()])) {
        @NotNull
        @Override
        public String getTextFor(final FtlFile value) {
          return value.getViewProvider().getVirtualFile().getName();
        }

        @Override
        public PopupStep onChosen(final FtlFile selectedValue, final boolean finalChoice) {
          // Only a final choice adds the declaration, so moving through the list changes nothing.
          if (finalChoice)
            addDeclaration(file, editor, selectedValue);
          return super.onChosen(selectedValue, finalChoice);
        }

        public boolean isSpeedSearchEnabled() { return true; }

        @Override
        public Icon getIconFor(final FtlFile value) {
          return FreemarkerIcons.Freemarker_icon;
        }
      };
      JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(editor);
    }
    else {
      // The new file is created inside a write command because it writes to the file system. The
      // result stays null when the created file does not resolve to an FtlFile, and then no
      // declaration is added.
      final FtlFile newTargetFile = new WriteCommandAction<FtlFile>(file.getProject()) {
        protected void run(@NotNull final Result<FtlFile> result) throws Throwable {
          VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
          if (roots.length == 0)
            roots = ModuleRootManager.getInstance(module).getContentRoots();
          assert roots.length > 0;
          final VirtualFile root = roots[0];
          String name = "freemarker_implicit.ftl";
          // Picks the first free name. If freemarker_implicit.ftl and freemarker_implicit2.ftl
          // exist, the loop tries 2, then 3, and creates freemarker_implicit3.ftl.
          if (root.findChild(name) != null) {
            int i = 2;
            while (root.findChild(name = "freemarker_implicit" + i + ".ftl") != null)
              i++;
          }

          VirtualFile vfile;
          vfile = root.createChildData(this, name);
          // The text is saved before the PSI lookup, so the returned FtlFile already holds the FTL
          // header and the implicit-include comment line.
          VfsUtil.saveText(vfile, "[#ftl]\n[#-- @implicitly included --]\n");
          final PsiFile psiFile = file.getManager().findFile(vfile);
          if (psiFile instanceof FtlFile)
            result.setResult((FtlFile) psiFile);
        }
      }.execute().getResultObject();

      if (newTargetFile != null)
        addDeclaration(file, editor, newTargetFile);
    }
  }

  /**
   * Returns false because this code opens its own WriteCommandAction blocks and may first show a
   * popup, so it must not start inside an outer write action.
   */
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * When target and source differ, the target is opened at offset 0 and focused, and if no text
   * editor comes back nothing is done. Inside the command, the target document is committed so PSI
   * matches the editor text, and both files are looked up again from their virtual files so the
   * subclass gets the current PSI.
   */
  protected final void addDeclaration(@NotNull PsiFile sourceFile, @NotNull final Editor sourceEditor, @NotNull final PsiFile targetFile) {
    final Project      project      = targetFile.getProject();
    final VirtualFile  sourceVFile  = sourceFile.getViewProvider().getVirtualFile();
    final VirtualFile  targetVFile  = targetFile.getViewProvider().getVirtualFile();
    final Editor       editor       = (sourceFile == targetFile) ? sourceEditor
                                                                 : FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, targetVFile, 0), true);
    if (editor == null)
      return;

    new WriteCommandAction(project, targetFile) {
      protected void run(@NotNull final Result result) throws Throwable {
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        final PsiManager psiManager = PsiManager.getInstance(project);
        final PsiFile sourceFile = psiManager.findFile(sourceVFile);
        final PsiFile targetFile = psiManager.findFile(targetVFile);
        if (sourceFile == null || targetFile == null)
          return;
        addDeclaration(sourceFile, sourceEditor, targetFile, editor);
      }
    }.execute();
  }

  /**
   * Runs inside the write command started above, with targetEditor showing targetFile, which may
   * be the same file and editor as the source.
   */
  protected abstract void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile, Editor targetEditor) throws IncorrectOperationException;

  @Nullable
  public static FtlQualifiedReference findQualifiedReference(Editor editor, PsiFile file) {
    // Returns null when the element at the adjusted caret offset has no FreeMarker qualified
    // reference.
    final PsiReference ref = file.findReferenceAt(getAdjustedCaretOffset(editor));
    return ref instanceof FtlQualifiedReference ? ((FtlQualifiedReference) ref) : null;
  }

  /**
   * Example: in "foo.bar}" with the caret at offset 7, before '}', that character is not an
   * identifier part, so 6 is returned, which lies inside "bar". At the end of the document there
   * is no character to test, so the offset is kept.
   */
  protected static int getAdjustedCaretOffset(Editor editor) {
    final int offset = editor.getCaretModel().getOffset();
    final CharSequence s = editor.getDocument().getCharsSequence();
    return // Step back one char when the caret is not on an identifier char (e.g. right after a name)
           s.length() > offset && !Character.isJavaIdentifierPart(s.charAt(offset)) ? offset - 1 : offset;
  }

  /**
   * In the same file, two line breaks go in above the line holding the enclosing interpolation or
   * tag, and the caret goes to that element's old line and column, which now fall on the new blank
   * line. In another file, the caret goes after the last non-blank text, one or two breaks are
   * added, and the trailing whitespace is selected first.
   */
  protected static void prepareInsertionPlace(final PsiFile sourceFile, final PsiFile targetFile, final Editor editor) {
    if (sourceFile == targetFile) {
      editor.getSelectionModel().removeSelection();
      // Find the enclosing interpolation or tag of the current reference
      final FtlQualifiedReference ref = findQualifiedReference(editor, sourceFile);
      // Callers must have the caret on a qualified reference inside an interpolation or tag, or
      // these asserts fail.
      assert ref != null;
      final FtlCompositeElement top = PsiTreeUtil.getParentOfType(ref.getElement(), FtlInterpolation.class, FtlXmlTag.class);
      assert top != null;
      final PsiElement e = top.getPrevSibling();

      // Remember the logical position of the enclosing element
      editor.getCaretModel().moveToOffset(top.getTextRange().getStartOffset());
      final LogicalPosition lp = editor.getCaretModel().getLogicalPosition();

      // Insert at the start of the line holding the element
      final int offset;
      // When the preceding sibling is template text, insertion goes after its last newline.
      // Example: for text "  \n    " starting at offset 10, idx is 2, so the offset is 13, the
      // start of the element's line.
      if (e == null || e.getNode().getElementType() != FtlElementTypes.TEMPLATE_TEXT) {
        offset = top.getTextRange().getStartOffset();
      }
      else {
        final int idx = e.getText().lastIndexOf('\n');
        if (idx < 0)
          offset = e.getTextRange().getStartOffset();
        else
          offset = e.getTextRange().getStartOffset() + idx + 1;
      }

      // Insert two line breaks
      editor.getCaretModel().moveToOffset(offset);
      doEnter(editor);
      doEnter(editor);
      editor.getCaretModel().moveToLogicalPosition(lp);

      // Fill up virtual space if the caret ended before the remembered column
      final int spaces = lp.column - editor.getCaretModel().getLogicalPosition().column;
      if (spaces > 0) {
        final String filler = EditorModificationUtil.calcStringToFillVirtualSpace(editor, spaces);
        editor.getDocument().insertString(editor.getCaretModel().getOffset(), filler);
        editor.getCaretModel().moveToLogicalPosition(lp);
      }
    }
    else {
      int offset = editor.getDocument().getTextLength();

      // Steps back over trailing spaces, tabs and newlines. A negative result, as on empty or
      // blank text, is clamped to 0.
      offset = CharArrayUtil.shiftBackward(editor.getDocument().getCharsSequence(), offset, " \t\n");
      if (offset < 0) offset = 0;
      editor.getCaretModel().moveToOffset(offset);

      editor.getSelectionModel().setSelection(offset, editor.getDocument().getTextLength());
      // The cast requires the target to be an FtlFile. Implicitly included targets get one Enter
      // here and other targets get two.
      if (!((FtlFile) targetFile).isImplicitlyIncluded())
        doEnter(editor);
      doEnter(editor);
    }
  }

  /**
   * Runs the editor's registered Enter handler instead of inserting "\n", so the new line gets the
   * same indentation as typing Enter. It uses the data context DataManager returns with no
   * component given.
   */
  private static void doEnter(Editor sourceEditor) {
    final DataContext dataContext = DataManager.getInstance().getDataContext();
    final EditorActionManager actionManger = EditorActionManager.getInstance();
    final EditorActionHandler enterHander = actionManger.getActionHandler("EditorEnter");

    enterHander.execute(sourceEditor, dataContext);
  }
}
