/*
 * Manages data sources built from SQL files and keeps their cached models in step with the
 * project. Two listeners drive invalidation: PSI tree changes under SQL files or directories mark
 * the affected data sources, and storage events rebuild or clear them. Marked sources are then
 * widened through their parent IDs, so dependent sources are reset too. Adding and removing runs
 * as undoable write commands, and each data source element gets a drop target that appends dragged
 * SQL files to its URL list.
 */
package com.intellij.sql.database;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.BasicDbPsiManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.GlobalUndoableAction;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.command.undo.UnexpectedUndoException;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import icons.DatabaseIcons;

import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Most methods cast the element's delegate to SqlDataSourceImpl, so elements managed here are
 * expected to carry that implementation.
 */
public class SqlDbManager extends BasicDbPsiManager<SqlDataSource> {
  /**
   * One shared template is returned for every element and listed as the only available template.
   */
  static final DataSourceTemplate DEFAULT_TEMPLATE = new SqlDataSourceTemplate();
  /**
   * Storage written by addDataSourceInner and removeDataSourceInner; the base class is seeded from
   * its list at construction.
   */
  private final SqlDataSourceStorage myStorage;

  public SqlDbManager(DbPsiFacade dbFacade, SqlDataSourceStorage storage) {
    super(dbFacade, storage.getDataSources());

    myStorage = storage;

    final Project project = myDbFacade.getProject();
    // The listener is registered with the project as its parent disposable, so it lives as long as
    // the project.
    PsiManager.getInstance(project).addPsiTreeChangeListener(new PsiTreeChangeAdapter() {
      private void processChanges(PsiElement element) {
        // A null or invalid element yields no containing file, so only a directory can still
        // produce a file in that case.
        PsiFile containingFile = element == null ? null : element.isValid() ? element.getContainingFile() : null;
        boolean isDirectory = element instanceof PsiDirectory;
        VirtualFile file;
        if (isDirectory) {
          file = ((PsiDirectory)element).getVirtualFile();
        }
        else {
          VirtualFile vf = containingFile == null ? null : containingFile.getVirtualFile();
          // Non-directory changes count only when they belong to an SQL-typed file; anything else
          // leaves file null and the event is ignored.
          file = vf != null && (vf.getFileType() == SqlFileType.INSTANCE) ? vf : null;
        }

        if (file == null) return;

        boolean valid = file.isValid();
        List<DbDataSource> dataSourceElements = getDataSources();
        Set<String> dataSourcesToClean = new THashSet<>();
        for (DbDataSource sourceElement : dataSourceElements) {
          SqlDataSourceImpl source = (SqlDataSourceImpl)sourceElement.getDelegate();
          if (!isDirectory && valid && ContainerUtil.find(source.getFiles(), file) != null) {
            dataSourcesToClean.add(source.getUniqueId());
          }
          else if (!valid || isDirectory) {
            String url = isDirectory ? file.getUrl() + "/" : file.getUrl();
            if (null != ContainerUtil.find(source.getUrls(), (s) -> isDirectory ? s.startsWith(url) : s.equals(url))) {
              dataSourcesToClean.add(source.getUniqueId());
            }
          }
        }
        if (!dataSourcesToClean.isEmpty()) {
          // Non-forced, so only the marked sources and their descendants are reset, not the whole
          // facade cache.
          clearCaches(dataSourceElements, dataSourcesToClean, false);
        }
      }

      @Override
      public void childAdded(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getChild());
      }

      @Override
      public void childRemoved(@NotNull PsiTreeChangeEvent event) {
        // The parent is used because the removed child is detached and may no longer be valid.
        processChanges(event.getParent());
      }

      @Override
      public void childReplaced(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getNewChild());
      }

      @Override
      public void childMoved(@NotNull PsiTreeChangeEvent event) {
        // Both sides of a move are processed so sources referencing the old or the new location
        // are reset.
        processChanges(event.getOldParent());
        processChanges(event.getChild());
      }

      @Override
      public void childrenChanged(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getParent());
      }

