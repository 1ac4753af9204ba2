// Stand-in for the host platform: an iterator written as nextImpl() with current()/advance()/peek().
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
  public static <E> JBIterator<E> from(@NotNull Iterator<? extends E> it) {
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
      myNext = o;
      return;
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

  @NotNull
  public final <T> JBIterator<T> map(@NotNull Function<? super E, ? extends T> function) {
    JBIterator<E> self = this;
    return new JBIterator<T>() {
      @Override
      protected T nextImpl() {
        return self.advance() ? function.fun(self.current()) : stop();
      }
    };
  }

  @NotNull
  public final JBIterator<E> filter(@NotNull Condition<? super E> condition) {
    JBIterator<E> self = this;
    return new JBIterator<E>() {
      @Override
      protected E nextImpl() {
        if (!self.advance()) return stop();
        E e = self.current();
        return condition.value(e) ? e : skip();
      }
    };
  }

  @NotNull
  public final JBIterator<E> takeWhile(@NotNull Condition<? super E> condition) {
    JBIterator<E> self = this;
    return new JBIterator<E>() {
      @Override
      protected E nextImpl() {
        if (!self.advance()) return stop();
        E e = self.current();
        return condition.value(e) ? e : stop();
      }
    };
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
