// Stand-in for the host platform: the HTML lexer the highlighter and indexes use, made on the XML lexer: a name right
// after "<" or "</" is an XML_TAG_NAME, and a quoted attribute value comes as start delimiter, value, end delimiter.
// Embedded style and script content stays text (XML_DATA_CHARACTERS).
package com.intellij.lexer;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class HtmlHighlightingLexer extends LexerBase {
  private final XmlLexer myXmlLexer = new XmlLexer();
  private final List<int[]> myPending = new ArrayList<>();
  private final List<IElementType> myPendingTypes = new ArrayList<>();
  private CharSequence myBuffer;
  private int myEnd;
  private IElementType myType;
  private int myStart;
  private int myTokenEnd;
  private IElementType myPrevious;

  public HtmlHighlightingLexer() {
    this(null);
  }

  /**
   * The style file type is ignored: no style or script content is handed to another lexer.
   */
  public HtmlHighlightingLexer(@Nullable FileType styleFileType) {
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myPending.clear();
    myPendingTypes.clear();
    myPrevious = null;
    myXmlLexer.start(buffer, startOffset, endOffset, initialState);
    fetch();
  }

  private void fetch() {
    if (!myPending.isEmpty()) {
      int[] range = myPending.remove(0);
      myType = myPendingTypes.remove(0);
      myStart = range[0];
      myTokenEnd = range[1];
      return;
    }
    IElementType type = myXmlLexer.getTokenType();
    if (type == null) {
      myType = null;
      myStart = myTokenEnd = myEnd;
      return;
    }
    int start = myXmlLexer.getTokenStart();
    int end = myXmlLexer.getTokenEnd();
    myXmlLexer.advance();
    if (type == XmlTokenType.XML_NAME && (myPrevious == XmlTokenType.XML_START_TAG_START || myPrevious == XmlTokenType.XML_END_TAG_START)) {
      type = XmlTokenType.XML_TAG_NAME;
    }
    if (type == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN && end > start) {
      char quote = myBuffer.charAt(start);
      if (quote == '"' || quote == '\'') {
        boolean closed = end - start > 1 && myBuffer.charAt(end - 1) == quote;
        int valueEnd = closed ? end - 1 : end;
        if (valueEnd > start + 1) {
          myPending.add(new int[]{start + 1, valueEnd});
          myPendingTypes.add(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN);
        }
        if (closed) {
          myPending.add(new int[]{end - 1, end});
          myPendingTypes.add(XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER);
        }
        type = XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER;
        end = start + 1;
      }
    }
    if (type != XmlTokenType.XML_WHITE_SPACE) myPrevious = type;
    myType = type;
    myStart = start;
    myTokenEnd = end;
  }

  @Override
  public int getState() {
    // Always 0 here, unlike the platform's HTML lexer, so LexerBase.restore restarts the XML lexer
    // in its content state even when the saved offset lies inside a tag or a quoted value.
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    fetch();
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
