/*
 * Supplies the structure view for FreeMarker files through a template-language builder whose main
 * tab is a tree view backed by FtlStructureViewModel. The tab is titled from the bundle message
 * and shown with the main file type's icon. A new builder is returned per request, and the inner
 * tree builder is created each time the main view is built.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.StructureViewComposite;
import com.intellij.ide.structureView.impl.TemplateLanguageStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"JavaDoc"})
public class FtlStructureViewBuilderProvider implements PsiStructureViewFactory {
    @Nullable
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile psiFile) {
        return new TemplateLanguageStructureViewBuilder(psiFile) {
            protected StructureViewComposite.StructureViewDescriptor createMainView(FileEditor fileEditor, PsiFile mainFile) {
                final StructureViewBuilder innerBuilder = new TreeBasedStructureViewBuilder() {
                    @Override
                    @NotNull
                    public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                        // Requires the main file to be an FtlFile; the editor argument plays no
                        // part in the model.
                        return new FtlStructureViewModel((FtlFile) mainFile);
                    }
                };

                // The tree view is created right away for the given file editor and the main
                // file's project, then wrapped as the main tab's descriptor.
                final StructureView mainView = innerBuilder.createStructureView(fileEditor, mainFile.getProject());

                return new StructureViewComposite.StructureViewDescriptor(
                        FreeMarkerBundle.message("tab.structureview.ftl.view"), mainView, mainFile.getFileType().getIcon());
            }
        };
    }
}
