/*
 * Creates a new Java source file of some web-service kind from a name typed into an input dialog,
 * with subclasses supplying the kind name and the file text. The action stays shown only when
 * super.update leaves it enabled and some selected directory is a package under a Java source
 * root. create turns a dotted name into nested directories, writes the generated text into the new
 * file and opens it in an editor. It then calls createAdditionalFiles, which does nothing here, so
 * subclasses can add companion files.
 */
package com.intellij.ws.actions.create;

import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateElementActionBase;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ws.utils.FileUtils;
import com.intellij.ws.utils.WSUtilsBundle;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaModuleSourceRootTypes;

public abstract class AbstractCreateWebServiceAction extends CreateElementActionBase {
    public AbstractCreateWebServiceAction(@NotNull final String text,
                                          @NotNull final String description,
                                          @Nullable final Icon icon) {
        super(text, description, icon);
    }

    /**
     * Kind label used in every dialog, error, command and progress message below.
     */
    protected abstract String getKindName();

    protected String getErrorTitle() {
        return WSUtilsBundle.message("title.cannot.create.filetype", getKindName());
    }

    protected String getCommandName() {
        return WSUtilsBundle.message("command.name.create.new.file", getKindName());
    }

    protected String getActionName(PsiDirectory directory, String newName) {
        return WSUtilsBundle.message("progress.creating.filetype.in.directory", getKindName(), newName, directory.getName());
    }

    /**
     * Treats every dot-separated segment except the last as a subdirectory, reusing one that
     * exists and creating one that does not, and returns the last segment as the bare name with
     * the deepest directory. For example, "a.b.Foo" under src yields ("Foo", src/a/b), creating a
     * and b if absent; a name without dots comes back unchanged with the same directory.
     */
    protected Pair<String, PsiDirectory> getTargetFileDirectoryPair(String inputString, PsiDirectory directory) {
        String value = inputString;
        PsiDirectory dir = directory;

        if (value.contains(".")) {
            String[] names = value.split("\\.");
            for (int i = 0; i < names.length - 1; i++) {
                String name = names[i];
                PsiDirectory subDirectory = dir.findSubdirectory(name);
                dir = subDirectory == null ? dir.createSubdirectory(name) : subDirectory;
            }
            value = names[names.length - 1];
        }
        return Pair.create(value, dir);
    }

    @NotNull
    public PsiElement[] create(String inputString, final PsiDirectory directory) throws Exception {
        Pair<String, PsiDirectory> pair = getTargetFileDirectoryPair(inputString, directory);
        inputString = pair.first;

        PsiDirectory dir = pair.second;

        // The name now comes from the pair, so the file lands in the nested directory and gets
        // only the last segment plus the .java extension.
        final PsiFile file = dir.createFile(inputString + ".java");

        // The package is taken from the nested target directory rather than the selected one, so
        // dotted input is reflected in the package name passed to buildText.
        final String packageQName = JavaDirectoryService.getInstance().getPackage(dir).getQualifiedName();

        final String text = buildText(packageQName, inputString, file);
        final VirtualFile vfile = file.getVirtualFile();
        FileUtils.saveText(vfile, text);
        Editor editor = null;
        FileEditor[] fileEditors = FileEditorManager.getInstance(dir.getProject()).openFile(vfile, true);
        // Takes the first text editor among those opened; if none is a TextEditor, editor stays
        // null and createAdditionalFiles receives null.
        for (FileEditor fe : fileEditors) {
            if (fe instanceof TextEditor) {
                editor = ((TextEditor)fe).getEditor();
                break;
            }
        }
        createAdditionalFiles(inputString, packageQName, dir, editor, vfile);
        // Only the main file is returned as created, even if createAdditionalFiles writes more.
        return new PsiElement[] { file };
    }

    protected void createAdditionalFiles(String inputString, String packageQName, PsiDirectory dir, Editor editor, VirtualFile vFile) throws Exception {
    }

    protected abstract String buildText(String packageQName, String properInputString, PsiFile file);

    @NotNull
    protected PsiElement[] invokeDialog(final Project project, final PsiDirectory directory) {
        // The dialog's own return value is discarded; the created elements are read from the
        // validator afterwards.
        MyInputValidator validator = new MyInputValidator(this, project, directory);
        Messages.showInputDialog(project,
                WSUtilsBundle.message("prompt.enter.new.0", getKindName()),
                WSUtilsBundle.message("title.new.filetype", getKindName()),
                Messages.getQuestionIcon(), "", validator);
        return validator.getCreatedElements();
    }

    @Override
    public void update(final AnActionEvent e) {
        // super.update sets the base enabled state first; the checks below can only disable it,
        // never enable it.
        super.update(e);

        final DataContext dataContext = e.getDataContext();
        final Project project = (Project) dataContext.getData(DataConstants.PROJECT);

        final Presentation presentation = e.getPresentation();
        if (presentation.isEnabled()) {
            final IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
            assert ideView != null;
            final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();
            // hide the action unless some selected directory is a Java source package
            DO_IT: {
                for (final PsiDirectory dir : ideView.getDirectories()) {
                    if (!fileIndex.isUnderSourceRootOfType(dir.getVirtualFile(), JavaModuleSourceRootTypes.SOURCES)) continue;
                    if (JavaDirectoryService.getInstance().getPackage(dir) != null) break DO_IT;
                }
                presentation.setEnabled(false);
                presentation.setVisible(false);
            }
        }
    }
}
