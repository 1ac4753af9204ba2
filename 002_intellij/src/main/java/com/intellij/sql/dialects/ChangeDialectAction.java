/*
 * Lets the user pick an SQL dialect for the selected files from a popup and applies the choice.
 * fileFilter decides which files the action accepts, and fileLanguage reports each file's current
 * dialect. actionPerformedImpl shows the popup from buildDialectsPopup, whose choice callback runs
 * setDialectImpl. setDialectImpl stores the dialect in one of three places: the scratch mapping,
 * the console's data source, or the project's per-file mappings. It then reparses the files, while
 * the extra entry opens the dialects settings instead.
 */
package com.intellij.sql.dialects;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.ide.scratch.LRUPopupBuilder;
import com.intellij.ide.scratch.ScratchFileActions;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguageSubstitutor;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeDialectAction extends ScratchFileActions.LanguageAction {
  @NotNull
  @Override
  protected String getLanguageTerm() {
    return "Dialect";
  }

  @NotNull
  @Override
  protected Condition<VirtualFile> fileFilter(Project project) {
    // Delegates to the public static FILE_FILTER, which can also be built for any project without
    // an action instance.
    return FILE_FILTER(project);
  }

  @NotNull
  public static Condition<VirtualFile> FILE_FILTER(Project project) {
    return new Condition<VirtualFile>() {
      // Looked up once per filter instance and reused for every file the filter checks.
      PsiManager psiManager = PsiManager.getInstance(project);

      @Override
      public boolean value(VirtualFile vFile) {
        if (vFile.getFileType() == SqlFileType.INSTANCE) return true;
        if (JdbcConsole.getConsole(project, vFile) != null) return true;
        // A scratch file gets here only when its file type is not SQL and it has no console, and
        // it is then rejected without looking at its PSI.
        if (ScratchRootType.getInstance().containsFile(vFile)) return false;
        PsiFile file = psiManager.findFile(vFile);
        // Remaining files qualify only when their PSI is an SqlFile and they live on the local
        // file system.
        return file instanceof SqlFile && vFile.isInLocalFileSystem();
      }
    };
  }

  @NotNull
  @Override
  protected Function<VirtualFile, Language> fileLanguage(Project project) {
    return vFile -> SqlLanguageSubstitutor.getSqlLanguageDialect(vFile, project);
  }

  @Override
  protected void actionPerformedImpl(AnActionEvent e, final Project project, final JBIterable<VirtualFile> files) {
    ListPopup popup = buildDialectsPopup(project, files);
    // The dialect is applied later, when the user picks an entry and the onChosen callback fires.
    popup.showInBestPositionFor(e.getDataContext());
  }

  @NotNull
  public static ListPopup buildDialectsPopup(@NotNull final Project project, @NotNull final JBIterable<VirtualFile> files) {
    LRUPopupBuilder<Language> builder = LRUPopupBuilder.languagePopupBuilder(project, "SQL Dialects")
      .withComparator(LanguageUtil.LANGUAGE_COMPARATOR)
      .forValues(SqlDialectMappings.getAvailableDialects());

    // The callback captures project and files, so the choice applies to exactly the files the
    // popup was built for.
    builder.onChosen(given -> setDialectImpl(project, files, given));
    // the settings entry is offered only when no scratch file is selected
    if (files.find(file -> ScratchUtil.isScratch(file)) == null) {
      // Language.ANY marks the extra entry, and setDialectImpl treats it as a request to open the
      // dialects settings.
      builder.withExtra(Language.ANY, "SQL Dialects...", null);
    }

    return builder.buildPopup();
  }

  public static void setDialectImpl(@NotNull Project project, @NotNull JBIterable<VirtualFile> files, @Nullable Language given) {
    // A null choice or the Language.ANY entry goes to the else branch.
    if (given != null && given != Language.ANY) {
      ScratchRootType scratchRootType = ScratchRootType.getInstance();
      for (VirtualFile file : files) {
        if (scratchRootType.containsFile(file)) {
          // Scratch files keep their language in the scratch mapping and skip the console and
          // project mappings.
          ScratchFileService.getInstance().getScratchesMapping().setMapping(file, given);
          continue;
        }

        JdbcConsole console = JdbcConsole.getConsole(project, file);
        if (console != null) {
          LocalDataSource dataSource = console.getTarget();
          // For a console the dialect ID becomes the default of its data source, so the change
          // lands on the data source rather than on the file.
          dataSource.setDefaultDialect(given.getID());
          DataSourceStorage.getProjectStorage(project).updateDataSource(dataSource);
          continue;
        }
        // Every other file goes to the project mappings, and the chosen language must be an
        // SqlLanguageDialect here.
        SqlDialectMappings.getInstance(project).setMapping(file, (SqlLanguageDialect)given);
      }
      // Reparses all files once, after every mapping is set, so they are parsed again under the
      // new dialect.
      FileContentUtilCore.reparseFiles(files.toList());
    }
    else {
      // Matches buildDialectsPopup, which offers the settings entry only when no scratch file is
      // selected.
      SqlDialectImplUtil.LOG.assertTrue(files.find(file -> ScratchUtil.isScratch(file)) == null);
      SqlDialectsConfigurable.openDialectsConfigurable(project, files.first());
    }
  }
}
