/*
 * Treats one JSP as a unit of a generic compile step. Its key is the file URL, and its source
 * state is the file timestamp plus every file it depends on, while its output is never tracked.
 * computeSourceState collects forward dependencies from a dependency analysis of the PSI file and,
 * for JSP files, adds the transitive closure of included JSPs. isSourceUpToDate then asks that
 * stored state whether anything changed. The output state is one shared dummy instance, so only
 * source changes decide whether the item is processed again.
 */
package com.intellij.javaee.web.validation;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.generic.CompileItem;
import com.intellij.openapi.compiler.generic.DummyPersistentState;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packageDependencies.DependenciesBuilder;
import com.intellij.packageDependencies.ForwardDependenciesBuilder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JasperValidatorItem extends CompileItem<String, VirtualFileWithDependenciesState, DummyPersistentState> {
    private final static Logger LOG = Logger.getInstance("#com.intellij.javaee.web.validation.JasperValidatorItem");

    private final VirtualFile myJspFile;
    private final String myPathFromRoot;
    private final PsiFile myPsiFile;
    private final boolean myExcluded;

    public JasperValidatorItem(final VirtualFile jsp, final String pathFromRoot, final PsiFile psiFile, boolean excluded) {
        myJspFile = jsp;
        myPathFromRoot = pathFromRoot;
        myPsiFile = psiFile;
        myExcluded = excluded;
    }

    /**
     * Keying by URL means two items for the same virtual file share one persisted state.
     */
    public @NotNull String getKey() {
        return myJspFile.getUrl();
    }

    public boolean isExcluded() {
        return myExcluded;
    }

    public String getPathFromRoot() {
        return myPathFromRoot;
    }

    public VirtualFile getJspFile() {
        return myJspFile;
    }

    public boolean isSourceUpToDate(final @NotNull VirtualFileWithDependenciesState virtualFileWithDependenciesState) {
        return virtualFileWithDependenciesState.isUpToDate(myJspFile);
    }

    public @NotNull
    VirtualFileWithDependenciesState computeSourceState() {
        // In unit-test mode the file name is reported to the validator component, so tests can see
        // which files had their dependencies computed.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
            JasperArtifactValidator.getInstance(myPsiFile.getProject()).addFileNameWithComputedDependency(myJspFile.getName());
        }

        // The analysis scope holds only this PSI file, and the resulting map is then looked up
        // with that same PSI file.
        final DependenciesBuilder builder = new ForwardDependenciesBuilder(myPsiFile.getProject(), new AnalysisScope(myPsiFile));
        builder.analyze();
        final Set<PsiFile> dependentFiles = builder.getDependencies().get(myPsiFile);

        final VirtualFileWithDependenciesState state = new VirtualFileWithDependenciesState(myJspFile.getTimeStamp());
        // The include set starts empty, and the recursion adds this JSP itself first, so the JSP
        // also ends up among its own dependencies.
        if (myPsiFile instanceof JspFile) {
            Set<BaseJspFile> files = new HashSet<BaseJspFile>();
            addIncludedFiles(((JspFile)myPsiFile), files, WebJspFileIndexFacade.getInstance(myPsiFile.getProject()));
            dependentFiles.addAll(files);
        }

        if (LOG.isDebugEnabled()) {
          LOG.debug("Computed dependencies of "+myJspFile.getPath()+" ("+dependentFiles.size()+"):");
          // The counter starts at 20 and the loop stops once it drops below zero, so at most 21
          // entries are logged.
          int i = 20;
          for (PsiFile dependentFile : dependentFiles) {
            if (i-- < 0) break;
            LOG.debug("  "+dependentFile);
          }
        }

        for (final PsiFile file : dependentFiles) {
            final VirtualFile vFile = file.getVirtualFile();
            // A PSI file with no backing virtual file has no timestamp to track, so it is skipped.
            if (vFile != null) {
                state.addDependency(vFile);
            }
        }
        return state;
    }

    private static void addIncludedFiles(BaseJspFile psiFile, Set<BaseJspFile> files, WebJspFileIndexFacade jspFileIndex) {
        // Set.add returns false for a file already visited, which ends cycles of mutual includes
        // and stops shared includes from being walked twice.
        if (!files.add(psiFile)) return;
        final BaseJspFile[] includedFiles = jspFileIndex.getIncludedFiles(psiFile);
        for (BaseJspFile includedFile : includedFiles) {
            addIncludedFiles(includedFile, files, jspFileIndex);
        }
    }

    /**
     * The output is never treated as stale.
     */
    public boolean isOutputUpToDate(final @NotNull DummyPersistentState dummyPersistentState) {
        return true;
    }

    public @NotNull
    DummyPersistentState computeOutputState() {
        return DummyPersistentState.INSTANCE;
    }
}
