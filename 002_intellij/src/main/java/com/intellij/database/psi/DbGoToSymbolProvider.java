/*
 * Contributes database objects to Go to Class. Both name listing and lookup traverse every
 * DasObject under the project's data sources. getNames gathers the distinct names, and
 * getItemsByName walks the tree again to keep objects whose name matches exactly. Qualified names
 * are prefixed with the data source name. Subclasses can change the roots or the traversal.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.navigation.GotoClassContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbGoToSymbolProvider implements GotoClassContributor {
  @Override
  public @NotNull String @NotNull [] getNames(Project project, boolean includeNonProjectItems) {
    // A tree set both removes duplicate names and sorts them.
    Set<String> result = ContainerUtil.newTreeSet();
    traverser(project).traverse().transform(DasUtil.TO_NAME).addAllTo(result);
    // Unnamed objects have an empty name, which is removed so it is never offered.
    result.remove("");
    return ArrayUtil.toStringArray(result);
  }

  protected @NotNull JBTreeTraverser<DasObject> traverser(Project project) {
    return DasUtil.dasTraverser().withRoots(getRoots(project));
  }

  @Override
  public @NotNull NavigationItem @NotNull [] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
    List<DasObject> result = ContainerUtil.newArrayList();
    // Keeps every object whose name equals name; objects in different schemas or data sources with
    // that name all match.
    traverser(project).traverse().filter(Conditions.compose(DasUtil.TO_NAME, Conditions.is(name))).addAllTo(result);
    // Storing into a NavigationItem array requires each matched DasObject to be a NavigationItem.
    return result.toArray(new NavigationItem[result.size()]);
  }

  @Override
  public @Nullable String getQualifiedName(NavigationItem item) {
    if (item instanceof DbElement) {
      DbElement e = (DbElement)item;
      // For example, data source db and qualified name s.t give db.s.t.
      return e.getDataSource().getName() + "." + QNameUtil.getQualifiedName(e);
    }
    else {
      return null;
    }
  }

  @Override
  public @Nullable String getQualifiedNameSeparator() {
    // Matches the dot used to join parts in getQualifiedName.
    return ".";
  }

  protected @NotNull List<DbDataSource> getRoots(Project project) {
    return DbPsiFacade.getInstance(project).getDataSources();
  }
}
