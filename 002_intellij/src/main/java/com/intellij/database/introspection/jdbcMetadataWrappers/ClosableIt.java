/*
 * Closable iterators for walking JDBC metadata lazily, built on JBIterator, where each subclass
 * supplies nextImpl and close. Static helpers wrap plain iterators and chain a second iterator
 * that is created lazily, and abstract subclasses map elements taken from another iterator or from
 * ResultSet rows. Chained and delegating iterators close the sources they hold, and result-set
 * iterators close the wrapped ResultSet and then an optional hook, passing failures to an error
 * sink. Grouping iterators pair each parent item with a sub-iterator over the run of source
 * elements belonging to it, and a guard holder logs close failures and can hand its resource back
 * through release.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Factory;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.JBIterator;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * abstract class for building iterators that are also {@link AutoCloseable}
 *
 * @param <T> item type
 */
public abstract class ClosableIt<T> extends JBIterator<T> implements AutoCloseable {
  /**
   * Subclasses release their sources here, and being AutoCloseable lets the iterator sit in
   * try-with-resources.
   */
  @Override
  public abstract void close();

  /**
   * One shared iterator whose nextImpl stops at once, so it never yields an element and close does
   * nothing; empty() returns this instance for every T, and the unchecked cast cannot produce a
   * wrongly typed element.
   */
  private static final ClosableIt<Object> EMPTY = new ClosableIt<Object>() {
    @Override
    public void close() { }

    @Override
    protected Object nextImpl() {
      return stop();
    }
  };

  public static <T> ClosableIt<T> empty() {
    //noinspection unchecked
    return (ClosableIt<T>)EMPTY;
  }

  /**
   * returns iterator over {@code it}
   *
   * @param it source {@link Iterator}
   * @param <T> item type
   * @return {@link ClosableIt}
   */
  public static @NotNull <T> ClosableIt<T> from(@NotNull Iterator<T> it) {
    // An existing ClosableIt is returned as is, so closing the result closes that iterator; any
    // other iterator gets a wrapper whose close does nothing.
    if (it instanceof ClosableIt) {
      //noinspection unchecked
      return (ClosableIt<T>)it;
    }
    else {
      return new ClosableIt<T>() {
        @Override
        public void close() {

        }

        @Override
        protected T nextImpl() {
          return it.hasNext() ? it.next() : this.stop();
        }
      };
    }
  }

  //Lazy append queries to queries

  /**
   * combined iterator, over {@code it1} and lazy-created right item
   *
   * @param it1 - left item
   * @param next - right-item creator
   * @param <T> item type
   * @return {@link LazyAppendableClosableIt}
   */
  static @NotNull <T> ClosableIt<T> lazyAppend(@NotNull final ClosableIt<T> it1, @NotNull final Factory<ClosableIt<T>> next) {
    // nextIt returns the factory's iterator on its first call and null afterwards, so the factory
    // runs at most once and only after it1 has run out.
    return new LazyAppendableClosableIt<T>(it1) {
      boolean myFirst = true;

      @Override
      protected @Nullable ClosableIt<? extends T> nextIt() {
        if (myFirst) {
          myFirst = false;
          return next.create();
        }
        else {
          return null;
        }
      }
    };
  }

  /**
   * if {@code it1} is empty, lazily create new iterator with {@code next}
   *
   * @param it1 - left item
   * @param next - right-item creator
   * @param <T> item type
   */
  static @NotNull <T> ClosableIt<T> lazyAppendIfEmpty(@NotNull final ClosableIt<T> it1, @NotNull final Factory<ClosableIt<T>> next) {
    // A one-element array lets the lambda clear the flag; the callback runs as elements of it1
    // pass through, so the flag stays true only if it1 yielded nothing. The factory reads it after
    // it1 is exhausted and returns null otherwise, which ends iteration.
    final boolean[] empty = new boolean[]{true};
    it1.transform(cur -> {
      empty[0] = false;
      return cur;
    });
    return lazyAppend(it1, () -> empty[0] ? next.create() : null);
  }


  /**
   * Iterates the current source, then asks nextIt for replacements until one has elements or null
   * comes back; each exhausted source is closed and dropped before the next is requested.
   */
  abstract static class LazyAppendableClosableIt<T> extends ClosableIt<T> {
    private ClosableIt<? extends T> myIt;

    public LazyAppendableClosableIt(@Nullable ClosableIt<? extends T> init) {
      myIt = init;
    }

    @Override
    public void close() {
      // Only the source in use is closed, since earlier ones were closed when they ran out.
      if (myIt != null) myIt.close();
    }

    protected abstract @Nullable ClosableIt<? extends T> nextIt();

    @Override
    protected T nextImpl() {
      // Example: lazyAppend over it1 = [x, y] returns x and y; the third call finds it1 empty,
      // closes it and takes the factory's iterator; if that is empty it is closed too, and
      // nextIt's null ends with stop.
      if (myIt == null || !myIt.hasNext()) {
        do {
          if (myIt != null) {
            myIt.close();
            myIt = null;
          }

          myIt = nextIt();
        } while (myIt != null && !myIt.hasNext());
      }
      return myIt == null ? stop() : myIt.next();
    }
  }


