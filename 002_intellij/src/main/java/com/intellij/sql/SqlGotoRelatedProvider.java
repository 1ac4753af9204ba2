/*
 * For a PSI element, takes the first related database element and, only if it belongs to a local
 * data source, offers a single related-navigation item. A column gives an item that opens its
 * parent table's data file with that column focused. A table gives a plain item for the table, and
 * anything else gives nothing.
 */
package com.intellij.sql;

import com.intellij.database.editor.OpenDataFileDescriptor;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.navigation.GotoRelatedProvider;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 对于当前元素关联的数据库对象，在本地data source中进行定位
 * 目前做的是在本地data source中快速打开表字段
 */
public class SqlGotoRelatedProvider extends GotoRelatedProvider {
  @NotNull
  @Override
  public List<? extends GotoRelatedItem> getItems(@NotNull PsiElement context) {
    DbElement element = SqlDocumentationProvider.findRelatedDbElements(context).first();

    // An element that is missing or not in a local data source yields an empty list.
    if (element == null || !DbImplUtil.isInLocalDataSource(element.getDataSource())) {
      return Collections.emptyList();
    }

    if (element instanceof DasColumn) {
      // A one-element array holding the column name, passed to the data-file descriptor to pick
      // the column.
      final String[] columns = {element.getName()};
      // notNull requires the column to have a parent table and fails if it does not.
      final DbElement table = ObjectUtils.notNull(element.getDbParent());
      return Collections.singletonList(new GotoRelatedItem(element) {
        @Override
        public void navigate() {
          // Opens the table's file with the column selected, and true asks for focus.
          new OpenDataFileDescriptor(table.getProject(), table.getVirtualFile(), columns, null, false, null).navigate(true);
        }
      });
    } 
    else if (element instanceof DasTable) {
      return Collections.singletonList(new GotoRelatedItem(element));
    } 
    else {
      return Collections.emptyList();
    }
  }
}
