// Stand-in for the host platform: the escaper of Java-like string literals (backslash escapes).
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;

public class StringLiteralEscaper<T extends PsiLanguageInjectionHost> extends LiteralTextEscaper<T> {
  private int[] myOffsets;

  public StringLiteralEscaper(@NotNull T host) {
    super(host);
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());
    myOffsets = new int[text.length() + 1];
    int start = outChars.length();
    boolean ok = true;
    int i = 0;
    while (i < text.length()) {
      myOffsets[outChars.length() - start] = i;
      char c = text.charAt(i);
      if (c != '\\' || i + 1 >= text.length()) {
        outChars.append(c);
        ok &= c != '\\';
        i++;
        continue;
      }
      char e = text.charAt(i + 1);
      switch (e) {
        case 'n': outChars.append('\n'); break;
        case 't': outChars.append('\t'); break;
        case 'r': outChars.append('\r'); break;
        case 'b': outChars.append('\b'); break;
        case 'f': outChars.append('\f'); break;
        // Any other escaped character is kept as it stands, so octal and backslash-u escapes are
        // not decoded here, while the platform's escaper decodes them.
        default: outChars.append(e);
      }
      i += 2;
    }
    myOffsets[outChars.length() - start] = i;
    return ok;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    if (myOffsets == null || offsetInDecoded < 0 || offsetInDecoded >= myOffsets.length) return -1;
    return rangeInsideHost.getStartOffset() + myOffsets[offsetInDecoded];
  }

  @Override
  public boolean isOneLine() {
    return true;
  }
}