  /**
   * Maps each source element through calcValue; close closes the source only when it is a
   * ClosableIt, since a plain Iterator has no close.
   */
  static abstract class DelegateIt<E, T> extends ClosableIt<T> {
    private final Iterator<? extends E> myIt;

    public DelegateIt(Iterator<? extends E> it) {
      myIt = it;
    }

    @Override
    public void close() {
      if (myIt instanceof ClosableIt) {
        ((ClosableIt)myIt).close();
      }
    }

    @Override
    protected T nextImpl() {
      if (!myIt.hasNext()) return stop();
      E next = myIt.next();
      return calcValue(next);
    }

    protected abstract T calcValue(E next);
  }

  /**
   * Two objects in two slots: current() returns the back slot and flip swaps the slots, so with
   * (A, B) current() gives B, after one flip A, after another B again.
   */
  static class MutableStorage<T> {
    private T myCurStorage;
    private T myBackStorage;

    public MutableStorage(T curStorage, T backStorage) {
      myCurStorage = curStorage;
      myBackStorage = backStorage;
    }

    protected @NotNull T current() {
      return myBackStorage;
    }

    protected void flip() {
      T tmp = myCurStorage;
      myCurStorage = myBackStorage;
      myBackStorage = tmp;
    }
  }


  /**
   * Subclasses fill getStorageToFill and call currentChanged to switch to the other object, so the
   * two objects from createStorage are reused in turn instead of allocating one per element; both
   * are created on first use.
   */
  static abstract class DelegateMutableIt<E, T> extends DelegateIt<E, T> {
    private MutableStorage<T> myStorage;

    public DelegateMutableIt(Iterator<? extends E> it) {
      super(it);
    }

    private MutableStorage<T> getStorage() {
      if (myStorage == null) {
        myStorage = new MutableStorage<>(createStorage(), createStorage());
      }
      return myStorage;
    }

    protected @NotNull T getStorageToFill() {
      return getStorage().current();
    }

    protected abstract @NotNull T createStorage();

    protected void currentChanged() {
      getStorage().flip();
    }
  }


  static abstract class ResultSetDelegateIt<T> extends ClosableIt<T> {
    protected final MetaDataUtil.ResultSetWrapper myRs;
    private final AutoCloseable myHook;
    private PairConsumer<String, Throwable> myErrorSink;
    /**
     * When non-null, the caller has already moved the cursor and this records whether a row is
     * there; the first nextImpl uses it instead of advancing the result set, then clears it so
     * later calls advance normally.
     */
    private Boolean myInitialHasNext;

    public ResultSetDelegateIt(@NotNull ResultSet rs, @Nullable AutoCloseable hook) throws SQLException {
      this(MetaDataUtil.ResultSetWrapper.wrap(rs), hook, null);
    }

    public ResultSetDelegateIt(MetaDataUtil.@NotNull ResultSetWrapper rs, @Nullable AutoCloseable hook, @Nullable Boolean initialHasNext) throws SQLException {
      myRs = rs;
      myHook = hook;
      myInitialHasNext = initialHasNext;
    }

    /**
     * Returns this for chaining; the error paths below call the sink without a null check, so it
     * is set before iterating or closing.
     */
    public ClosableIt<T> withErrorSink(PairConsumer<String, Throwable> errorSink) {
      myErrorSink = errorSink;
      return this;
    }


    @Override
    public void close() {
      // The hook is closed in finally so it runs even when closing the result set throws; a hook
      // failure goes to the sink with a null title instead of propagating.
      try {
        MetaDataUtil.ResultSetWrapper.close(myRs);
      } finally {
        if (myHook != null) {
          try {
            myHook.close();
          }
          catch (Exception e) {
            myErrorSink.consume(null, e);
          }
        }
      }
    }

    @Override
    protected T nextImpl() {
      // An SQLException while advancing or reading a row is reported through onError and iteration
      // ends with stop.
      try {
        if (myInitialHasNext != null) {
          boolean hasNext = myInitialHasNext;
          myInitialHasNext = null;
          return hasNext ? calcValue() : stop();
        } else if (myRs.next()) {
          return calcValue();
        }
      }
      catch (SQLException e) {
        onError(null, e);
      }
      return stop();
    }

    protected abstract T calcValue() throws SQLException;

    /**
     * The cur argument is not passed on; the sink receives a null title.
     */
    public void onError(T cur, SQLException e) {
      myErrorSink.consume(null, e);
    }

    public void addError(String title, SQLException e) {
      myErrorSink.consume(title, e);
    }
  }

  /**
   * Same two-object storage as DelegateMutableIt, for result-set iterators that have no hook.
   */
  abstract static class ResultSetClosableIt<T> extends ResultSetDelegateIt<T> {
    private MutableStorage<T> myStorage;

    public ResultSetClosableIt(@NotNull ResultSet rs) throws SQLException {
      super(rs, null);
    }

