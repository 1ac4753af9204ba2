package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.util.containers.JBIterable;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Child nodes of a certain kind.
 *
 * @see BasicElement#getParentFamily()
 * @see BasicNode#getFamilies()
 */
public interface Family<E extends BasicElement> extends BasicNode, Iterable<E> {
  /**
   * The model may be null here. ModFamily narrows this to a non-null BasicModModel.
   */
  @Nullable
  @Override
  BasicModel getModel();

  /**
   * Returns first element.
   *
   * @see #size()
   * @see #isEmpty()
   */
  @NotNull
  E first();

  /**
   * Returns last element.
   *
   * @see #size()
   * @see #isEmpty()
   * @see #iterator()
   */
  @NotNull
  E last();

  /**
   * Returns index of the {@code element} in an sequence of this Family according to its {@link #iterator()}
   * or {@code -1} if there is no such element.
   */
  int indexOf(@Nullable BasicElement element);

  /**
   * Stands apart from isEmpty and size so that an implementation can answer it in its own way.
   */
  boolean hasChildren();

  /**
   * Returns true if the family is empty.
   *
   * @see #size()
   * @see #find(Predicate)
   * @see #has(Predicate)
   */
  boolean isEmpty();

  /**
   * Returns number of elements in this family.<br/>
   * To just check presence of child elements, consider {@link #isEmpty()}.
   *
   * @see #has(Predicate)
   * @see #find(Predicate)
   */
  int size();

  /**
   * Finds first element satisfying the {@code predicate}
   *
   * @see #has(Predicate)
   * @see #size()
   * @see #isEmpty()
   */
  @Nullable
  default E find(@NotNull Predicate<? super E> predicate) {
    // Walks in iterator order, so the first match by position wins.
    for (E e : this) {
      if (predicate.test(e)) {
        return e;
      }
    }
    return null;
  }

  /**
   * Tells if this family has some element satisfying the {@code predicate} solving {@code O(N)} complexity.
   *
   * @see #find(Predicate)
   * @see #size()
   * @see #isEmpty()
   */
  default boolean has(@NotNull Predicate<? super E> predicate) {
    // Scans until the first match, O(N). Elements the predicate accepts count even if they are
    // null, because find returns null for both a null match and no match.
    return find(predicate) != null;
  }

  @NotNull
  default Stream<E> stream() {
    // The spliterator has unknown size and is sequential, so the stream is never parallel. It is
    // NONNULL and ORDERED, so it follows iterator order and expects no null elements.
    return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator(), Spliterator.NONNULL | Spliterator.ORDERED), false);
  }

  /**
   * @see JBIterable#from(Iterable)
   */
  @NotNull
  default JBIterable<E> jbi() {
    return JBIterable.from(this);
  }

  @NotNull
  @Override
  default Iterable<? extends BasicElement> getChildNodes() {
    // A family is its own child list: iterating the node yields exactly the family's elements.
    return this;
  }

  @NotNull
  @Override
  default String getDisplayName() {
    // The display name is the runtime class's simple name. It is not the element kind.
    return getClass().getSimpleName();
  }
}
