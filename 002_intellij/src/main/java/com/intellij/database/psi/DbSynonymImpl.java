package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Synonym wrapper: answers the target path from its model synonym and resolves the target to the
 * wrapper of the same data source.
 */
public class DbSynonymImpl extends DbElementImpl<DasSynonym, DbElement> implements DasSynonym {
  DbSynonymImpl(DbElement parent, @NotNull DasSynonym delegate) {
    super(parent, delegate);
  }

  @Nullable
  @Override
  public DasObject resolveTarget() {
    DasSynonym synonym = getDelegate();
    // A synonym whose delegate is gone has no target.
    DasObject target = synonym == null ? null : synonym.resolveTarget();
    // The model target is handed out as its wrapper when this data source has one.
    DbElement element = target == null ? null : getDataSource().findElement(target);
    // Falls back to the model object, so a target without a wrapper in this data source still
    // resolves.
    return element != null ? element : target;
  }

  @NotNull
  @Override
  public Iterable<String> getTargetPath() {
    DasSynonym synonym = getDelegate();
    // An empty path instead of null once the delegate is gone.
    return synonym == null ? ContainerUtil.emptyList() : synonym.getTargetPath();
  }
}
