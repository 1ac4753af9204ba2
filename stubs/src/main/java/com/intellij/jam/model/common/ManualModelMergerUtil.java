// Stand-in for the host platform: merges model elements of several sources (annotations, descriptors) by hand. Sources are
// given in order of precedence, later ones winning; elements of the same key are merged into one object.
package com.intellij.jam.model.common;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ManualModelMergerUtil {
  private ManualModelMergerUtil() {
  }

  /**
   * Joins the elements of all sources: elements with equal keys (a null key never joins) are merged, in source order, into
   * one; the result keeps the order in which keys first appeared.
   */
  @NotNull
  public static <T, V> List<V> join(@NotNull List<? extends T> sources, @NotNull Joiner<T, V> joiner) {
    Map<Object, V> byKey = new LinkedHashMap<>();
    List<V> result = new ArrayList<>();
    List<Object> order = new ArrayList<>();
    for (T source : sources) {
      for (V element : joiner.map(source)) {
        if (element == null) continue;
        Object key = joiner.joinKey(element);
        if (key == null) {
          order.add(new Object[]{element});
          continue;
        }
        V current = byKey.get(key);
        if (current == null) order.add(key);
        byKey.put(key, joiner.joinInner(current, element));
      }
    }
    for (Object key : order) {
      if (key instanceof Object[]) {
        @SuppressWarnings("unchecked") V single = (V)((Object[])key)[0];
        result.add(single);
      }
      else {
        result.add(byKey.get(key));
      }
    }
    return result;
  }

  /**
   * The value of the last source that has one; the first source's (empty) value when none has, or an empty value for no
   * sources.
   */
  @NotNull
  public static <T, V> GenericValue<V> joinValue(@NotNull List<? extends T> sources, @NotNull Function<T, GenericValue<V>> getter) {
    GenericValue<V> first = null;
    for (int i = sources.size() - 1; i >= 0; i--) {
      GenericValue<V> value = getter.fun(sources.get(i));
      if (value == null) continue;
      if (value.getValue() != null) return value;
      first = value;
    }
    return first != null ? first : ReadOnlyGenericValue.<V>nullInstance();
  }

  /**
   * All values of all sources, those of equal string value once (the last source's one kept in the first one's place).
   */
  @NotNull
  public static <T, V> List<GenericValue<V>> joinValues(@NotNull List<? extends T> sources,
                                                        @NotNull Function<T, List<? extends GenericValue<V>>> getter) {
    Map<Object, GenericValue<V>> byValue = new LinkedHashMap<>();
    for (T source : sources) {
      List<? extends GenericValue<V>> values = getter.fun(source);
      if (values == null) continue;
      for (GenericValue<V> value : values) {
        String key = value.getStringValue();
        byValue.put(key != null ? key : new Object(), value);
      }
    }
    return new ArrayList<>(byValue.values());
  }

  /**
   * The last non-null result of the function over the sources, or the default.
   */
  public static <T, V> V findLast(@NotNull List<? extends T> sources, @NotNull Function<T, V> function, V defaultValue) {
    for (int i = sources.size() - 1; i >= 0; i--) {
      V value = function.fun(sources.get(i));
      if (value != null) return value;
    }
    return defaultValue;
  }

  /**
   * The value of the last source the condition gives a non-null result for, or the default.
   */
  public static <T, C, V> V findLast(@NotNull List<? extends T> sources, @NotNull Function<T, C> condition,
                                     @NotNull Function<T, V> value, V defaultValue) {
    for (int i = sources.size() - 1; i >= 0; i--) {
      T source = sources.get(i);
      if (condition.fun(source) != null) return value.fun(source);
    }
    return defaultValue;
  }

  /**
   * How to join the elements of one kind: what each source holds, the key elements merge by, and how two are merged.
   */
  public abstract static class Joiner<T, V> {
    public abstract Collection<? extends V> map(T source);

    @Nullable
    public abstract Object key(V element);

    /** The key the element joins by: its own. */
    @Nullable
    protected Object joinKey(V element) {
      return key(element);
    }

    @NotNull
    protected abstract V createMergedImplementation(V m1, V m2);

    /**
     * Merges the incoming element into what the key holds so far; the first element stands alone.
     */
    @NotNull
    protected V joinInner(@Nullable V current, V incoming) {
      return current == null ? incoming : createMergedImplementation(current, incoming);
    }
  }

  /**
   * Joins elements that have no source element of their own.
   */
  public abstract static class SimpleJoiner<T, V> extends Joiner<T, V> {
  }

  /**
   * Joins elements that may come from annotations of a class member: an element stands for the member's current annotation
   * element, and one a source wants kept apart (a descriptor that is metadata-complete) replaces rather than joins what came
   * before.
   */
  public abstract static class AnnoJoiner<T, V, P extends PsiMember> extends Joiner<T, V> {
    @Nullable
    protected abstract P getPsiMember(V element);

    /**
     * The annotation element of the member now, or null.
     */
    @Nullable
    protected V getCurrentJam(V element, P psiMember) {
      return null;
    }

    protected boolean shouldNotBeMerged(V element) {
      return false;
    }

    /** The key of the member's current annotation element, when it has one (a descriptor's entity of an annotated class). */
    @Nullable
    @Override
    protected Object joinKey(V element) {
      P member = getPsiMember(element);
      V jam = member == null ? null : getCurrentJam(element, member);
      return key(jam != null ? jam : element);
    }

    @NotNull
    @Override
    protected V joinInner(@Nullable V current, V incoming) {
      if (current != null && shouldNotBeMerged(incoming)) return incoming;
      return super.joinInner(current, incoming);
    }
  }

  /**
   * An object merged of several implementations, the last winning; valid while all its implementations are.
   */
  public static class MyMergedObject<T> implements MergedObject<T>, CommonModelElement {
    protected final List<T> myTs;

    @SafeVarargs
    public MyMergedObject(T... ts) {
      myTs = new ArrayList<>(Arrays.asList(ts));
    }

    public MyMergedObject(@NotNull List<? extends T> ts) {
      myTs = new ArrayList<>(ts);
    }

    @Override
    public List<T> getImplementations() {
      return Collections.unmodifiableList(myTs);
    }

    /**
     * Adds one more implementation, after the others, and gives this object (as what it merges).
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public T addImplementation(@NotNull T t) {
      myTs.add(t);
      return (T)this;
    }

    @Nullable
    private CommonModelElement last() {
      for (int i = myTs.size() - 1; i >= 0; i--) {
        if (myTs.get(i) instanceof CommonModelElement) return (CommonModelElement)myTs.get(i);
      }
      return null;
    }

    @Override
    public boolean isValid() {
      for (T t : myTs) {
        if (t instanceof CommonModelElement && !((CommonModelElement)t).isValid()) return false;
      }
      return true;
    }

    public XmlTag getXmlTag() {
      for (int i = myTs.size() - 1; i >= 0; i--) {
        if (myTs.get(i) instanceof com.intellij.util.xml.DomElement) {
          XmlTag tag = ((com.intellij.util.xml.DomElement)myTs.get(i)).getXmlTag();
          if (tag != null) return tag;
        }
      }
      return null;
    }

    public PsiManager getPsiManager() {
      PsiFile file = getContainingFile();
      return file == null ? null : file.getManager();
    }

    @Override
    public Module getModule() {
      CommonModelElement last = last();
      return last == null ? null : last.getModule();
    }

    @Override
    public PsiElement getIdentifyingPsiElement() {
      for (int i = myTs.size() - 1; i >= 0; i--) {
        if (myTs.get(i) instanceof CommonModelElement) {
          PsiElement element = ((CommonModelElement)myTs.get(i)).getIdentifyingPsiElement();
          if (element != null) return element;
        }
      }
      return null;
    }

    @Override
    public PsiFile getContainingFile() {
      CommonModelElement last = last();
      return last == null ? null : last.getContainingFile();
    }

    @Override
    public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() && myTs.equals(((MyMergedObject<?>)o).myTs);
    }

    @Override
    public int hashCode() {
      return myTs.hashCode();
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + myTs;
    }
  }
}
