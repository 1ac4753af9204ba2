// Stand-in for the host platform: a lazy, chainable Iterable (filter/map/flatten/take/...).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.PairFunction;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

public abstract class JBIterable<E> implements Iterable<E> {
  private static final JBIterable<?> EMPTY = new JBIterable<Object>() {
    @NotNull
    @Override
    public Iterator<Object> iterator() {
      return Collections.emptyIterator();
    }
  };

  protected JBIterable() {
  }

  // ---- creating

  @SuppressWarnings("unchecked")
  @NotNull
  public static <E> JBIterable<E> empty() {
    return (JBIterable<E>)EMPTY;
  }

  @NotNull
  public static <E> JBIterable<E> of(@Nullable E element) {
    return element == null ? empty() : wrap(Collections.singletonList(element));
  }

  @SafeVarargs
  @NotNull
  public static <E> JBIterable<E> of(@Nullable E... elements) {
    return elements == null || elements.length == 0 ? empty() : wrap(Arrays.asList(elements));
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <E> JBIterable<E> from(@Nullable Iterable<? extends E> it) {
    if (it == null || it == EMPTY) return empty();
    if (it instanceof JBIterable) return (JBIterable<E>)it;
    if (it instanceof Collection && ((Collection<?>)it).isEmpty()) return empty();
    return wrap(it);
  }

  @NotNull
  private static <E> JBIterable<E> wrap(@NotNull Iterable<? extends E> it) {
    return new JBIterable<E>() {
      @SuppressWarnings("unchecked")
      @NotNull
      @Override
      public Iterator<E> iterator() {
        return (Iterator<E>)it.iterator();
      }

      @Override
      Collection<? extends E> asCollection() {
        return it instanceof Collection ? (Collection<? extends E>)it : null;
      }
    };
  }

  /** Iterates the given iterator once; a second iteration gives nothing more. */
  @NotNull
  public static <E> JBIterable<E> once(@NotNull Iterator<? extends E> iterator) {
    return new JBIterable<E>() {
      @SuppressWarnings("unchecked")
      @NotNull
      @Override
      public Iterator<E> iterator() {
        return (Iterator<E>)iterator;
      }
    };
  }

  /** first, generator(first), generator(generator(first)), ... until null. */
  @NotNull
  public static <E> JBIterable<E> generate(@Nullable E first, @NotNull Function<? super E, ? extends E> generator) {
    if (first == null) return empty();
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        return new JBIterator<E>() {
          E cur;
          boolean started;

          @Override
          protected E nextImpl() {
            if (!started) {
              started = true;
              cur = first;
            }
            else if (cur != null) {
              cur = generator.fun(cur);
            }
            return cur == null ? stop() : cur;
          }
        };
      }
    };
  }

  @NotNull
  public static <E> JBIterable<E> generate(@Nullable E first1, @Nullable E first2, @NotNull PairFunction<? super E, ? super E, ? extends E> generator) {
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        return new JBIterator<E>() {
          E a = first1, b = first2;
          int step;

          @Override
          protected E nextImpl() {
            E result;
            if (step == 0) result = a;
            else if (step == 1) result = b;
            else {
              E c = generator.fun(a, b);
              a = b;
              b = c;
              result = c;
            }
            step++;
            return result == null ? stop() : result;
          }
        };
      }
    };
  }

  @NotNull
  public static <E> JBIterable<E> flatten(@Nullable Iterable<? extends Iterable<? extends E>> iterables) {
    return JBIterable.<Iterable<? extends E>>from(iterables).flatten(o -> o);
  }

  /** Returns a collection if this iterable is backed by one (used for fast size/contains). */
  @Nullable
  Collection<? extends E> asCollection() {
    return null;
  }

  // ---- transforming

  @NotNull
  public final JBIterable<E> filter(@NotNull Condition<? super E> condition) {
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Condition<? super E> c = StatefulFilter.copy(condition);
        Iterator<E> it = self.iterator();
        return new JBIterator<E>() {
          @Override
          protected E nextImpl() {
            if (!it.hasNext()) return stop();
            E e = it.next();
            return c.value(e) ? e : skip();
          }
        };
      }
    };
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public final <T> JBIterable<T> filter(@NotNull Class<T> type) {
    return (JBIterable<T>)filter(type::isInstance);
  }

  @NotNull
  public final <T> JBIterable<T> map(@NotNull Function<? super E, ? extends T> function) {
    JBIterable<E> self = this;
    return new JBIterable<T>() {
      @NotNull
      @Override
      public Iterator<T> iterator() {
        Iterator<E> it = self.iterator();
        return new JBIterator<T>() {
          @Override
          protected T nextImpl() {
            return it.hasNext() ? function.fun(it.next()) : stop();
          }
        };
      }
    };
  }

  @NotNull
  public final <T> JBIterable<T> transform(@NotNull Function<? super E, ? extends T> function) {
    return map(function);
  }

  /** Maps and drops nulls. */
  @NotNull
  public final <T> JBIterable<T> filterMap(@NotNull Function<? super E, ? extends T> function) {
    return this.<T>map(function).filter(Objects::nonNull);
  }

  @NotNull
  public final <T> JBIterable<T> flatten(@NotNull Function<? super E, ? extends Iterable<? extends T>> function) {
    JBIterable<E> self = this;
    return new JBIterable<T>() {
      @NotNull
      @Override
      public Iterator<T> iterator() {
        Iterator<E> it = self.iterator();
        return new JBIterator<T>() {
          Iterator<? extends T> cur;

          @Override
          protected T nextImpl() {
            while (cur == null || !cur.hasNext()) {
              if (!it.hasNext()) return stop();
              Iterable<? extends T> next = function.fun(it.next());
              cur = next == null ? null : next.iterator();
            }
            return cur.next();
          }
        };
      }
    };
  }

  @NotNull
  public final <T> JBIterable<T> flatMap(@NotNull Function<? super E, ? extends Iterable<? extends T>> function) {
    return flatten(function);
  }

  @NotNull
  public final <T> JBIterable<T> intercept(@NotNull Function<? super Iterator<E>, ? extends Iterator<T>> function) {
    JBIterable<E> self = this;
    return new JBIterable<T>() {
      @NotNull
      @Override
      public Iterator<T> iterator() {
        return function.fun(self.iterator());
      }
    };
  }

  @NotNull
  public final JBIterable<E> append(@Nullable Iterable<? extends E> other) {
    if (other == null || other == EMPTY) return this;
    if (this == EMPTY) return from(other);
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Iterator<E> first = self.iterator();
        Iterator<? extends E>[] second = new Iterator[1];
        return new JBIterator<E>() {
          @Override
          protected E nextImpl() {
            if (first.hasNext()) return first.next();
            if (second[0] == null) second[0] = other.iterator();
            return second[0].hasNext() ? second[0].next() : stop();
          }
        };
      }
    };
  }

  @NotNull
  public final JBIterable<E> append(@Nullable E element) {
    return element == null ? this : append(Collections.singletonList(element));
  }

  @SafeVarargs
  @NotNull
  public final JBIterable<E> append(@NotNull E... elements) {
    return elements.length == 0 ? this : append(Arrays.asList(elements));
  }

  @NotNull
  public final <T> JBIterable<E> append(@NotNull Iterable<? extends T> other, @NotNull Function<? super T, ? extends Iterable<? extends E>> fun) {
    return append(JBIterable.<T>from(other).flatten(fun));
  }

  @NotNull
  public final JBIterable<E> take(int count) {
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Iterator<E> it = self.iterator();
        return new JBIterator<E>() {
          int left = count;

          @Override
          protected E nextImpl() {
            return left-- > 0 && it.hasNext() ? it.next() : stop();
          }
        };
      }
    };
  }

  @NotNull
  public final JBIterable<E> takeWhile(@NotNull Condition<? super E> condition) {
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Condition<? super E> c = StatefulFilter.copy(condition);
        Iterator<E> it = self.iterator();
        return new JBIterator<E>() {
          @Override
          protected E nextImpl() {
            if (!it.hasNext()) return stop();
            E e = it.next();
            return c.value(e) ? e : stop();
          }
        };
      }
    };
  }

  @NotNull
  public final JBIterable<E> skip(int count) {
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Iterator<E> it = self.iterator();
        for (int i = 0; i < count && it.hasNext(); i++) it.next();
        return it;
      }
    };
  }

  @NotNull
  public final JBIterable<E> skipWhile(@NotNull Condition<? super E> condition) {
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Condition<? super E> c = StatefulFilter.copy(condition);
        Iterator<E> it = self.iterator();
        return new JBIterator<E>() {
          boolean skipping = true;

          @Override
          protected E nextImpl() {
            while (it.hasNext()) {
              E e = it.next();
              if (skipping && c.value(e)) continue;
              skipping = false;
              return e;
            }
            return stop();
          }
        };
      }
    };
  }

  /** Elements without repeats (by equals), in first-seen order. */
  @NotNull
  public final JBIterable<E> unique() {
    return unique(o -> o);
  }

  @NotNull
  public final JBIterable<E> unique(@NotNull Function<? super E, ?> identity) {
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Set<Object> seen = new HashSet<>();
        return self.filter(o -> seen.add(identity.fun(o))).iterator();
      }
    };
  }

  @NotNull
  public final JBIterable<E> sort(@NotNull Comparator<? super E> comparator) {
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        List<E> list = self.addAllTo(new ArrayList<>());
        list.sort(comparator);
        return list.iterator();
      }
    };
  }

  @NotNull
  public final JBIterable<E> repeat(int count) {
    JBIterable<E> self = this;
    return generate(self, o -> o).take(count).flatten(o -> o);
  }

  /** Evaluates this iterable once and keeps the elements. */
  @NotNull
  public final JBIterable<E> collect() {
    return wrap(toList());
  }

  @NotNull
  public final <C extends Collection<? super E>> C collect(@NotNull C collection) {
    return addAllTo(collection);
  }

  // ---- splitting

  public enum Split {AFTER, BEFORE, AROUND, OFF, GROUP}

  /** Chunks of at most {@code size} elements. */
  @NotNull
  public final JBIterable<List<E>> split(int size, boolean strict) {
    if (size <= 0) throw new IllegalArgumentException(size + " <= 0");
    JBIterable<E> self = this;
    return new JBIterable<List<E>>() {
      @NotNull
      @Override
      public Iterator<List<E>> iterator() {
        Iterator<E> it = self.iterator();
        return new JBIterator<List<E>>() {
          @Override
          protected List<E> nextImpl() {
            List<E> chunk = new ArrayList<>(size);
            while (chunk.size() < size && it.hasNext()) chunk.add(it.next());
            if (chunk.isEmpty() || strict && chunk.size() < size) return stop();
            return chunk;
          }
        };
      }
    };
  }

  @NotNull
  public final JBIterable<List<E>> split(int size) {
    return split(size, false);
  }

  /** Splits by elements matching {@code separator}; the mode says where the separators go. */
  @NotNull
  public final JBIterable<JBIterable<E>> split(@NotNull Split mode, @NotNull Condition<? super E> separator) {
    JBIterable<E> self = this;
    return new JBIterable<JBIterable<E>>() {
      @NotNull
      @Override
      public Iterator<JBIterable<E>> iterator() {
        Condition<? super E> c = StatefulFilter.copy(separator);
        JBIterator<E> it = JBIterator.from(self.iterator());
        return new JBIterator<JBIterable<E>>() {
          List<E> pendingSeparator;
          boolean lastWasSeparator;

          @Override
          protected JBIterable<E> nextImpl() {
            if (pendingSeparator != null) {
              List<E> s = pendingSeparator;
              pendingSeparator = null;
              return wrap(s);
            }
            List<E> chunk = new ArrayList<>();
            if (mode == Split.GROUP) {
              if (!it.hasNext()) return stop();
              boolean v = c.value(it.peek());
              chunk.add(it.next());
              while (it.hasNext() && c.value(it.peek()) == v) chunk.add(it.next());
              return wrap(chunk);
            }
            if (!it.hasNext()) {
              if ((mode == Split.AROUND || mode == Split.OFF) && lastWasSeparator) {
                lastWasSeparator = false;
                return wrap(chunk);
              }
              return stop();
            }
            boolean first = true;
            lastWasSeparator = false;
            while (it.hasNext()) {
              E e = it.peek();
              boolean sep = c.value(e);
              if (!sep) {
                chunk.add(it.next());
                first = false;
                continue;
              }
              if (mode == Split.BEFORE) {
                if (first) {
                  chunk.add(it.next());
                  first = false;
                  continue;
                }
                break;
              }
              it.next();
              lastWasSeparator = true;
              if (mode == Split.AFTER) chunk.add(e);
              else if (mode == Split.AROUND) pendingSeparator = Collections.singletonList(e);
              break;
            }
            return wrap(chunk);
          }
        };
      }
    };
  }

  // ---- reading

  @Nullable
  public final E first() {
    Iterator<E> it = iterator();
    return it.hasNext() ? it.next() : null;
  }

  @Nullable
  public final E last() {
    Collection<? extends E> c = asCollection();
    if (c instanceof List) {
      List<? extends E> list = (List<? extends E>)c;
      return list.isEmpty() ? null : list.get(list.size() - 1);
    }
    E result = null;
    for (E e : this) result = e;
    return result;
  }

  /** The only element, or null if there are none or more than one. */
  @Nullable
  public final E single() {
    Iterator<E> it = iterator();
    if (!it.hasNext()) return null;
    E e = it.next();
    return it.hasNext() ? null : e;
  }

  @Nullable
  public final E get(int index) {
    Iterator<E> it = iterator();
    for (int i = 0; it.hasNext(); i++) {
      E e = it.next();
      if (i == index) return e;
    }
    return null;
  }

  @Nullable
  public final E find(@NotNull Condition<? super E> condition) {
    for (E e : this) {
      if (condition.value(e)) return e;
    }
    return null;
  }

  public final int indexOf(@NotNull Condition<? super E> condition) {
    int i = 0;
    for (E e : this) {
      if (condition.value(e)) return i;
      i++;
    }
    return -1;
  }

  public final boolean isEmpty() {
    Collection<? extends E> c = asCollection();
    if (c != null) return c.isEmpty();
    return !iterator().hasNext();
  }

  public final boolean isNotEmpty() {
    return !isEmpty();
  }

  public final int size() {
    Collection<? extends E> c = asCollection();
    if (c != null) return c.size();
    int count = 0;
    for (Iterator<E> it = iterator(); it.hasNext(); it.next()) count++;
    return count;
  }

  public final boolean contains(@Nullable Object element) {
    Collection<? extends E> c = asCollection();
    if (c != null) return c.contains(element);
    for (E e : this) {
      if (Objects.equals(e, element)) return true;
    }
    return false;
  }

  public final boolean processEach(@NotNull Processor<? super E> processor) {
    for (E e : this) {
      if (!processor.process(e)) return false;
    }
    return true;
  }

  public final void consumeEach(@NotNull Consumer<? super E> consumer) {
    for (E e : this) consumer.consume(e);
  }

  public final <T> T reduce(@Nullable T first, @NotNull PairFunction<? super T, ? super E, ? extends T> function) {
    T cur = first;
    for (E e : this) cur = function.fun(cur, e);
    return cur;
  }

  @Nullable
  public final E reduce(@NotNull PairFunction<? super E, ? super E, ? extends E> function) {
    Iterator<E> it = iterator();
    if (!it.hasNext()) return null;
    E cur = it.next();
    while (it.hasNext()) cur = function.fun(cur, it.next());
    return cur;
  }

  @NotNull
  public final JBIterable<E> join(@Nullable Iterable<? extends E> separator) {
    if (separator == null) return this;
    JBIterable<E> self = this;
    return new JBIterable<E>() {
      @NotNull
      @Override
      public Iterator<E> iterator() {
        Iterator<E> it = self.iterator();
        return new JBIterator<E>() {
          Iterator<? extends E> sep;
          boolean started;

          @Override
          protected E nextImpl() {
            if (sep != null && sep.hasNext()) return sep.next();
            if (!it.hasNext()) return stop();
            if (started && sep == null) {
              sep = separator.iterator();
              if (sep.hasNext()) return sep.next();
            }
            sep = null;
            started = true;
            return it.next();
          }
        };
      }
    };
  }

  // ---- collecting

  @NotNull
  public final List<E> toList() {
    return addAllTo(new ArrayList<>());
  }

  @NotNull
  public final Set<E> toSet() {
    return addAllTo(new LinkedHashSet<>());
  }

  @NotNull
  public final <T> T[] toArray(@NotNull T[] array) {
    return addAllTo(new ArrayList<E>()).toArray(array);
  }

  @NotNull
  public final <V> Map<E, V> toMap(@NotNull Function<? super E, ? extends V> valueFun) {
    Map<E, V> map = new LinkedHashMap<>();
    for (E e : this) map.put(e, valueFun.fun(e));
    return Collections.unmodifiableMap(map);
  }

  @NotNull
  public final <K> Map<K, E> toReverseMap(@NotNull Function<? super E, ? extends K> keyFun) {
    Map<K, E> map = new LinkedHashMap<>();
    for (E e : this) map.put(keyFun.fun(e), e);
    return Collections.unmodifiableMap(map);
  }

  @NotNull
  public final <K> MultiMap<K, E> toMultiMap(@NotNull Function<? super E, ? extends K> keyFun) {
    MultiMap<K, E> map = MultiMap.createLinked();
    for (E e : this) map.putValue(keyFun.fun(e), e);
    return map;
  }

  @NotNull
  public final <C extends Collection<? super E>> C addAllTo(@NotNull C collection) {
    for (E e : this) collection.add(e);
    return collection;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("(");
    int i = 0;
    for (E e : this) {
      if (i++ > 0) sb.append(", ");
      if (i > 50) {
        sb.append("...");
        break;
      }
      sb.append(e);
    }
    return sb.append(")").toString();
  }

  /**
   * A condition with state; each iteration works on its own copy.
   */
  public abstract static class StatefulFilter<T> implements Condition<T>, Cloneable {
    @SuppressWarnings("unchecked")
    static <T> Condition<? super T> copy(@NotNull Condition<? super T> c) {
      if (!(c instanceof StatefulFilter)) return c;
      try {
        return (Condition<? super T>)((StatefulFilter<?>)c).clone();
      }
      catch (CloneNotSupportedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
