/*
 * Holds the unique id, display name and comment shared by data sources, with modification counting
 * inherited from SimpleModificationTracker. Callers run init after creation, and after any
 * setUniqueId, so that a random id is generated only when none exists.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDataSource extends SimpleModificationTracker implements DatabaseSystem {
  
  private String myUniqueId;
  private String myName = "";
  private String myComment;

  public void init() {
    // post-creation stuff
    if (getUniqueId() == null) {
      // An id set through setUniqueId before init is kept; only a missing id is replaced.
      myUniqueId = UUID.randomUUID().toString();
    }
  }

  /**
   * do not change unique id of existing data sources, do not use it unless you know what you're doing
   */
  protected void setUniqueId(String uniqueId) {
    myUniqueId = uniqueId;
  }

  @Override
  public String getUniqueId() {
    return myUniqueId;
  }

  @Override
  @NotNull
  public String getName() {
    //noinspection ConstantConditions
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @Override
  @Nullable
  public String getComment() {
    return myComment;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  public boolean isGlobal() {
    return false;
  }

  @Override
  public final boolean equals(Object o) {
    // Equality is identity, and both methods are final, so two objects with the same id and name
    // stay distinct and renaming never changes the hash.
    return this == o;
  }

  @Override
  public final int hashCode() {
    //noinspection UseOfObjectHashCode
    return super.hashCode();
  }

  @Override
  @NotNull
  public String toString() {
    // For example, a subclass LocalSource named "prod" prints as LocalSource@ followed by its hex
    // hash, then ": prod".
    return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + ": " + getName();
  }
}
