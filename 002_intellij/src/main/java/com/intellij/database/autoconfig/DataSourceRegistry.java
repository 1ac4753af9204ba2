/*
 * Collects data sources found by detectors, each with an optional callback, and reports which of
 * them are new to the project. Detectors fill it through the builder from getBuilder. Each builder
 * accumulates fields into a scratch LocalDataSource, and commit stores that object in the shared
 * map and starts a fresh one. getNewDataSources compares the collected sources by name against
 * project storage, and retainNewOnly narrows the registry down to that result.
 */
package com.intellij.database.autoconfig;

import com.intellij.database.autoconfig.DataSourceDetector.Builder;
import com.intellij.database.autoconfig.DataSourceDetector.Callback;
import com.intellij.database.autoconfig.DataSourceDetector.Property;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceRegistry {
  private final Project myProject;
  /**
   * A linked map keeps detection order, and each detected source maps to its callback or null.
   */
  private final Map<LocalDataSource, Callback> myDataSources = ContainerUtil.newLinkedHashMap();

  public DataSourceRegistry(Project project) {
    myProject = project;
  }

  public Builder getBuilder() {
    return new MyBuilder();
  }

  public boolean isEmpty() {
    return myDataSources.isEmpty();
  }


  public Collection<LocalDataSource> getDataSources() {
    return Collections.unmodifiableCollection(myDataSources.keySet());
  }

  @Nullable
  public Callback getCallback(LocalDataSource dataSource) {
    return myDataSources.get(dataSource);
  }

  public Collection<? extends LocalDataSource> getNewDataSources() {
    if (myDataSources.isEmpty()) {
      return Collections.emptyList();
    }
    // we may find several data sources with the same name during detection,
    // so at this point we filter them out if there is another actual data source with the same name
    final MultiMap<String, LocalDataSource> uniqueNames = MultiMap.createLinked();
    for (LocalDataSource o : myDataSources.keySet()) {
      uniqueNames.putValue(o.getName(), o);
    }
    for (AbstractDataSource o : DataSourceStorage.getProjectStorage(myProject).getDataSources()) {
      // Removes every detected source under a stored name, however many share that name.
      uniqueNames.remove(o.getName());
    }

    return uniqueNames.values();
  }

  private static boolean isEmpty(@NotNull LocalDataSource tmp) {
    // True only when driver class, username, password and URL are all blank. A builder that set
    // only a name or driver path therefore stores nothing.
    return StringUtil.isEmptyOrSpaces(tmp.getDriverClass())
        && StringUtil.isEmptyOrSpaces(tmp.getUsername())
        && StringUtil.isEmptyOrSpaces(tmp.getPassword())
        && StringUtil.isEmptyOrSpaces(tmp.getUrl());
  }

  public void retainNewOnly() {
    // Keeps only the keys returned by getNewDataSources, so the callbacks of dropped sources are
    // lost too.
    myDataSources.keySet().retainAll(getNewDataSources());
  }

  private class MyBuilder implements Builder {
    /**
     * Driver file URLs for the pending source. The linked set drops duplicates and keeps order.
     */
    final Set<String> paths = ContainerUtil.newLinkedHashSet();

    LocalDataSource tmp = new LocalDataSource(true);
    Callback callback;

    @Override
    public Builder commit(@NotNull String category, @Nullable Object origin) {
      // Throws when the detection's progress was cancelled, so a cancelled scan stores nothing
      // more.
      ProgressManager.checkCanceled();
      // Nothing is stored, but the builder is still reset so the next source starts clean.
      if (isEmpty(tmp)) {
        return reset();
      }

      DatabaseDriver driver = DbImplUtil.guessDatabaseDriver(tmp);
      if (driver != null) {
        // The guessed driver is applied only when one is found. Otherwise the source keeps
        // whatever driver class was set.
        tmp.setDatabaseDriver(driver);
        if (driver instanceof DatabaseDriverImpl) {
          ((DatabaseDriverImpl)driver).setDefaultProperties(tmp);
        }
      }

      VirtualFile file = origin instanceof PsiElement ? PsiUtilCore.getVirtualFile((PsiElement)origin) : null;
      String path = file != null ? file.getPath() : null;
      // The comment is the file path of the origin element when it has one, and the category
      // otherwise.
      String remarks = path == null ? category : path;
      tmp.setComment(remarks);

      tmp.setClasspathElements(SimpleClasspathElementFactory.createElements(ArrayUtil.toStringArray(paths)));
      // After this put, reset replaces tmp, so the stored object is never changed by later builder
      // calls.
      myDataSources.put(tmp, callback);
      return reset();
    }

    public Builder reset() {
      tmp = new LocalDataSource(true);
      // Clears the driver paths and the callback as well, so none of them carry over to the next
      // source.
      paths.clear();
      callback = null;
      return this;
    }

    @Override
    public Builder onCreate(@NotNull Callback callback) {
      // Applies only to the source committed next, because commit and reset clear it.
      this.callback = callback;
      return this;
    }

    @Override
    public Builder withName(String s) {
      // Blank values are ignored, so any earlier non-blank name is kept. The other with methods
      // follow the same rule.
      if (StringUtil.isEmptyOrSpaces(s)) return this;
      tmp.setName(s);
      return this;
    }

    @Override
    public Builder withDriverClass(String s) {
      if (StringUtil.isEmptyOrSpaces(s)) return this;
      tmp.setDriverClass(s);
      return this;
    }

    @Override
    public Builder withUrl(String s) {
      if (StringUtil.isEmptyOrSpaces(s)) return this;
      tmp.setUrlSmart(s);
      return this;
    }

    @Override
    public Builder withUser(String s) {
      if (StringUtil.isEmptyOrSpaces(s)) return this;
      tmp.setUsername(s);
      return this;
    }

    @Override
    public Builder withPassword(String s) {
      if (StringUtil.isEmptyOrSpaces(s)) return this;
      tmp.setPassword(s);
      return this;
    }

    @Override
    public Builder withDriverPath(String path) {
      if (StringUtil.isEmptyOrSpaces(path)) return this;
      // Splits on the platform path separator, trimming parts and dropping empty ones. Example:
      // "a.jar::b.jar" on Unix adds URLs for a.jar and b.jar.
      for (String s : StringUtil.split(path, File.pathSeparator, true, true)) {
        paths.add(VfsUtilCore.pathToUrl(s));
      }
      return this;
    }

    public Builder with(@NotNull Property property, String value) {
      // Delegates to the property, which calls back into the matching builder method.
      property.set(this, value);
      return this;
    }

    @Override
    public String toString() {
      return "Builder{" + tmp.getName() + "; " + tmp.getUsername() + "@" + tmp.getPassword() + "; " + tmp.getUrl() + '}';
    }
  }

  @Override
  public String toString() {
    // Reports only the number of collected sources.
    return "DataSourceRegistry:" + myDataSources.size();
  }
}
