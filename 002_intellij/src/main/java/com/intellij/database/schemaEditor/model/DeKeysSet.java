package com.intellij.database.schemaEditor.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;

/**
 * The keys of an edited table, in order, with one of them (or none) marked as the primary key.
 * The primary key is always one of the keys: setting it adds it, removing it clears the mark.
 */
public class DeKeysSet extends AbstractSet<DeTableKey> implements ListSet<DeTableKey> {
  private final ListSet<DeTableKey> myKeys = ListSetImpl.create();
  /**
   * Null, or one of myKeys.
   */
  private DeTableKey myPrimaryKey;

  @Nullable
  public DeTableKey getPrimaryKey() {
    return myPrimaryKey;
  }

  public void setPrimaryKey(@Nullable DeTableKey key) {
    // Adding first keeps the primary key among the keys. A key that is already present is not
    // added twice.
    if (key != null) myKeys.add(key);
    myPrimaryKey = key;
  }

  /** Replaces all keys; the primary key mark stays only if the new keys contain it. */
  public void setKeys(@NotNull List<DeTableKey> keys) {
    myKeys.clear();
    myKeys.addAll(keys);
    if (myPrimaryKey != null && !myKeys.contains(myPrimaryKey)) myPrimaryKey = null;
  }

  @Override
  public DeTableKey get(int i) {
    return myKeys.get(i);
  }

  @Override
  public boolean add(DeTableKey key) {
    // Adding never changes the primary key mark.
    return myKeys.add(key);
  }

  @Override
  public boolean remove(Object o) {
    // Compares by identity, so only the same key object clears the mark.
    if (o == myPrimaryKey) myPrimaryKey = null;
    return myKeys.remove(o);
  }

  @Override
  public boolean contains(Object o) {
    return myKeys.contains(o);
  }

  @Override
  public void clear() {
    myKeys.clear();
    myPrimaryKey = null;
  }

  @Override
  public @NotNull Iterator<DeTableKey> iterator() {
    return myKeys.iterator();
  }

  @Override
  public int size() {
    return myKeys.size();
  }
}
