/*
 * Supplies names and targets for symbol navigation over SQL definitions by querying three stub
 * indexes: table names, column names and all names. getNames gathers every key from the three
 * indexes into one list. getItemsByName then collects the SqlDefinition elements stored under a
 * single name in each index.
 */
package com.intellij.sql;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.stubs.SqlAllNameIndex;
import com.intellij.sql.psi.stubs.SqlColumnNameIndex;
import com.intellij.sql.psi.stubs.SqlTableNameIndex;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.Processors;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 从表、列及全部名称的索引中提供 Go to Symbol 的名称与条目
 */
public class SqlGoToSymbolProvider implements ChooseByNameContributor {
  @NotNull
  @Override
  public String[] getNames(Project project, boolean includeNonProjectItems) {
    ArrayList<String> result = ContainerUtil.newArrayList();
    // Each key is appended to result, and the collect processor also checks for cancellation. The
    // list does no deduplication, so a name found in several indexes appears once per index.
    Processor<String> processor = Processors.cancelableCollectProcessor(result);
    StubIndex stubIndex = StubIndex.getInstance();
    stubIndex.processAllKeys(SqlTableNameIndex.KEY, project, processor);
    stubIndex.processAllKeys(SqlColumnNameIndex.KEY, project, processor);
    stubIndex.processAllKeys(SqlAllNameIndex.KEY, project, processor);

    return ArrayUtil.toStringArray(result);
  }

  @NotNull
  @Override
  public NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
    ArrayList<SqlDefinition> result = ContainerUtil.newArrayList();
    Processor<SqlDefinition> processor = Processors.cancelableCollectProcessor(result);
    StubIndex stubIndex = StubIndex.getInstance();
    // The same name is looked up in each of the three indexes in turn, so one definition can be
    // collected more than once. No scope filter is passed, and includeNonProjectItems is not
    // consulted.
    stubIndex.processElements(SqlTableNameIndex.KEY, name, project, null, SqlDefinition.class, processor);
    stubIndex.processElements(SqlColumnNameIndex.KEY, name, project, null, SqlDefinition.class, processor);
    stubIndex.processElements(SqlAllNameIndex.KEY, name, project, null, SqlDefinition.class, processor);

    // The array is built with SqlDefinition as its component type and returned as navigation
    // items.
    return (NavigationItem[])ArrayUtil.toObjectArray(result, SqlDefinition.class);
  }
}
