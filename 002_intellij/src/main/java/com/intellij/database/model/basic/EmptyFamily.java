/*
 * A family that never holds children. The static by method makes one for any owner and casts it to
 * whatever child type the caller needs. Only the owner is kept, so getModel is the one query that
 * looks outside. Size, search and membership queries answer as if empty, iteration yields nothing,
 * and first and last throw IllegalStateException.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.Family;

import java.util.Collections;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyFamily implements Family<@NotNull BasicElement> {
  private final @Nullable BasicElement myOwner;

  @SuppressWarnings("unchecked")
  public static <C extends BasicElement> Family<C> by(@Nullable BasicElement owner) {
    // The raw cast lets one class serve every child type, because no element is ever returned
    // through it.
    return (Family)new EmptyFamily(owner);
  }

  private EmptyFamily(@Nullable BasicElement owner) {
    myOwner = owner;
  }

  @Override
  public @Nullable BasicModel getModel() {
    return myOwner != null? myOwner.getModel() : null;
  }

  @Override
  public @NotNull BasicElement first() {
    // Callers must check isEmpty or size first; here both first and last always throw.
    throw new IllegalStateException("Familiy is always " + "empty");
  }

  @Override
  public @NotNull BasicElement last() {
    throw new IllegalStateException("Familiy is always " + "empty");
  }

  @Override
  public int indexOf(BasicElement element) {
    return -1;
  }

  @Override
  public boolean hasChildren() {
    return false;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public @Nullable BasicElement find(@NotNull Predicate<? super BasicElement> predicate) {
    return null;
  }

  @Override
  public boolean has(@NotNull Predicate<? super BasicElement> predicate) {
    return false;
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public Iterator<BasicElement> iterator() {
    return Collections.EMPTY_SET.iterator();
  }

  @Override
  public void forEach(Consumer<? super BasicElement> action) {
  }

  @Override
  public String toString() {
    return "empty-family";
  }

  @Override
  public int hashCode() {
    // Every instance hashes to 0, but equals is not overridden, so two instances compare equal
    // only if they are the same object.
    return 0;
  }
}
