// Stand-in for the host platform: a lexer that lexes some tokens of a base lexer again with another lexer (a layer),
// giving the layer's tokens in their place.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayeredLexer extends DelegateLexer {
  private final Map<IElementType, Lexer> myStartTokenToLayerLexer = new LinkedHashMap<>();
  private Lexer myCurrentLayer;

  public LayeredLexer(@NotNull Lexer baseLexer) {
    super(baseLexer);
  }

  public void registerLayer(@NotNull Lexer lexer, @NotNull IElementType... startTokens) {
    registerSelfStoppingLayer(lexer, startTokens, IElementType.EMPTY_ARRAY);
  }

  /** The layer lexes each token of the start types on its own; here every layer stops at the end of its token. */
  public void registerSelfStoppingLayer(@NotNull Lexer lexer, @NotNull IElementType[] startTokens, @NotNull IElementType[] stopTokens) {
    for (IElementType type : startTokens) myStartTokenToLayerLexer.put(type, lexer);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    myCurrentLayer = null;
    enterLayerIfNeeded();
  }

  private void enterLayerIfNeeded() {
    IElementType baseType = myDelegate.getTokenType();
    Lexer layer = baseType == null ? null : myStartTokenToLayerLexer.get(baseType);
    if (layer == null) {
      myCurrentLayer = null;
      return;
    }
    layer.start(myDelegate.getBufferSequence(), myDelegate.getTokenStart(), myDelegate.getTokenEnd(), 0);
    myCurrentLayer = layer.getTokenType() == null ? null : layer;
  }

  @Override
  public int getState() {
    return myCurrentLayer != null ? 0 : myDelegate.getState();
  }

  @Override
  public IElementType getTokenType() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenType() : myDelegate.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenStart() : myDelegate.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenEnd() : myDelegate.getTokenEnd();
  }

  @Override
  public void advance() {
    if (myCurrentLayer != null) {
      myCurrentLayer.advance();
      if (myCurrentLayer.getTokenType() != null) return;
      myCurrentLayer = null;
    }
    myDelegate.advance();
    enterLayerIfNeeded();
  }

  @Override
  public String toString() {
    return "LayeredLexer over " + myDelegate + " with layers for " + Arrays.toString(myStartTokenToLayerLexer.keySet().toArray());
  }
}
