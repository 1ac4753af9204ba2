// Stand-in for the host platform: an iterator written as nextImpl() with current()/advance()/peek(); map/filter/takeWhile work in place.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Subclasses implement {@link #nextImpl()}, returning the next element, or {@link #stop()} at the end,
 * or {@link #skip()} to skip a step.
 */
public abstract class JBIterator<E> implements Iterator<E> {
  private static final Object NONE = new String("JBIterator.NONE");
  private static final Object STOP = new String("JBIterator.STOP");
  private static final Object SKIP = new String("JBIterator.SKIP");

  private Object myCurrent = NONE;
  private Object myNext = NONE;

  @NotNull
  public static <E> JBIterator<E> from(@NotNull Iterator<E> it) {
    if (it instanceof JBIterator) {
      @SuppressWarnings("unchecked") JBIterator<E> jbIt = (JBIterator<E>)it;
      return jbIt;
    }
    return new JBIterator<E>() {
      @Override
      protected E nextImpl() {
        return it.hasNext() ? it.next() : stop();
      }

      @Override
      public void remove() {
        it.remove();
      }
    };
  }

  /** An iterable over the same iterator, returning the iterator itself after each advance. */
  @NotNull
  public static <E extends JBIterator<?>> JBIterable<E> cursor(@NotNull E iterator) {
    return JBIterable.once(new JBIterator<E>() {
      @Override
      protected E nextImpl() {
        return iterator.advance() ? iterator : stop();
      }
    });
  }

  @Nullable
  protected abstract E nextImpl();

  /** Called after the current element changes. */
  protected void currentChanged() {
  }

  @Nullable
  protected final E stop() {
    myNext = STOP;
    return null;
  }

  @Nullable
  protected final E skip() {
    myNext = SKIP;
    return null;
  }

  private void peekNext() {
    if (myNext != NONE) return;
    while (true) {
      Object o = nextImpl();
      if (myNext == STOP) return;
      if (myNext == SKIP) {
        myNext = NONE;
        continue;
      }
      o = applyOps(o);
      if (myNext == STOP) return;
      if (myNext == SKIP) {
        myNext = NONE;
        continue;
      }
      myNext = o;
      return;
    }
  }

  /** The in-place operations (map/transform, filter, takeWhile) run on each element nextImpl gives, in the order added. */
  private final List<Object> myOps = new ArrayList<>();

  @SuppressWarnings("unchecked")
  private Object applyOps(Object o) {
    for (Object op : myOps) {
      if (op instanceof Function) {
        o = ((Function<Object, Object>)op).fun(o);
      }
      else if (op instanceof TakeWhile) {
        if (!((TakeWhile)op).condition.value(o)) {
          myNext = STOP;
          return null;
        }
      }
      else if (!((Condition<Object>)op).value(o)) {
        myNext = SKIP;
        return null;
      }
    }
    return o;
  }

  private static final class TakeWhile {
    final Condition<Object> condition;

    @SuppressWarnings("unchecked")
    TakeWhile(Condition<?> condition) {
      this.condition = (Condition<Object>)condition;
    }
  }

  @Override
  public boolean hasNext() {
    peekNext();
    return myNext != STOP;
  }

  @Override
  public E next() {
    if (!advance()) throw new NoSuchElementException();
    return current();
  }

  /** Moves to the next element; false at the end. */
  public boolean advance() {
    peekNext();
    if (myNext == STOP) return false;
    myCurrent = myNext;
    myNext = NONE;
    currentChanged();
    return true;
  }

  @SuppressWarnings("unchecked")
  public E current() {
    if (myCurrent == NONE) throw new NoSuchElementException();
    return (E)myCurrent;
  }

  @SuppressWarnings("unchecked")
  public E peek() {
    if (!hasNext()) throw new NoSuchElementException();
    return (E)myNext;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  /** In-place: this iterator now gives the function's results (and is returned). */
  @NotNull
  @SuppressWarnings("unchecked")
  public final <T> JBIterator<T> map(@NotNull Function<? super E, ? extends T> function) {
    myOps.add(function);
    return (JBIterator<T>)this;
  }

  /** In-place, like {@link #map}; the result is this iterator, typed as the caller needs (e.g. its own subclass). */
  @NotNull
  @SuppressWarnings("unchecked")
  public final <T, I extends JBIterator<T>> I transform(@NotNull Function<? super E, ? extends T> function) {
    return (I)map(function);
  }

  /** In-place: this iterator now skips the elements the condition rejects (and is returned). */
  @NotNull
  public final JBIterator<E> filter(@NotNull Condition<? super E> condition) {
    myOps.add(condition);
    return this;
  }

  /** In-place: this iterator now stops at the first element the condition rejects (and is returned). */
  @NotNull
  public final JBIterator<E> takeWhile(@NotNull Condition<? super E> condition) {
    myOps.add(new TakeWhile(condition));
    return this;
  }

  @NotNull
  public final JBIterator<E> take(int count) {
    int[] left = {count};
    return takeWhile(o -> left[0]-- > 0);
  }

  @NotNull
  public final List<E> toList() {
    List<E> list = new ArrayList<>();
    while (advance()) list.add(current());
    return list;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "@" + (myCurrent == NONE ? "(none)" : String.valueOf(myCurrent));
  }
}