      @Override
      public void propertyChanged(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getElement());
      }
    }, project);

    DataSourceStorage.getProjectStorage(project).addDataSourceListener(new DataSourceListener() {
      // A null source means the whole set changed: the element map is rebuilt from storage and
      // every facade cache is cleared. Additions and removals force a global clear; a change to
      // one source does not.
      private void processChanges(@Nullable AbstractDataSource dataSource, boolean force) {
        if (dataSource == null) {
          resetElementMap(storage.getDataSources());
          myDbFacade.clearCaches(null);
        }
        else {
          clearCaches(dataSource, force);
        }
      }

      @Override
      public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
        processChanges(dataSource, true);
      }

      @Override
      public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
        processChanges(dataSource, true);
      }

      @Override
      public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
        processChanges(dataSource, false);
      }
    }, project);
  }

  /**
   * Seeds the set with one source's ID; its descendants are added by the private overload.
   */
  public void clearCaches(DatabaseSystem info, boolean force) {
    clearCaches(getDataSources(), ContainerUtil.newHashSet(info.getUniqueId()), force);
  }

  /**
   * Expands uniqueIdsToClean in place, so callers must pass a mutable set. Each pass adds sources
   * whose parent ID is already marked; a pass that adds nothing ends the loop, and at most size
   * passes are needed since each useful pass adds an ID. Example: order [C, B, A], C's parent B,
   * B's parent A, seed {A}: pass one adds B, pass two adds C, pass three changes nothing and
   * stops.
   */
  private void clearCaches(List<DbDataSource> dataSourceElements, Set<String> uniqueIdsToClean, boolean force) {
    for (int i = 0; i < dataSourceElements.size(); i++) {
      boolean changed = false;
      for (DbDataSource sourceElement : dataSourceElements) {
        if (uniqueIdsToClean.contains(sourceElement.getUniqueId())) continue;
        String parentID = ((SqlDataSourceImpl)sourceElement.getDelegate()).getParentID();
        if (StringUtil.isNotEmpty(parentID) && uniqueIdsToClean.contains(parentID)) {
          uniqueIdsToClean.add(sourceElement.getUniqueId());
          changed = true;
        }
      }
      if (!changed) {
        break;
      }
    }
    for (DbDataSource element : dataSourceElements) {
      if (uniqueIdsToClean.contains(element.getUniqueId())) {
        // The facade's per-element caches are cleared first, then the source's own caches when its
        // delegate is an SqlDataSourceImpl.
        myDbFacade.clearCaches(element);
        SqlDataSourceImpl sqlDataSource = ObjectUtils.tryCast(element.getDelegate(), SqlDataSourceImpl.class);
        if (sqlDataSource != null) {
          sqlDataSource.resetCaches();
        }
      }
    }
    if (force) {
      // With force, the facade caches are also cleared with no element given, the same call the
      // storage listener uses for a full reset.
      myDbFacade.clearCaches(null);
    }
  }

  public void fireDataSourceUpdated(DbDataSource element) {

  }

  @Override
  public void removeDataSource(DbDataSource element) {
    // Elements from other managers are rejected before the cast.
    if (!(element.getDelegate() instanceof SqlDataSource)) throw new UnsupportedOperationException();

    SqlDataSourceImpl dataSource = (SqlDataSourceImpl)element.getDelegate();
    processAddOrRemove(dataSource, false);
  }

  @Override
  public void addDataSource(@NotNull SqlDataSource dataSource) {
    processAddOrRemove((SqlDataSourceImpl)dataSource, true);
  }

  /**
   * One undoable action holds both directions: redo applies the requested add or remove, undo
   * applies its inverse. The write command calls redo at once and then registers the action, so
   * undoing the command calls undo; confirmation is requested before undo.
   */
  public void processAddOrRemove(final SqlDataSourceImpl dataSource, final boolean added) {
    final Project project = myDbFacade.getProject();
    final UndoableAction action = new GlobalUndoableAction() {
      @Override
      public void undo() throws UnexpectedUndoException {
        if (added) removeDataSourceInner(dataSource);
        else addDataSourceInner(dataSource);
      }

      @Override
      public void redo() throws UnexpectedUndoException {
        if (added) addDataSourceInner(dataSource);
        else removeDataSourceInner(dataSource);
      }
    };

    new WriteCommandAction<Void>(project, added ? DatabaseMessages.message("command.name.add.data.source")
                                                : DatabaseMessages.message("command.name.remove.data.source")) {
      @Override
      protected void run(@NotNull Result<Void> result) throws Throwable {
        action.redo();
        UndoManager.getInstance(project).undoableActionPerformed(action);
      }

      @Override
      protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }
    }.execute();
  }

  public void removeDataSourceInner(SqlDataSourceImpl dataSource) {
    // Storage changes first, then the element is detached, then a forced cache clear resets
    // descendants and the facade.
    myStorage.removeDataSource(dataSource);
    detachDataSource(dataSource);
    clearCaches(dataSource, true);
  }

  public void addDataSourceInner(SqlDataSourceImpl dataSource) {
    // Bypasses undo registration; createDataSourceByFiles calls it directly, so that creation is
    // not undoable.
    myStorage.addDataSource(dataSource);
    attachDataSource(dataSource);
    clearCaches(dataSource, true);
  }

  @Override
  public void setDataSourceName(@NotNull DbDataSource element, String name) {
    if (!(element.getDelegate() instanceof SqlDataSource)) throw new UnsupportedOperationException();

    SqlDataSourceImpl dataSource = (SqlDataSourceImpl)element.getDelegate();
    // Renames in place and clears only this element's facade caches; descendants are not reset.
    dataSource.setName(name);
    myDbFacade.clearCaches(element);
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker(@NotNull DbElement element) {
    // The delegate itself serves as the tracker, so it must implement ModificationTracker or the
    // cast fails.
    return (ModificationTracker)element.getDataSource().getDelegate();
  }

  @NotNull
  @Override
  public Configurable createDataSourceEditor(DbDataSource template) {
    if (!(template.getDelegate() instanceof SqlDataSource)) throw new UnsupportedOperationException();

    SqlDataSourceImpl dataSource = (SqlDataSourceImpl)template.getDelegate();
    return new SqlDataSourceConfigurable(this, template.getProject(), dataSource, false);
  }

  @NotNull
  @Override
  public List<DataSourceTemplate> getDataSourceTemplates() {
    return Collections.singletonList(DEFAULT_TEMPLATE);
  }

  @Nullable
  @Override
  public DataSourceTemplate getDataSourceTemplate(DbDataSource element) {
    return DEFAULT_TEMPLATE;
  }

  @Override
  public boolean canCreateDataSourceByFiles(Collection<VirtualFile> files) {
    // Returns true on the first SQL file; an empty collection gives false.
    for (VirtualFile file : files) {
      if (file.getFileType() == SqlFileType.INSTANCE) return true;
    }
    return false;
  }

  @NotNull
  @Override
  public Collection<DbDataSource> createDataSourceByFiles(Collection<VirtualFile> files) {
    // Non-SQL files are dropped. For [a.txt, schema.sql, b.sql] the source gets schema.sql and
    // b.sql and a name built from "schema"; no SQL files gives an empty result without creating
    // anything.
    ArrayList<VirtualFile> sqlFiles = new ArrayList<>();
    for (VirtualFile virtualFile : files) {
      if (virtualFile.getFileType() == SqlFileType.INSTANCE) sqlFiles.add(virtualFile);
    }
    if (sqlFiles.isEmpty()) return Collections.emptyList();

    final String defaultName = DbUtil.createNewDataSourceName(myDbFacade.getProject(), sqlFiles.get(0).getNameWithoutExtension());
    SqlDataSourceImpl dataSource = new SqlDataSourceImpl(defaultName, myDbFacade.getProject(), null);
    dataSource.setFiles(sqlFiles.toArray(new VirtualFile[sqlFiles.size()]));
    addDataSourceInner(dataSource);
    // Yields zero or one element, depending on whether the facade finds the new ID.
    return ContainerUtil.createMaybeSingletonList(myDbFacade.findDataSource(dataSource.getUniqueId()));
  }

  /**
   * Collects URLs of dragged SQL files only; directories and other files are skipped, and any
   * exception while reading the transfer gives an empty list.
   */
  private static List<String> getFileUrls(DnDEvent aEvent) {
    try {
      PsiElement[] elements = AbstractProjectViewPane.getTransferedPsiElements(aEvent);
      if (elements != null) {
        ArrayList<String> result = new ArrayList<>();
        for (PsiElement element : elements) {
          if (element instanceof PsiFile) {
            VirtualFile file = ((PsiFile)element).getVirtualFile();
            if (file != null && file.getFileType() == SqlFileType.INSTANCE) {
              result.add(file.getUrl());
            }
          }
        }
        return result;
      }
    }
    catch (Exception e) {
      //ignore
    }
    return Collections.emptyList();
  }

  /**
   * One target per data source element, accepting drags that carry at least one SQL file.
   */
  private static class MyDnDTarget implements DnDTarget {
    private final DbDataSource myElement;

    public MyDnDTarget(DbDataSource element) {
      myElement = element;
    }

    @Override
    public boolean update(DnDEvent aEvent) {
      List<String> files = getFileUrls(aEvent);
      if (!files.isEmpty()) return true;
      return false;
    }

    @Override
    public void drop(DnDEvent aEvent) {
      List<String> files = getFileUrls(aEvent);
      ArrayList<String> newList = new ArrayList<>();
      SqlDataSourceImpl sqlDataSource = (SqlDataSourceImpl)myElement.getDelegate();
      ContainerUtil.addAll(newList, sqlDataSource.getUrls());
      //remove duplicates
      newList.removeAll(files);
      newList.addAll(files);

      // If the dialect check fails, the drop is abandoned and the URL list stays unchanged.
      if (!SqlDataSourceConfigurable.checkGenericDialectUsage(myElement.getProject(), newList)) return;
      sqlDataSource.setUrls(newList);
      ((SqlDbManager)myElement.getDbManager()).clearCaches(myElement, false);
    }

    @Override
    public void cleanUpOnLeave() {

    }

    @Override
    public void updateDraggedImage(Image image, Point dropPoint, Point imageOffset) {

    }
  }

  @Nullable
  @Override
  public DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSource element) {
    // Both dialect getters read straight from the delegate and may return null.
    return ((SqlDataSourceImpl)element.getDelegate()).getDatabaseDialect();
  }

  @Nullable
  @Override
  public SqlLanguageDialect getSqlDialect(@NotNull DbDataSource element) {
    return ((SqlDataSourceImpl)element.getDelegate()).getSqlDialect();
  }

  @NotNull
  @Override
  protected DbDataSource createDataSourceElement(@NotNull SqlDataSource info) {
    DbDataSource element = super.createDataSourceElement(info);
    // Each element the manager creates gets its own drop target stored under the DnD key, which is
    // how MyDnDTarget reaches the project view.
    element.putUserData(DatabaseDataKeys.DND_TARGET_KEY, new MyDnDTarget(element));
    return element;
  }

  private static class SqlDataSourceTemplate implements DataSourceTemplate {
    @NotNull
    @Override
    public String getName() {
      return SqlMessages.message("action.text.create.sql.datasource");
    }

    @NotNull
    @Override
    public String getFullName() {
      return getName();
    }

    @NotNull
    @Override
    public List<DataSourceTemplate> getSubConfigurations() {
      return Collections.<DataSourceTemplate>emptyList();
    }

    @NotNull
    @Override
    public DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem copyFrom, @Nullable String newName) {
      SqlDataSourceImpl result;
      // Copying keeps the source's settings; otherwise a fresh source starts with the no-name
      // placeholder.
      if (copyFrom instanceof SqlDataSourceImpl) {
        result = ((SqlDataSourceImpl)copyFrom).copy();
      }
      else {
        result = new SqlDataSourceImpl(DasUtil.NO_NAME, project, null);
      }
      // The name is always overwritten: newName when given, else "DDL data source".
      result.setName(StringUtil.notNullize(newName, "DDL data source"));
      return result;
    }

    @Override
    public Icon getIcon(@Iconable.IconFlags int flags) {
      // The same icon is returned whatever flags are passed.
      return DatabaseIcons.DdlDbms;
    }
  }
}