    public ResultSetClosableIt(MetaDataUtil.@NotNull ResultSetWrapper rs, @Nullable Boolean initialHasNext) throws SQLException {
      super(rs, null, initialHasNext);
    }

    private MutableStorage<T> getStorage() {
      if (myStorage == null) {
        myStorage = new MutableStorage<>(createStorage(), createStorage());
      }
      return myStorage;
    }

    protected @NotNull T getStorageToFill() {
      return getStorage().current();
    }

    protected abstract @NotNull T createStorage();

    protected void currentChanged() {
      getStorage().flip();
    }
  }


  /**
   * AutoCloseable holder with throwing close exceptions to log
   *
   * @param <T> item type
   */
  static class AutoCloseableGuard<T extends AutoCloseable> implements AutoCloseable {
    private final Logger LOG = Logger.getInstance(AutoCloseableGuard.class);
    private T myStored;

    public static <T extends AutoCloseable> AutoCloseableGuard<T> guarded(@Nullable T ac){
      return new AutoCloseableGuard<T>(ac);
    }

    public AutoCloseableGuard(@Nullable T stored) {
      myStored = stored;
    }

    /**
     * Close failures are logged as warnings instead of thrown; after release() the field is null
     * and close does nothing.
     */
    @Override
    public void close() {
      if (myStored == null) return;
      try {
        myStored.close();
      }
      catch (Exception e) {
        LOG.warn(e);
      }
    }

    public T get() {
      return myStored;
    }

    /**
     * Hands ownership back: a guard in try-with-resources then closes the resource only on paths
     * that did not call release.
     */
    public T release() {
      T stored = myStored;
      myStored = null;
      return stored;
    }
  }


  /**
   * Grouping iterator that is also closable
   *
   * @param <Item> parent item type
   * @param <SubItem> subitem type
   */
  public static abstract class GroupingIt<Item, SubItem> extends ClosableIt<Item> {
    public abstract @NotNull JBIterator<SubItem> groupIt();
  }


  /**
   * Grouping realization with closable parent Iterator
   *
   * @param <Item> parent item type
   * @param <SubItem> subitem type
   * @param <Delegate> parent item type which presents in source iterator
   */
  abstract static class GroupingItImpl<Item, SubItem, Delegate> extends GroupingIt<Item, SubItem> {
    protected final ClosableIt<Delegate> myDelegate;
    /**
     * Group iterator of the current item; null until the first item is produced, so groupIt() is
     * meaningful only after next() has returned an item.
     */
    private GroupIt<SubItem> mySubIt = null;

    protected GroupingItImpl(@NotNull ClosableIt<Delegate> delegate) {
      myDelegate = delegate;
    }

    protected abstract @NotNull GroupIt<SubItem> createGroupIt(ClosableIt<Delegate> delegate);

    protected abstract Item getItem(ClosableIt<Delegate> delegate);

    @Override
    public void close() {
      myDelegate.close();
    }

    @Override
    protected Item nextImpl() {
      // On the first call the delegate is moved onto its first element, or iteration stops if
      // there is none.
      if (mySubIt == null) {
        if (myDelegate.hasNext()) {
          myDelegate.next();
        }
        else {
          return stop();
        }
      }
      // Sub-items the caller left unread are consumed here, so the next item is built after the
      // previous group has run out.
      while (mySubIt != null && mySubIt.hasNext()) {
        mySubIt.next();
      }
      // Iteration ends only when the delegate has nothing left and the last group reached the end
      // of its source; a group stopped by a non-member leaves that element to start a new group,
      // even if it was the delegate's last.
      if (!myDelegate.hasNext() && mySubIt != null && mySubIt.isEof()) {
        return stop();
      }
      else {
        mySubIt = createGroupIt(myDelegate);
        return getItem(myDelegate);
      }
    }

    @Override
    public @NotNull JBIterator<SubItem> groupIt() {
      return mySubIt;
    }


    /**
     * grouping implementation
     *
     * @param <T> item type
     */
    protected abstract static class GroupIt<T> extends JBIterator<T> {
      private final JBIterator<T> myIt;
      private boolean myFirst = true;
      /**
       * True only when the source ran out, not when a non-member element ended the group.
       */
      private boolean myEof = false;

      public GroupIt(JBIterator<T> it) {
        myIt = it;
      }

      /**
       * Example: with the source on a1 over (a1, a2, b1), this yields a1 and a2, then stops on b1
       * with isEof false and b1 left current; a GroupIt started on b1 yields b1, finds nothing
       * more and sets isEof true.
       */
      @Override
      protected T nextImpl() {
        if (myFirst) {
          myFirst = false;
          return myIt.current();
        }
        else if (!myIt.advance()) {
          myEof = true;
          return stop();
        }
        else {
          return isInGroup(myIt.current()) ? myIt.current() : stop();
        }
      }

      protected abstract boolean isInGroup(T current);

      public boolean isEof() {
        return myEof;
      }
    }
  }
}
