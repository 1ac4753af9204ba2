/*
 * Supplies "go to related" targets for database model elements: a foreign-key column leads to the
 * columns it references, a foreign key, constraint or index leads to its own columns, a synonym
 * leads to its resolved target, and a database system leads to its console scratch files. getItems
 * picks the branch by the element's type and builds a new list on each call, with addItems as the
 * shared helper for column references. Any unmatched case, such as a non-foreign column or a
 * missing scratch root, ends in an empty list.
 */
package com.intellij.database.psi;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.navigation.GotoRelatedProvider;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbViewGotoRelatedProvider extends GotoRelatedProvider {
  @Override
  public @NotNull List<? extends GotoRelatedItem> getItems(@NotNull PsiElement psiElement) {
    if (psiElement instanceof DasColumn) {
      final DasColumn columnInfo = (DasColumn)psiElement;
      if (DasUtil.isForeign(columnInfo)) {
        final java.util.List<GotoRelatedItem> result = ContainerUtil.newArrayList();
        // Every foreign key of the column's table is scanned, since one column can belong to
        // several keys.
        for (DasForeignKey keyInfo : DasUtil.getForeignKeys(columnInfo.getTable())) {
          final MultiRef.It<? extends DasTypedObject> targetIt = keyInfo.getRefColumns().iterate();
          // Local and referenced columns are walked in lockstep, so the i-th local column pairs
          // with the i-th target; the loop stops at the shorter list. For a key (a, b) referencing
          // (x, y), column b matches on the second step and yields y.
          for (final MultiRef.It<? extends DasTypedObject> refColIt = keyInfo.getColumnsRef().iterate(); refColIt.hasNext() && targetIt.hasNext(); ) {
            final String columnName = refColIt.next();
            // The target iterator advances even when the name does not match, which keeps the two
            // positions aligned.
            targetIt.next();
            if (!Comparing.equal(columnName, columnInfo.getName())) continue;
            // Only targets that resolve to PSI elements become items; unresolved or non-PSI
            // targets are skipped.
            final DasTypedObject type = targetIt.resolve();
            if (type instanceof PsiElement) {
              result.add(new GotoRelatedItem((PsiElement)type));
            }
          }
        }
        return result;
      }
    }
    else if (psiElement instanceof DasTableChild) {
      final java.util.List<GotoRelatedItem> result = ContainerUtil.newArrayList();
      if (psiElement instanceof DasForeignKey) {
        // A foreign key lists its referenced columns first, under the "Referenced" group.
        addItems(result, ((DasForeignKey)psiElement).getRefColumns(), "Referenced");
      }
      if (psiElement instanceof DasConstraint) {
        // A foreign key is also a constraint, so its own columns follow under "Referring"; other
        // constraints get no group label.
        final String group = psiElement instanceof DasForeignKey ? "Referring" : "";
        addItems(result, ((DasConstraint)psiElement).getColumnsRef(), group);
      }
      else if (psiElement instanceof DasIndex) {
        addItems(result, ((DasIndex)psiElement).getColumnsRef(), "");
      }
      return result;
    }
    else if (psiElement instanceof DasSynonym) {
      final DasObject root = ((DasSynonym)psiElement).resolveTarget();
      // An unresolved or non-PSI synonym target gives an empty list.
      return root instanceof PsiElement ? Collections.singletonList(new GotoRelatedItem((PsiElement)root)) : Collections.<GotoRelatedItem>emptyList();
    }
    else if (psiElement instanceof DatabaseSystem) {
      final String uniqueId = ((DatabaseSystem)psiElement).getUniqueId();
      final DbConsoleRootType rootType = DbConsoleRootType.getInstance();
      VirtualFile rootFile = LocalFileSystem.getInstance().findFileByPath(ScratchFileService.getInstance().getRootPath(rootType));
      // Without an existing scratch root directory, control falls through to the empty list at the
      // end.
      if (rootFile != null && rootFile.isDirectory()) {
        PsiManager psiManager = psiElement.getManager();
        final java.util.List<GotoRelatedItem> result = ContainerUtil.newArrayList();
        // console files of a data source are recognized by its unique id as the file name prefix
        VfsUtilCore.visitChildrenRecursively(rootFile, new VirtualFileVisitor() {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            // Directories are not added but are still descended into, because visitFile returns
            // true for them too.
            if (!file.isDirectory() && file.getName().startsWith(uniqueId)) {
              PsiFile psiFile = psiManager.findFile(file);
              if (psiFile != null) {
                result.add(new GotoRelatedItem(psiFile) {
                  @Override
                  public @Nullable String getCustomName() {
                    // Name and icon are computed on each call from the console root type rather
                    // than from the raw file.
                    return rootType.substituteName(psiManager.getProject(), file);
                  }

                  @Override
                  public @Nullable String getCustomContainerName() {
                    return "(" + rootType.getDisplayName() + ")";
                  }

                  @Override
                  public @Nullable Icon getCustomIcon() {
                    return rootType.substituteIcon(psiManager.getProject(), file);
                  }
                });
              }
            }
            return true;
          }
        });
        return result;
      }
    }
    return Collections.emptyList();
  }

  /**
   * Resolves all columns of the reference and appends those that are PSI elements, each tagged
   * with the given group.
   */
  protected void addItems(final java.util.List<GotoRelatedItem> result, final MultiRef<? extends DasTypedObject> columnsRef, String group) {
    for (DasTypedObject column : columnsRef.resolveObjects()) {
      if (column instanceof PsiElement) {
        result.add(new GotoRelatedItem((PsiElement)column, group));
      }
    }
  }
}
