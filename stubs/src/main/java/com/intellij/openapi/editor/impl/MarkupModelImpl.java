// Stand-in for the host platform: a markup model keeping its highlighters in a list (nothing is painted).
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.MarkupModelEx;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarkupModelImpl implements MarkupModelEx {
  /** Where an editor keeps its markup model. */
  public static final Key<MarkupModelEx> KEY = Key.create("MarkupModel");

  private final Document myDocument;
  private final List<RangeHighlighter> myHighlighters = new CopyOnWriteArrayList<>();

  public MarkupModelImpl(@NotNull Document document) {
    myDocument = document;
  }

  @NotNull
  @Override
  public Document getDocument() {
    return myDocument;
  }

  @NotNull
  @Override
  public RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, @Nullable TextAttributes textAttributes,
                                              @NotNull HighlighterTargetArea targetArea) {
    RangeHighlighter highlighter = new Highlighter(startOffset, endOffset, layer, textAttributes, targetArea);
    myHighlighters.add(highlighter);
    return highlighter;
  }

  @Override
  public void removeHighlighter(@NotNull RangeHighlighter highlighter) {
    myHighlighters.remove(highlighter);
  }

  @Override
  public void removeAllHighlighters() {
    myHighlighters.clear();
  }

  @NotNull
  @Override
  public RangeHighlighter[] getAllHighlighters() {
    return myHighlighters.toArray(new RangeHighlighter[0]);
  }

  private class Highlighter extends UserDataHolderBase implements RangeHighlighter {
    /**
     * Offsets stay fixed when the text changes; the platform's highlighters shift with edits like
     * any range marker.
     */
    private final int myStart;
    private final int myEnd;
    private final int myLayer;
    private final TextAttributes myAttributes;
    private final HighlighterTargetArea myArea;

    Highlighter(int start, int end, int layer, TextAttributes attributes, HighlighterTargetArea area) {
      myStart = start;
      myEnd = end;
      myLayer = layer;
      myAttributes = attributes;
      myArea = area;
    }

    @NotNull
    @Override
    public Document getDocument() {
      return myDocument;
    }

    @Override
    public int getStartOffset() {
      return myStart;
    }

    @Override
    public int getEndOffset() {
      return myEnd;
    }

    @Override
    public boolean isValid() {
      // Validity here rests only on the list and the text length; the platform's highlighter turns
      // invalid when disposed or when an edit removes its range.
      return myHighlighters.contains(this) && myEnd <= myDocument.getTextLength();
    }

    @Override
    public int getLayer() {
      return myLayer;
    }

    @Override
    public TextAttributes getTextAttributes() {
      return myAttributes;
    }

    @NotNull
    @Override
    public HighlighterTargetArea getTargetArea() {
      return myArea;
    }

    @Override
    public void dispose() {
      removeHighlighter(this);
    }
  }
}
