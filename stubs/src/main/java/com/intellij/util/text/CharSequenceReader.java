// Stand-in for the host platform: CharSequenceReader, a Reader over a CharSequence.
package com.intellij.util.text;

import java.io.Reader;

import org.jetbrains.annotations.NotNull;

public class CharSequenceReader extends Reader {
  private final CharSequence myText;
  private int myCurPos;

  public CharSequenceReader(@NotNull CharSequence text) {
    myText = text;
  }

  @Override
  public int read(char @NotNull [] buffer, int offset, int length) {
    if (myCurPos >= myText.length()) return -1;
    int count = Math.min(length, myText.length() - myCurPos);
    for (int i = 0; i < count; i++) {
      buffer[offset + i] = myText.charAt(myCurPos + i);
    }
    myCurPos += count;
    return count;
  }

  @Override
  public int read() {
    return myCurPos < myText.length() ? myText.charAt(myCurPos++) : -1;
  }

  @Override
  public void close() {
  }
}
