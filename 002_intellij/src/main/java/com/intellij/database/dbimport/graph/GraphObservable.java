package com.intellij.database.dbimport.graph;

import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Observers joined into a graph: the output of an observer is passed to every observer it reports
 * through {@link GraphObserver#dependsOn} (those depend on it). {@link #init()} runs the root with
 * the initial value; later an observer that reports a change through its listener starts the same
 * propagation from itself.
 *
 * @param <T> the type of the initial value given to the root
 */
public class GraphObservable<T> {
  /**
   * A node of the graph.
   *
   * @param <I> the value it receives
   * @param <O> the value it passes on
   */
  public interface GraphObserver<I, O> {
    /**
     * The listener is to be told about changes made in this observer.
     */
    void addListener(@NotNull ObserverListener<?> listener);

    @NotNull
    CompletionStage<O> notifyChanged(@Nullable I object);

    /**
     * True when the given observer receives the output of this one.
     */
    boolean dependsOn(@NotNull GraphObserver<?, ?> observer);
  }

  public interface ObserverListener<T> {
    void changed(@NotNull GraphObserver<?, ?> source, @Nullable Object value);
  }

  private final List<GraphObserver<?, ?>> myObservers;
  private final GraphObserver<?, ?> myRoot;
  private final T myInitializer;
  /**
   * Copy-on-write, so listeners may be added while a propagation is notifying them.
   */
  private final List<Consumer<Throwable>> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  private GraphObservable(@NotNull List<GraphObserver<?, ?>> observers, @NotNull GraphObserver<?, ?> root, @Nullable T initializer) {
    myObservers = observers;
    myRoot = root;
    myInitializer = initializer;
  }

  /**
   * The listener is called after every propagation started by an observer change, with the error
   * of that propagation or null.
   */
  public void addListener(@NotNull Consumer<Throwable> listener) {
    myListeners.add(listener);
  }

  /**
   * Subscribes to all observers and runs the root with the initial value; the stage completes when
   * the value has gone through the whole graph.
   */
  @NotNull
  public CompletionStage<?> init() {
    // One listener serves all observers. A change propagates from its source, then the error
    // listeners get the error, passed through AsyncUtil.unwrap, or null.
    ObserverListener<Object> listener = (source, value) ->
      propagate(source, value).whenComplete((unused, throwable) -> fireChanged(AsyncUtil.unwrap(throwable)));
    for (GraphObserver<?, ?> observer : myObservers) {
      observer.addListener(listener);
    }
    // The propagation started here does not call the error listeners; only changes reported by
    // observers do.
    return run(myRoot, myInitializer);
  }

  private void fireChanged(@Nullable Throwable throwable) {
    for (Consumer<Throwable> listener : myListeners) {
      listener.consume(throwable);
    }
  }

  @NotNull
  @SuppressWarnings("unchecked")
  private CompletableFuture<Void> run(@NotNull GraphObserver<?, ?> observer, @Nullable Object value) {
    // The unchecked cast lets any observer take the value, so each receiver must accept what its
    // sources output.
    CompletionStage<Object> stage = ((GraphObserver<Object, Object>)observer).notifyChanged(value);
    // Dependents start only after this observer's stage completes. A failed stage skips them and
    // fails the returned future.
    return stage.thenCompose(output -> propagate(observer, output)).toCompletableFuture();
  }

  @NotNull
  private CompletableFuture<Void> propagate(@NotNull GraphObserver<?, ?> source, @Nullable Object value) {
    List<CompletableFuture<Void>> futures = ContainerUtil.newArrayList();
    for (GraphObserver<?, ?> observer : myObservers) {
      // The source itself is always skipped, even if dependsOn reports it.
      if (observer != source && source.dependsOn(observer)) {
        futures.add(run(observer, value));
      }
    }
    // Completes when every dependent chain has finished, and is already complete when there are
    // none. If any chain fails, the result fails too.
    return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
  }

  public static class Builder<T> {
    private final List<GraphObserver<?, ?>> myObservers = ContainerUtil.newArrayList();
    private GraphObserver<?, ?> myRoot;
    private T myInitializer;

    @NotNull
    public Builder<T> add(@NotNull Collection<? extends GraphObserver<?, ?>> observers) {
      // Observers start in the order they were added. The root gets change listeners only if it is
      // also added here.
      myObservers.addAll(observers);
      return this;
    }

    /**
     * The observer {@link #init()} starts with.
     */
    @NotNull
    public Builder<T> root(@NotNull GraphObserver<?, ?> root) {
      myRoot = root;
      return this;
    }

    /**
     * The value the root receives on {@link #init()}.
     */
    @NotNull
    public Builder<T> initializer(@Nullable T initializer) {
      myInitializer = initializer;
      return this;
    }

    @NotNull
    public GraphObservable<T> build() {
      // A root is required. Without an initializer the root receives null.
      if (myRoot == null) throw new IllegalStateException("root is not set");
      return new GraphObservable<>(myObservers, myRoot, myInitializer);
    }
  }
}
