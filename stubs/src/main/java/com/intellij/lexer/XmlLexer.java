// Stand-in for the host platform: the XML lexer. Outside tags it gives text, entity references, comments, CDATA,
// processing instructions and doctypes (each of the last four as one token); inside a tag names, '=', quoted values.
package com.intellij.lexer;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

public class XmlLexer extends LexerBase {
  private static final int CONTENT = 0;
  private static final int IN_TAG = 1;

  private CharSequence myBuffer;
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private int myNextState;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    // States here are only CONTENT (0) and IN_TAG (1), and any other initial state lexes as
    // content; the platform's XML lexer uses the states of its generated JFlex lexer instead.
    myNextState = initialState;
    advance();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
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

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    myState = myNextState;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    if (myState == IN_TAG) lexInTag();
    else lexContent();
  }

  private boolean at(int offset, String s) {
    if (offset + s.length() > myEnd) return false;
    for (int i = 0; i < s.length(); i++) {
      if (myBuffer.charAt(offset + i) != s.charAt(i)) return false;
    }
    return true;
  }

  private int find(int from, String s) {
    for (int i = from; i + s.length() <= myEnd; i++) {
      if (at(i, s)) return i + s.length();
    }
    return myEnd;
  }

  private void lexContent() {
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (c == '<') {
      if (at(i, "<!--")) {
        token(XmlTokenType.XML_COMMENT_CHARACTERS, find(i + 4, "-->"), CONTENT);
      }
      else if (at(i, "<![CDATA[")) {
        token(XmlTokenType.XML_CDATA, find(i + 9, "]]>"), CONTENT);
      }
      else if (at(i, "<?")) {
        token(XmlTokenType.XML_PI_TOKEN, find(i + 2, "?>"), CONTENT);
      }
      else if (at(i, "<!")) {
        int depth = 0;
        int j = i + 2;
        for (; j < myEnd; j++) {
          char d = myBuffer.charAt(j);
          if (d == '[') depth++;
          else if (d == ']') depth--;
          else if (d == '>' && depth <= 0) {
            j++;
            break;
          }
        }
        token(XmlTokenType.XML_DOCTYPE_TOKEN, Math.min(j, myEnd), CONTENT);
      }
      else if (at(i, "</")) {
        token(XmlTokenType.XML_END_TAG_START, i + 2, IN_TAG);
      }
      else {
        token(XmlTokenType.XML_START_TAG_START, i + 1, IN_TAG);
      }
      return;
    }
    if (c == '&') {
      int j = i + 1;
      while (j < myEnd && j - i < 12 && (Character.isLetterOrDigit(myBuffer.charAt(j)) || myBuffer.charAt(j) == '#')) j++;
      if (j < myEnd && myBuffer.charAt(j) == ';' && j > i + 1) {
        token(XmlTokenType.XML_ENTITY_REF_TOKEN, j + 1, CONTENT);
      }
      else {
        token(XmlTokenType.XML_DATA_CHARACTERS, i + 1, CONTENT);
      }
      return;
    }
    int j = i;
    boolean blank = true;
    while (j < myEnd && myBuffer.charAt(j) != '<' && myBuffer.charAt(j) != '&') {
      if (!Character.isWhitespace(myBuffer.charAt(j))) blank = false;
      j++;
    }
    token(blank ? TokenType.WHITE_SPACE : XmlTokenType.XML_DATA_CHARACTERS, j, CONTENT);
  }

  private void lexInTag() {
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      int j = i;
      while (j < myEnd && Character.isWhitespace(myBuffer.charAt(j))) j++;
      token(TokenType.WHITE_SPACE, j, IN_TAG);
    }
    else if (c == '>') {
      token(XmlTokenType.XML_TAG_END, i + 1, CONTENT);
    }
    else if (at(i, "/>")) {
      token(XmlTokenType.XML_EMPTY_ELEMENT_END, i + 2, CONTENT);
    }
    else if (c == '=') {
      token(XmlTokenType.XML_EQ, i + 1, IN_TAG);
    }
    else if (c == '"' || c == '\'') {
      int j = i + 1;
      while (j < myEnd && myBuffer.charAt(j) != c && myBuffer.charAt(j) != '<') j++;
      token(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, j < myEnd && myBuffer.charAt(j) == c ? j + 1 : j, IN_TAG);
    }
    else if (isNameChar(c)) {
      int j = i;
      while (j < myEnd && isNameChar(myBuffer.charAt(j))) j++;
      token(XmlTokenType.XML_NAME, j, IN_TAG);
    }
    else if (c == '<') {
      // an unclosed tag: the next one starts
      myState = CONTENT;
      lexContent();
    }
    else {
      token(XmlTokenType.XML_BAD_CHARACTER, i + 1, IN_TAG);
    }
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.';
  }

  private void token(IElementType type, int end, int nextState) {
    myTokenType = type;
    myTokenEnd = end;
    myNextState = nextState;
  }
}
