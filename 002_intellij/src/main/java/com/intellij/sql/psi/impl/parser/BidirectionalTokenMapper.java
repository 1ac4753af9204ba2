/*
 * Builds a pair of token-type remappers from a single list of pairs. Each add records the pair in
 * both directions, and build freezes the two maps. Each map is then wrapped in a MapTokenRemapper
 * that swaps a token type for its partner or returns it unchanged.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BidirectionalTokenMapper {
  private final ITokenTypeRemapper myDirect;
  private final ITokenTypeRemapper myReverse;

  @NotNull
  public static Builder builder() {
    return new Builder();
  }

  @NotNull
  public ITokenTypeRemapper getDirect() {
    return myDirect;
  }

  @NotNull
  public ITokenTypeRemapper getReverse() {
    return myReverse;
  }

  public static class Builder {
    private final ContainerUtil.ImmutableMapBuilder<IElementType, IElementType> myDirect = ContainerUtil.immutableMapBuilder();
    private final ContainerUtil.ImmutableMapBuilder<IElementType, IElementType> myReverse = ContainerUtil.immutableMapBuilder();

    private Builder() {
    }

    @NotNull
    public Builder add(IElementType direct, IElementType reverse) {
      // Storing the swapped pair makes the reverse remapper undo the direct one: add(A, B) maps A
      // to B directly and B to A in reverse.
      myDirect.put(direct, reverse);
      myReverse.put(reverse, direct);
      return this;
    }

    @NotNull
    public BidirectionalTokenMapper build() {
      return new BidirectionalTokenMapper(myDirect.build(), myReverse.build());
    }
  }

  private BidirectionalTokenMapper(Map<IElementType, IElementType> direct, Map<IElementType, IElementType> reverse) {
    myDirect = new MapTokenRemapper(direct);
    myReverse = new MapTokenRemapper(reverse);
  }
  
  private static class MapTokenRemapper implements ITokenTypeRemapper {
    private final Map<IElementType, IElementType> myMap;

    private MapTokenRemapper(Map<IElementType, IElementType> map) {
      myMap = map;
    }

    @Override
    public IElementType filter(IElementType source, int start, int end, CharSequence text) {
      // Token types absent from the map pass through unchanged. The offsets and text are ignored,
      // so the result depends on the token type alone.
      return myMap.containsKey(source) ? myMap.get(source) : source;
    }
  }
}
