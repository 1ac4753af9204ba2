/*
 * Builds a popup that lists the places where a new style ruleset for a file can go: the file
 * itself, a new file next to it, a file picked through a chooser, and then stylesheets that are
 * linked from the markup, open in editors or recently changed. Each choice is a StyleCreator
 * wrapped in an action, and choosing it hands that creator to the caller's Pass callback. The
 * linked, opened and recent groups are built in that order and share one set of virtual files, so
 * a stylesheet is listed only under the first group that finds it.
 */
package com.intellij.psi.css.actions.ruleset;

import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Used only through the static factory method; the private constructor stops instances from being
 * made.
 */
public class CssSelectTargetPopupFactory extends BaseListPopupStep<StyleCreator> {
  private CssSelectTargetPopupFactory() {
  }

  /**
   * Creates and returns popup for inspections with fix to create style declaration
   * @param text Title of popup
   * @param file The file, from which create style declaration will be created
   * @param chooseItemCallback Callback, that will be called after item chosen
   * @return popup for inspections with fix to create style declaration
   */
  @NotNull
  public static ListPopup createSelectTargetPopup(
    @NotNull String text,
    @NotNull PsiFile file,
    @NotNull Pass<StyleCreator> chooseItemCallback) {
    // The second argument marks the root as a popup group, so its children show as list entries.
    DefaultActionGroup rootGroup = new DefaultActionGroup("", true);

    rootGroup.add(wrapWithAction(chooseItemCallback, new CurrentFileStyleCreator(file)));

    // A file with no containing directory has nowhere to hold a sibling file, so it gets no
    // new-file option.
    final PsiDirectory containingDirectory = file.getContainingDirectory();
    if (containingDirectory != null) {
      rootGroup.add(wrapWithAction(chooseItemCallback, new NewFileStyleCreator(file)));
    }

    rootGroup.add(wrapWithAction(chooseItemCallback, new ExistingFileStyleCreatorWithChooser(file)));

    //noinspection unchecked
    Set<VirtualFile> filesToIgnore = ContainerUtil.newHashSet();
    addCreatorsForLinkedFiles(file, rootGroup, filesToIgnore, chooseItemCallback);
    addCreatorsForOpenFiles(file, rootGroup, filesToIgnore, chooseItemCallback);
    addCreatorsForRecentFiles(file, rootGroup, filesToIgnore, chooseItemCallback);

    // Passes the title, the action tree and a data context built from the file's project; the last
    // three arguments turn off row numbering, pass no dispose callback and set the maximum row
    // count to 10.
    return JBPopupFactory.getInstance().createActionGroupPopup(
      text,
      rootGroup,
      SimpleDataContext.getProjectContext(file.getProject()),
      false,
      null,
      10);
  }

  /**
   * Only markup (XmlFile) contexts have linked stylesheets. Strict mode with the agent stylesheet
   * turned off keeps the result to stylesheets the markup itself resolves, and each one listed is
   * recorded in filesToIgnore so that later groups skip it.
   */
  private static void addCreatorsForLinkedFiles(@NotNull PsiFile file,
                                                @NotNull DefaultActionGroup rootGroup,
                                                @NotNull Set<VirtualFile> filesToIgnore,
                                                @NotNull Pass<StyleCreator> chooseItemCallback) {
    if (file instanceof XmlFile) {
      final CssResolver resolver = CssResolveManager.getInstance().getNewResolver();
      resolver.setStrictResolveMode(true);
      resolver.setUseAgentStylesheet(false);
      StylesheetFile[] styleSheetFiles = resolver.resolveStyleSheets((XmlFile)file, null);
      DefaultActionGroup linkedFilesGroup = new DefaultActionGroup("", true);
      linkedFilesGroup.addSeparator("Linked Files");
      // In template-language files the resolved stylesheets are not offered and are not recorded
      // as ignored.
      if (!LanguageUtil.isInTemplateLanguageFile(file)) {
        for (StylesheetFile styleSheetFile : styleSheetFiles) {
          linkedFilesGroup.add(wrapWithAction(chooseItemCallback, new ExistingFileStyleCreator(file, styleSheetFile)));

          filesToIgnore.add(styleSheetFile.getVirtualFile());
        }
      }

      if (linkedFilesGroup.getChildrenCount() > 0) {
        rootGroup.addAll(linkedFilesGroup);
      }
    }
  }

