/*
 * Finds duplicated code fragments in a project and shows them in the Duplicates tool window.
 * findAndShow commits documents and then runs hash as a background task. hash splits the profiles
 * in two: those served by a persistent DuplicatesIndex, used only for scopes over
 * INDEX_ENABLE_COUNT files when a project is given, and those handled by walking each PSI file
 * with one visitor per profile. Both paths feed one FragmentsCollector, whose DupInfo is later
 * shown on the event thread as a new tool-window tab or reported as no duplicates.
 * myContentManager is set only once the project is initialized, and showDuplicates depends on that
 * having happened.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.analysis.PerformAnalysisInBackgroundOption;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.ContentPanel;
import com.intellij.dupLocator.resultUI.DuplicatesForm;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.dupLocator.treeHash.DuplocatorHashCallback;
import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.ide.impl.ContentManagerWatcher;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ui.tree.TreeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.Nullable;

public class DuplocateManager {
  private static final Logger LOG = Logger.getInstance("#com.intellij.dupLocator.DuplocateManager");

  private final Project myProject;
  /**
   * Assigned in the startup callback from the constructor, so it stays null until the project is
   * initialized, yet showDuplicates and the rerun action dereference it.
   */
  private ContentManager myContentManager;

  public DuplocateManager(Project project) {
    myProject = project;
    // Registration waits until the project is initialized; the window sits at the bottom, its tabs
    // can be closed, and it is tied to the project for disposal.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
      ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(myProject);
      ToolWindow toolWindow = toolWindowManager.registerToolWindow(ToolWindowId.DUPLICATES, true, ToolWindowAnchor.BOTTOM, project);
      myContentManager = toolWindow.getContentManager();
      // Constructed only for its side effect, since the reference is not kept.
      new ContentManagerWatcher(toolWindow, myContentManager);
    });
  }

  public static DuplocateManager getInstance(Project project){
    return ServiceManager.getService(project, DuplocateManager.class);
  }

  /**
   * Settings are loaded into the application-wide instance before any visitor is built; the result
   * holds one visitor per profile, in the same order as profiles, all reporting to the same
   * collector.
   */
  private static DuplocateVisitor[] createVisitors(DuplicatesProfile[] profiles, FragmentsCollector collector, DuplocatorSettings settings) {
    // supplied settings replace the stored ones
    DuplocatorSettings.getInstance().loadState(settings);
    DuplocateVisitor[] visitors = new DuplocateVisitor[profiles.length];
    for (int i = 0; i < visitors.length; i++) {
      visitors[i] = profiles[i].createVisitor(collector);
    }
    return visitors;
  }

  /**
   * Scopes with more files than this, so 501 or more, may use the index; 500 files or fewer always
   * take the direct PSI walk.
   */
  private static final int INDEX_ENABLE_COUNT = 500;

  /**
   * Java-only entry point that does nothing if the JAVA language or its profile is not found; it
   * passes a null project, so the index path is never taken and all hashing goes through doHash.
   */
  public static void hash (DuplocatorHashCallback duplicateCollector, DuplocatorSettings settings, AnalysisScope scope) {
    Language javaLanguage = Language.findLanguageByID("JAVA");
    if (javaLanguage != null) {
      DuplicatesProfile javaProfile = DuplicatesProfile.findProfileForLanguage(javaLanguage);
      if (javaProfile != null) {
        hash(null, scope, duplicateCollector, new DuplicatesProfile[]{javaProfile}, settings);
      }
    }
  }

  /**
   * A profile goes to the index list only when the scope is large, a project is present and the
   * profile supports indexing. For example, with 800 files, a project and two profiles where only
   * one supports the index, that one is indexed and the other is walked. If the index cannot be
   * opened, its profiles fall back to the walk, so an IOException does not drop them.
   */
  public static void hash (
     @Nullable Project project,
     AnalysisScope scope,
     FragmentsCollector collector,
     DuplicatesProfile[]profiles,
     DuplocatorSettings settings){

    // split profiles on indexed/non-indexes
    List<DuplicatesProfile> withIndex = new ArrayList<DuplicatesProfile>();
    List<DuplicatesProfile> withoutIndex = new ArrayList<DuplicatesProfile>();
    boolean useIndex = scope.getFileCount() > INDEX_ENABLE_COUNT;
    for (DuplicatesProfile profile : profiles) {
      if (useIndex && project != null && profile.supportIndex()) {
        withIndex.add(profile);
      }
      else {
        withoutIndex.add(profile);
      }
    }

    if (withIndex.size() > 0) {
      DuplicatesProfile[] profs = withIndex.toArray(new DuplicatesProfile[withIndex.size()]);
      DuplicatesIndex index;
      try {
        // Holds here because withIndex is non-empty only when project was non-null.
        assert project != null;
        index = new DuplicatesIndex(project, profs);
      }
      catch (IOException e) {
        LOG.warn("Duplicates index cannot be used", e);
        index = null;
      }
      if (index != null) {
        // update brings the index in line with the scope before processAll reports its fragments
        // to the collector, and the index is disposed even if either call throws.
        try {
          index.update(scope);
          index.processAll(scope, collector);
        }
        finally {
          Disposer.dispose(index);
        }
      }
      else {
        // index is not opened: process this profiles too
        withoutIndex.addAll(withIndex);
      }
    }

    if (withoutIndex.size() > 0) {
      DuplicatesProfile[] profs = withoutIndex.toArray(new DuplicatesProfile[withoutIndex.size()]);
      doHash(scope, collector, profs, settings);
    }
  }

  /**
   * hashingFinished is called on the visitors only after every file in the scope has been visited,
   * so each visitor learns that the walk has ended.
   */
  public static void doHash (AnalysisScope scope, FragmentsCollector collector, DuplicatesProfile[]profiles, DuplocatorSettings settings){
    DuplocateVisitor[] visitors = visitAll(scope, collector, profiles, settings);

    for (DuplocateVisitor visitor : visitors) {
      visitor.hashingFinished();
    }
  }

  private static DuplocateVisitor[] visitAll(final AnalysisScope scope,
                                             final FragmentsCollector collector,
                                             final DuplicatesProfile[] profiles,
                                             final DuplocatorSettings settings) {
    // Used only for the progress fraction; for example, the 50th of 200 files sets the fraction to
    // 0.25.
    final int totalFiles = scope.getFileCount();
    // May be null when the code is not running under a progress task, so every use of the
    // indicator is guarded.
    final ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    // A one-element array lets the anonymous visitor increment a counter that is captured as
    // final.
    final int[] fileCount = {0};

    if (indicator != null) {
      indicator.setText(DupLocatorBundle.message("duplicates.searching.progress"));
    }

    final DuplocateVisitor[] visitors = createVisitors(profiles, collector, settings);

    scope.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitFile(final PsiFile baseFile) {
        Project project = baseFile.getProject();
        fileCount[0]++;
        if (indicator != null) {
          VirtualFile virtualFile = baseFile.getVirtualFile();
          if (virtualFile!=null) indicator.setText2(ProjectUtil.calcRelativeToProjectPath(virtualFile, project));
          indicator.setFraction((double)fileCount[0] / (double)totalFiles);
        }


        try {
          // Every file of the view provider, covering each language of a multi-language file, is
          // passed to every visitor.
          for (final PsiFile file : baseFile.getViewProvider().getAllFiles()) {
            for (final DuplocateVisitor visitor : visitors) {
              visitor.visitNode(file);
            }
            // drop resolve and injection caches after each file
            final PsiManager psiManager = PsiManager.getInstance(project);
            psiManager.dropResolveCaches();
            InjectedLanguageManager.getInstance(project).dropFileCaches(file);
          }
        }
        catch(ProcessCanceledException ex) {
          throw ex;
        }
        catch(IndexNotReadyException ex) {
          throw ex;
        }
        catch(Exception ex) {
          // log and go on with the remaining files
          LOG.error(ex);
        }
      }
    });
    return visitors;
  }

  public void findAndShow (final AnalysisScope scope, final DuplocatorSettings settings, final DuplicatesProfile[] profiles) {
    // Committing first makes the PSI reflect edits that are still only in open documents.
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();
    final DuplocatorHashCallback collector = new DuplocatorHashCallback(-1, -1);
    Runnable process = () -> {
      try {
        hash(myProject, scope, collector, profiles, settings);
      } catch(IndexNotReadyException ex) {
        DumbService.getInstance(myProject).showDumbModeNotification("Analyze duplicates is not available until indices are ready");
        // The index failure is rethrown as cancellation, so the task ends as canceled rather than
        // failed.
        throw new ProcessCanceledException();
      }
    };
    Runnable successRunnable = () -> {
      final Runnable runnable = () -> {
        final DupInfo info = collector.getInfo();
        // A pattern count of zero shows an info dialog instead of opening an empty tab.
        if (info.getPatterns() > 0) {
          showDuplicates(info, scope, settings, profiles);
        }
        else {
          Messages.showInfoMessage(myProject, DupLocatorBundle.message("duplication.none.found.message"), DupLocatorBundle.message("duplication.none.found.title"));
        }
      };
      // The result is shown from the event dispatch thread, since the success callback itself only
      // schedules the UI work.
      ApplicationManager.getApplication().invokeLater(runnable);
    };
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(myProject, DupLocatorBundle.message("duplication.progress"),
                                                  process, successRunnable, null, new PerformAnalysisInBackgroundOption(myProject));
  }

  /**
   * Shows the duplication data collected in the <code>info</code> in the 
   * appropriate tool window, using all known profiles for rerun.
   * @param info Duplication data to be shown
   */
  
  public void showDuplicates(DupInfo info, AnalysisScope scope, final DuplocatorSettings settings) {
    // The value -1 means there is no caret position, so no node is preselected.
    final int caretOffset = -1;
    showDuplicates(info, scope, settings, caretOffset, null, scope != null ? scope.getDisplayName():"", DuplicatesProfile.getAllProfiles());
  }

  /**
   * Passes no scope, so the resulting tab gets no rerun action; a caret offset together with a
   * file preselects the fragment under the caret.
   */
  public void showDuplicates(DupInfo info, int caretOffset, VirtualFile virtualFile, String title){
    showDuplicates(info, null, null, caretOffset, virtualFile, title, DuplicatesProfile.getAllProfiles());
  }

  /**
   * Shows the duplication data collected in the <code>info</code> in the 
   * appropriate tool window. The given profiles are used by the rerun action.
   * @param info Duplication data to be shown
   * @param activeProfiles profiles used when rerunning the search
   */
  
  public void showDuplicates(DupInfo info, AnalysisScope scope, DuplocatorSettings settings,
                             DuplicatesProfile[] activeProfiles){
    final int caretOffset = -1;
    showDuplicates(info, scope, settings, caretOffset, null, scope != null ? scope.getDisplayName():"", activeProfiles);
  }
  
  public void showDuplicates(final DupInfo duplicates, final AnalysisScope scope, final DuplocatorSettings settings, final int caretOffset, final VirtualFile virtualFile, String title, final DuplicatesProfile[] activeProfiles) {
    final DuplicatesForm form = DuplicatesForm.create(myProject, duplicates);
    // Preselection needs both a real offset and a file. The traversal stops at the first CodeNode
    // in that file whose text range contains the offset, and nodes that throw InvalidatedException
    // are skipped while the search goes on.
    if (caretOffset != -1 && virtualFile != null){
      final JTree duplicatesTree = form.getDuplicatesTree();
      TreeUtil.traverse((TreeNode) duplicatesTree.getModel().getRoot(), node -> {
        if (node instanceof CodeNode) {
          final CodeNode codeNode = (CodeNode)node;
          try {
            if (Comparing.equal(codeNode.getVirtualFile(), virtualFile) && codeNode.getTextRange().contains(caretOffset)) {
              TreeUtil.selectNode(duplicatesTree, codeNode);
              return false;
            }
          }
          catch (InvalidatedException e) {
            return true;
          }
        }
        return true;
      });
    }
    final ContentPanel contentPanel = new ContentPanel(form.getComponent());
    // rerun needs both the scope and the profiles
    if (scope != null && activeProfiles != null) {
      // Rerun removes whichever tab is currently selected, not necessarily this one, then starts a
      // fresh search with the same scope, settings and profiles.
      contentPanel.addRerunAction(() -> {
        final Content selectedContent = myContentManager.getSelectedContent();
        if(selectedContent!=null) myContentManager.removeContent(selectedContent, true);
        findAndShow(scope, settings, activeProfiles);
      });
    }
    final Content content = myContentManager.getFactory().createContent(contentPanel.getComponent(), title, true);
    // The form is disposed together with the content tab.
    content.setDisposer(form);
    myContentManager.addContent(content);
    myContentManager.setSelectedContent(content);
    contentPanel.addCloseAction(myContentManager, content);
    form.addToolbarActionsTo(contentPanel);
    // Looked up by id, which relies on the constructor's startup callback having registered the
    // window.
    final ToolWindow toolWindow = ToolWindowManager.getInstance(myProject).getToolWindow(ToolWindowId.DUPLICATES);
    toolWindow.activate(null);
  }
}
