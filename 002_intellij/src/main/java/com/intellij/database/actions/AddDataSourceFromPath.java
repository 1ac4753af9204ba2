/*
 * Offers IDE actions that create a database data source from a local file or directory path, such
 * as an SQLite or H2 storage file. Each subclass works out a starting path and an optional base
 * directory from the action event, then calls newDataSourceFromFileInput. That method shows a
 * dialog with a path field and a browse button, and picks a driver from the storage file's type.
 * On confirm, the path is resolved against the base and turned into a JDBC URL by buildUrl. The
 * result goes to a consumer that passes it to myFactory, and the virtual file system is then
 * refreshed.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.vfs.DbStorageFileType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeView;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.FixedSizeButton;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.TripleFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AddDataSourceFromPath extends AnAction implements DumbAware {
  /**
   * Called from every subclass's consumer once the dialog has produced a manager, a template and a
   * JDBC URL.
   */
  final DatabaseViewActions.DataSourceFactory myFactory;

  public AddDataSourceFromPath(@NotNull String text, @NotNull String desc, @NotNull Icon icon, @NotNull DatabaseViewActions.DataSourceFactory factory) {
    super(text, desc, icon);

    myFactory = factory;
  }

  @NotNull
  private static String getPath(@Nullable String base, @NotNull String path) {
    // Joins only relative paths to a non-null base. With base "/proj", "db/a.sqlite" becomes
    // "/proj/db/a.sqlite", while "/tmp/x.db" is returned unchanged.
    return base != null && !FileUtil.isAbsolute(path) ? FileUtil.join(base, path) : path;
  }

  @NotNull
  private static String getRelative(@Nullable String base, @NotNull String path) {
    if (base == null) return path;
    // Reverses getPath so the field can show a path relative to the base. When getRelativePath
    // returns null, the absolute path is kept.
    return ObjectUtils.chooseNotNull(FileUtil.getRelativePath(new File(base), new File(path)), path);
  }

  @Nullable
  private static String chooseFile(@NotNull Project project, @Nullable String cur) {
    // Both files and folders can be chosen, and only one at a time. No jars or jar contents can be
    // chosen.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, false, false, false, false);
    descriptor.setTitle("Select Database Location");
    // The current path preselects a location only if it exists in the local file system. The
    // method returns null when the user cancels.
    VirtualFile file = FileChooser.chooseFile(descriptor, project, cur == null ? null : LocalFileSystem.getInstance().findFileByPath(cur));
    return file == null ? null : file.getCanonicalPath();
  }

  public static void newDataSourceFromFileInput(@NotNull DbPsiFacade facade,
                                                @Nullable String basePath,
                                                @NotNull String path,
                                                @NotNull TripleFunction<DbPsiManager, DataSourceTemplate, String, Void> consumer) {
    // The template is cast to DatabaseDriver, and the field text is resolved against basePath
    // before the URL is built. The asynchronous refresh runs only after the consumer has finished.
    new AddDataSourceFromUrl.FastDataSourceDialog(facade.getProject(), (manager, template, url) -> {
      consumer.fun(manager,template,buildUrl((DatabaseDriver)template, getPath(basePath, url)));
      VirtualFileManager.getInstance().refreshWithoutFileWatcher(true);
      return null;
    }){
      {
        setTitle("New Data Source");
        // The dialog's name field is reused as the path input and relabelled "Path", with P as the
        // mnemonic.
        getNameLabel().setText(UIUtil.replaceMnemonicAmpersand("&Path:"));
        // Puts a horizontal box in the name field's grid cell, using the field's own constraints.
        // The box holds the field and a fixed-size browse button.
        JComponent parent = (JComponent)getNameField().getParent();
        GridLayoutManager layout = (GridLayoutManager)parent.getLayout();
        GridConstraints constraints = layout.getConstraintsForComponent(getNameField());
        JComponent panel = new Box(BoxLayout.X_AXIS);
        panel.add(getNameField());
        JButton button = new FixedSizeButton(getNameField());
        panel.add(button);
        parent.add(panel, constraints);
        // Prefills the field only when a path was given. The Here action passes an empty path, so
        // its field starts blank.
        if (!StringUtil.isEmpty(path)) {
          getNameField().setText(path);
        }
        button.setAction(new AbstractAction(null, AllIcons.General.Ellipsis) {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Browsing starts at the field's path resolved against the base. The chosen file is
            // written back relative to that base.
            String file = chooseFile(facade.getProject(), getPath(basePath, getNameField().getText()));
            if (file == null) return;
            getNameField().setText(getRelative(basePath,file));
          }
        });
      }

      @Override
      protected boolean looksLikeOk(@NotNull String input) {
        // Depends only on whether the dialog opened with an initial path, not on the typed input.
        return StringUtil.isEmpty(path);
      }

      @Nullable
      @Override
      protected DatabaseDriver selectDriver(@NotNull String p) {
        // Resolves the path, finds its database family from the file type, and returns the first
        // candidate driver whose SQL dialect has that family. It returns null when the file
        // doesn't exist, its type is not recognized, or no driver matches. Drivers without a
        // language are skipped.
        String pp = getPath(basePath, p);
        DatabaseFamilyId family = getFamily(LocalFileSystem.getInstance().findFileByPath(pp));
        if (family == null) return null;
        for (Pair<DbPsiManager, DatabaseDriver> pair : myDrivers) {
          SqlLanguageDialect language = DatabaseDriverImpl.getLanguage(pair.second);
          if (language == null) continue;
          DatabaseFamilyId familyId = language.getDatabaseDialect().getFamilyId();
          if (family == familyId) return pair.second;
        }
        return null;
      }

      @Nullable
      private DatabaseFamilyId getFamily(@Nullable VirtualFile file) {
        if (file == null) return null;
        // Only SQLite and H2 storage types map to a family; every other file type gives null.
        if (file.getFileType() instanceof DbStorageFileType.SqliteStorage) return DatabaseFamilyId.SQLITE;
        if (file.getFileType() instanceof DbStorageFileType.H2Storage) return DatabaseFamilyId.H2;
        return null;
      }

      @NotNull
      @Override
      protected List<Pair<DbPsiManager, DatabaseDriver>> extractDrivers(@NotNull DbPsiFacade facade) {
        List<Pair<DbPsiManager, DatabaseDriver>> all = allDrivers(facade);
        // Narrows myDrivers to drivers that accept a file or directory location, so selectDriver
        // only chooses among those.
        return ContainerUtil.filter(all, pair -> isGoodLocations(pair.second.getSupportedLocations()));
      }
    }.show();
  }

  private static boolean isGoodLocations(@NotNull EnumSet<StatelessJdbcUrlParser.LocationType> locations) {
    return locations.contains(StatelessJdbcUrlParser.LocationType.DIRECTORY) || locations.contains(StatelessJdbcUrlParser.LocationType.FILE);
  }

  @NotNull
  private static String buildUrl(@NotNull DatabaseDriver driver, @NotNull String path) {
    // Uses only the first parser that accepts a file or directory location. A stateful copy has
    // "file" or "path" set to the given path, and every other parameter set to its default, or to
    // an empty string if the default is null. Returns "" if no parser qualifies.
    for (StatelessJdbcUrlParser parser : driver.getJDBCUrlParsers()) {
      if (!isGoodLocations(parser.getPossibleLocations())) continue;
      JdbcUrlParser p = parser.createStatefull();
      for (String k : p.getParameters()) {
        String v = k.equals("file") || k.equals("path") ? path : p.getParameterDefValue(k);
        p.setParameter(k, StringUtil.notNullize(v));
      }
      return p.getUrlText();
    }
    return "";
  }

  /**
   * Creates a data source relative to the directory chosen in the project view. It is enabled only
   * when the view has at least one directory and the current file is not under the scratch root.
   */
  public static class Here extends AddDataSourceFromPath {
    public Here(@NotNull DatabaseViewActions.DataSourceFactory factory) {
      super("Data Source", "Creates new data source here", DatabaseIcons.Dbms, factory);
    }

    @Override
    public void update(AnActionEvent e) {
      IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());

      boolean enabled = !ScratchFileService.isInScratchRoot(e.getData(CommonDataKeys.VIRTUAL_FILE)) &&
                        view != null && view.getDirectories().length != 0;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;

      IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());
      // getOrChooseDirectory may ask the user to pick a directory. Cancelling returns null, and
      // the action then stops.
      PsiDirectory directory = view == null ? null : view.getOrChooseDirectory();
      if (directory == null) return;
      DbPsiFacade facade = DbPsiFacade.getInstance(project);
      // The directory's canonical path becomes the base, so paths typed in the field resolve under
      // it.
      newDataSourceFromFileInput(facade, directory.getVirtualFile().getCanonicalPath(), "", (manager, template, s) -> {
        myFactory.create(facade, manager, template, s);
        return null;
      });
    }
  }

  /**
   * Turns a single selected local database storage file into a data source. The dialog is
   * prefilled with that file's absolute path and has no base.
   */
  public static class FromThat extends AddDataSourceFromPath {
    public FromThat(@NotNull DatabaseViewActions.DataSourceFactory factory) {
      super("As Data Source...", "Creates new data source from selected file", DatabaseIcons.Dbms, factory);
    }

    @Override
    public void update(AnActionEvent e) {
      Project project = e.getProject();
      IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());
      boolean enabled = view != null && project != null;
      if (enabled) {
        VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(e.getDataContext());
        enabled = files != null && files.length == 1 && files[0].isInLocalFileSystem() && files[0].getFileType() instanceof DbStorageFileType;
      }
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;

      VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(e.getDataContext());
      // Repeats the single-selection check from update. The local-file and file-type checks are
      // not repeated here.
      if (files == null || files.length != 1) return;
      DbPsiFacade facade = DbPsiFacade.getInstance(project);
      newDataSourceFromFileInput(facade, null, StringUtil.notNullize(files[0].getCanonicalPath()), (manager, template, s) -> {
        myFactory.create(facade, manager, template, s);
        return null;
      });
    }
  }

  /**
   * Shows the file chooser first and then the dialog, prefilled with the chosen absolute path.
   * Nothing happens if the chooser is cancelled.
   */
  public static class FromDialog extends AddDataSourceFromPath {
    public FromDialog(@NotNull DatabaseViewActions.DataSourceFactory factory) {
      super("Data Source from Path", "Creates new data source from file", AllIcons.Actions.Menu_open, factory);
    }

    @Override
    public void update(AnActionEvent e) {
      // Enabled whenever a database facade can be obtained from the event, whatever the selection.
      boolean enabled = DatabaseViewActions.getDbFacade(e) != null;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      DbPsiFacade facade = DatabaseViewActions.getDbFacade(e);
      if (facade == null) return;
      String path = chooseFile(facade.getProject(), null);
      if (path == null) return;
      newDataSourceFromFileInput(facade, null, path, (manager, template, s) -> {
        myFactory.create(facade, manager, template, s);
        return null;
      });
    }
  }
}
