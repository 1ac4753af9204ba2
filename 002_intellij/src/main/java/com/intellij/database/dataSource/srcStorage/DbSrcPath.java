/*
 * Identifies a database object by its chain of name and kind pairs, ordered from the outermost
 * ancestor down to the object, plus an optional disambiguator that separates overloads. `of`
 * builds a path by walking up the parents and then reversing the collected lists. A path can be a
 * prefix view over longer lists, with `mySize` limiting the visible part. Equality, hashing and
 * iteration look only at that visible part, so a prefix view equals a separately built path with
 * the same entries.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcPath {
  private final int mySize;
  private final String myDisambiguator;
  private final List<String> myNames;
  private final List<String> myKinds;

  public DbSrcPath(@NotNull List<String> names, @NotNull List<String> kinds, @Nullable String disambiguator) {
    this(names, kinds, names.size(), disambiguator);
  }

  public DbSrcPath(@NotNull List<String> names, @NotNull List<String> kinds, int size, @Nullable String disambiguator) {
    // Size may be smaller than either list, which is how prefix views work. The lists are stored
    // as given, not copied, so callers must not change them afterwards.
    if (size > names.size() || size > kinds.size()) throw new AssertionError("names and kinds less than size");
    mySize = size;
    myNames = names;
    myKinds = kinds;
    myDisambiguator = disambiguator;
  }

  public int size() {
    return mySize;
  }

  public String getName() {
    // Reads the last visible entry. A path of size 0, such as one built for an object directly
    // under the root, makes this index -1 and the list throws.
    return myNames.get(mySize - 1);
  }

  public String getKind() {
    return myKinds.get(mySize - 1);
  }

  public String getDisambiguator() {
    return myDisambiguator;
  }

  public String name(int i) {
    return myNames.get(i);
  }

  public String kind(int i) {
    return myKinds.get(i);
  }

  /**
   * Returns the prefix that ends at entry i. For a three-entry path, getPath(0) is the outermost
   * object and getPath(2) is this path itself. A shorter prefix gets a null disambiguator because
   * the disambiguator describes only the last entry.
   */
  public DbSrcPath getPath(int i) {
    if (i >= mySize) throw new IndexOutOfBoundsException();
    if (i + 1 == mySize) return this;
    return new DbSrcPath(myNames, myKinds, i + 1, null);
  }

  @Nullable
  public DbSrcPath getParent() {
    if (mySize == 1) return null;
    return getPath(mySize - 2);
  }

  @NotNull
  public Iterable<String> names() {
    return JBIterable.from(myNames).take(mySize);
  }

  @NotNull
  public Iterable<String> kinds() {
    return JBIterable.from(myKinds).take(mySize);
  }

  @NotNull
  public static DbSrcPath of(@NotNull DasObject obj) {
    List<String> names = ContainerUtil.newArrayList();
    List<String> kinds = ContainerUtil.newArrayList();
    // Collects entries from the object upward and stops at a null parent or at a NONE or ROOT
    // kind, so the root itself is never part of the path.
    for (DasObject tmp = obj; tmp != null && tmp.getKind() != ObjectKind.NONE && tmp.getKind() != ObjectKind.ROOT; tmp = tmp.getDbParent()) {
      names.add(tmp.getName());
      kinds.add(tmp.getKind().code());
    }
    // The walk collected entries innermost first. Reversing both lists in the same way keeps the
    // names and kinds aligned.
    Collections.reverse(names);
    Collections.reverse(kinds);
    return new DbSrcPath(names, kinds, getDisambiguator(obj));
  }

  @Nullable
  public static String getDisambiguator(@NotNull DasObject obj) {
    BasicOverloadable o = ObjectUtils.tryCast(DbImplUtil.unwrap(obj), BasicOverloadable.class);
    // Only overloadable objects get a disambiguator. It is their identity string with the leading
    // name trimmed off, so an identity of "f(int)" for name "f" gives "(int)".
    return o == null ? null : StringUtil.trimStart(o.identity(true), obj.getName());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DbSrcPath path = (DbSrcPath)o;

    // The lists are compared only up to the size, so a prefix view over a longer list can equal a
    // path that owns shorter lists.
    if (mySize != path.mySize) return false;
    if (myDisambiguator != null ? !myDisambiguator.equals(path.myDisambiguator) : path.myDisambiguator != null) return false;
    if (!eq(myNames, path.myNames, mySize)) return false;
    if (!eq(myKinds, path.myKinds, mySize)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes only the visible entries, matching equals.
    int result = mySize;
    result = 31 * result + (myDisambiguator != null ? myDisambiguator.hashCode() : 0);
    result = 31 * result + hash(myNames, mySize);
    result = 31 * result + hash(myKinds, mySize);
    return result;
  }

  @Override
  public String toString() {
    // Produces "name:kind, name:kind[disambiguator]" for the visible entries, and shows "null"
    // inside the brackets when there is no disambiguator.
    return StringUtil.join(JBIterable.generate(0, i -> i + 1).take(size()).transform(i -> myNames.get(i) + ":" + myKinds.get(i)), ", ") + "[" + getDisambiguator() + "]";
  }

  private static <T> boolean eq(List<T> f, List<T> s, int sz) {
    // Two null lists count as equal. One null list and one non-null list never do.
    if ((f == null || s == null) && f != s) return false;
    if (f == s) return true;
    for (int i = 0; i < sz; i++) {
      if (!Comparing.equal(f.get(i), s.get(i))) return false;
    }
    return true;
  }

  private static <T> int hash(List<T> l, int sz) {
    if (l == null) return 0;
    int res = 0;
    for (int i = 0; i < sz; i++) {
      res = 31 * res + Comparing.hashcode(l.get(i));
    }
    return res;
  }
}
