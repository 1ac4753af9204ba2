// Stand-in for the host platform: a set of element types, kept as a bit set over the type registry.
package com.intellij.psi.tree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new IElementType[0]);
  public static final TokenSet ANY = new TokenSet(new IElementType[0]) {
    @Override
    public boolean contains(@Nullable IElementType t) {
      return true;
    }
  };
  public static final TokenSet WHITE_SPACE = new TokenSet(new IElementType[]{com.intellij.psi.TokenType.WHITE_SPACE});

  private final BitSet myBits = new BitSet();
  private final Set<IElementType> myUnregistered = new LinkedHashSet<>();
  private final IElementType[] myTypes;

  private TokenSet(@NotNull IElementType[] types) {
    Set<IElementType> unique = new LinkedHashSet<>();
    for (IElementType type : types) {
      if (type == null) continue;
      unique.add(type);
      if (type.getIndex() >= 0) myBits.set(type.getIndex());
      else myUnregistered.add(type);
    }
    myTypes = unique.toArray(IElementType.EMPTY_ARRAY);
  }

  public boolean contains(@Nullable IElementType t) {
    if (t == null) return false;
    short i = t.getIndex();
    return i >= 0 ? myBits.get(i) : myUnregistered.contains(t);
  }

  /**
   * Types come back in the order first given, with duplicates dropped; the platform lists them by
   * registry index.
   */
  @NotNull
  public IElementType[] getTypes() {
    return myTypes.clone();
  }

  public boolean isEmpty() {
    return myTypes.length == 0;
  }

  @NotNull
  public static TokenSet create(@NotNull IElementType... types) {
    return types.length == 0 ? EMPTY : new TokenSet(types);
  }

  @NotNull
  public static TokenSet orSet(@NotNull TokenSet... sets) {
    List<IElementType> all = new ArrayList<>();
    for (TokenSet set : sets) {
      for (IElementType t : set.myTypes) all.add(t);
    }
    return new TokenSet(all.toArray(IElementType.EMPTY_ARRAY));
  }

  @NotNull
  public static TokenSet andSet(@NotNull TokenSet a, @NotNull TokenSet b) {
    List<IElementType> all = new ArrayList<>();
    for (IElementType t : a.myTypes) if (b.contains(t)) all.add(t);
    return new TokenSet(all.toArray(IElementType.EMPTY_ARRAY));
  }

  @NotNull
  public static TokenSet andNot(@NotNull TokenSet a, @NotNull TokenSet b) {
    List<IElementType> all = new ArrayList<>();
    for (IElementType t : a.myTypes) if (!b.contains(t)) all.add(t);
    return new TokenSet(all.toArray(IElementType.EMPTY_ARRAY));
  }

  @Override
  public String toString() {
    return java.util.Arrays.toString(myTypes);
  }
}
