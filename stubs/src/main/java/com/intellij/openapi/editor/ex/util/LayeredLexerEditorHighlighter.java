// Stand-in for the host platform: an editor highlighter whose tokens of some types are coloured by other highlighters.
// The stand-in colours a text into a list of (range, keys), the tokens of the layers included.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LayeredLexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;
  private final EditorColorsScheme myScheme;
  private final Lexer myLexer;
  private final Map<IElementType, LayerDescriptor> myLayers = new LinkedHashMap<>();
  private CharSequence myText = "";

  public LayeredLexerEditorHighlighter(@NotNull SyntaxHighlighter highlighter, @NotNull EditorColorsScheme scheme) {
    myHighlighter = highlighter;
    myScheme = scheme;
    myLexer = highlighter.getHighlightingLexer();
  }

  public synchronized void registerLayer(@NotNull IElementType tokenType, @NotNull LayerDescriptor layerHighlighter) {
    myLayers.put(tokenType, layerHighlighter);
  }

  @NotNull
  public Lexer getLexer() {
    return myLexer;
  }

  @NotNull
  public EditorColorsScheme getScheme() {
    return myScheme;
  }

  @Override
  public void setText(CharSequence text) {
    myText = text;
  }

  /** Called on a document change; true when the whole text must be highlighted again. */
  protected boolean updateLayers(@NotNull DocumentEvent e) {
    return false;
  }

  public void documentChanged(@NotNull DocumentEvent e) {
    // The result of updateLayers is dropped and highlight lexes the whole text on each call,
    // whereas the platform highlighter keeps its tokens and relexes only around the change.
    updateLayers(e);
    setText(e.getDocument().getImmutableCharSequence());
  }

  /** The highlighted tokens of the text: range, token type and colour keys. */
  @NotNull
  public List<HighlightedToken> highlight() {
    List<HighlightedToken> result = new ArrayList<>();
    myLexer.start(myText);
    for (IElementType type; (type = myLexer.getTokenType()) != null; myLexer.advance()) {
      int start = myLexer.getTokenStart();
      int end = myLexer.getTokenEnd();
      LayerDescriptor layer = myLayers.get(type);
      if (layer == null) {
        result.add(new HighlightedToken(new TextRange(start, end), type, myHighlighter.getTokenHighlights(type)));
        continue;
      }
      Lexer layerLexer = layer.getLayerHighlighter().getHighlightingLexer();
      // Each base token is lexed alone from state 0, and the token separator is never used, unlike
      // the platform, which joins neighbouring tokens of the layer's type with the separator and
      // lexes them as one text.
      layerLexer.start(myText, start, end, 0);
      for (IElementType inner; (inner = layerLexer.getTokenType()) != null; layerLexer.advance()) {
        result.add(new HighlightedToken(new TextRange(layerLexer.getTokenStart(), layerLexer.getTokenEnd()), inner,
                                        layer.getLayerHighlighter().getTokenHighlights(inner)));
      }
    }
    return result;
  }

  public static final class HighlightedToken {
    public final TextRange range;
    public final IElementType type;
    public final TextAttributesKey[] keys;

    HighlightedToken(TextRange range, IElementType type, TextAttributesKey[] keys) {
      this.range = range;
      this.type = type;
      this.keys = keys;
    }

    @Override
    public String toString() {
      return range + " " + type + " " + Arrays.toString(keys);
    }
  }
}