  /**
   * Offers stylesheets from the project's changed-files history that earlier groups have not
   * already listed.
   */
  private static void addCreatorsForRecentFiles(@NotNull PsiFile contextFile,
                                                @NotNull DefaultActionGroup rootGroup,
                                                @NotNull Set<VirtualFile> filesToIgnore,
                                                @NotNull Pass<StyleCreator> chooseItemCallback) {
    DefaultActionGroup recentFilesGroup = new DefaultActionGroup("", true);
    recentFilesGroup.addSeparator("Recent Files");
    VirtualFile[] recentEditedFiles = IdeDocumentHistory.getInstance(contextFile.getProject()).getChangedFiles();
    addStylesheetFilesToGroup(recentEditedFiles, contextFile, chooseItemCallback, filesToIgnore, recentFilesGroup);
    if (recentFilesGroup.getChildrenCount() > 0) {
      rootGroup.addAll(recentFilesGroup);
    }
  }

  /**
   * Offers stylesheets that are currently open in editors, skipping any already listed as linked.
   */
  private static void addCreatorsForOpenFiles(@NotNull PsiFile contextFile,
                                              @NotNull DefaultActionGroup rootGroup,
                                              @NotNull Set<VirtualFile> filesToIgnore,
                                              @NotNull Pass<StyleCreator> chooseItemCallback) {
    DefaultActionGroup recentFilesGroup = new DefaultActionGroup("", true);
    recentFilesGroup.addSeparator("Opened Files");
    VirtualFile[] openedFiles = FileEditorManager.getInstance(contextFile.getProject()).getOpenFiles();
    addStylesheetFilesToGroup(openedFiles, contextFile, chooseItemCallback, filesToIgnore, recentFilesGroup);
    if (recentFilesGroup.getChildrenCount() > 0) {
      rootGroup.addAll(recentFilesGroup);
    }
  }

  /**
   * Keeps only entries whose PSI file is a StylesheetFile and that are not in filesToIgnore, and
   * adds every kept file to that set. This also drops repeats inside the same array and prevents
   * the recent group from listing them again. Files with no PSI are skipped.
   */
  private static void addStylesheetFilesToGroup(@NotNull VirtualFile[] files,
                                                @NotNull PsiFile contextFile,
                                                @NotNull Pass<StyleCreator> callback,
                                                @NotNull Set<VirtualFile> filesToIgnore,
                                                @NotNull DefaultActionGroup targetGroup) {
    final PsiManager manager = contextFile.getManager();

    for (VirtualFile file : files) {
      if (filesToIgnore.contains(file)) {
        continue;
      }
      final PsiFile psiFile = manager.findFile(file);
      if (psiFile != null && psiFile instanceof StylesheetFile) {
        targetGroup.add(wrapWithAction(callback, new ExistingFileStyleCreator(contextFile, (StylesheetFile)psiFile)));

        filesToIgnore.add(file);
      }
    }
  }

  /**
   * The creator is captured by the action, so the same object that was named in the list is the
   * one passed to the callback.
   */
  @NotNull
  private static AnAction wrapWithAction(@NotNull final Pass<StyleCreator> pass, @NotNull final StyleCreator creator) {
    return new AnAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        // The label is refreshed from the creator on each update, and mnemonic parsing is turned
        // off, so an underscore or ampersand in a name shows literally.
        e.getPresentation().setText(creator.getName(), false);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        pass.pass(creator);
      }
    };
  }
}
