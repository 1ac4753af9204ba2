package com.intellij.database.model;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicSchema;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An element together with the way to it from the root: its database and schema, and the path of elements.
 */
public final class Branch {
  @NotNull
  public final BasicElement target;

  public Branch(@NotNull BasicElement target) {
    this.target = target;
  }

  @NotNull
  public ObjectKind getKind() {
    return target.getKind();
  }

  @Nullable
  public BasicDatabase getDatabase() {
    return target.getDatabase();
  }

  @Nullable
  public BasicSchema getSchema() {
    return target.getSchema();
  }

  /** The elements from the top (below the root) down to the target. */
  @NotNull
  public List<BasicElement> getPath() {
    List<BasicElement> path = new ArrayList<>();
    // Stops at the element without a parent, so the root is left out; a root itself gives an empty
    // path.
    for (BasicElement e = target; e != null && e.getDbParent() != null; e = e.getDbParent()) {
      path.add(e);
    }
    Collections.reverse(path);
    return path;
  }

  @Override
  public String toString() {
    // The names of getDbPath joined by dots, e.g. db.schema.table.
    return String.join(".", target.getDbPath());
  }
}
