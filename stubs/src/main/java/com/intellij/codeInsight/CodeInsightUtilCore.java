// Stand-in for the host platform: code insight helpers that need no editor.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeInsightUtilCore {
  /** Runs the postponed formatting (the element's white space may change, the element stays). */
  @Nullable
  public static <T extends PsiElement> T forcePsiPostprocessAndRestoreElement(@NotNull T element) {
    // Unlike the platform, which finds the element again through a smart pointer after formatting,
    // this returns the same instance, or null once it became invalid.
    if (!element.isValid()) return null;
    com.intellij.psi.impl.source.PostprocessReformattingAspect.getInstance(element.getProject()).doPostponedFormatting();
    return element.isValid() ? element : null;
  }

  /**
   * Decodes the Java-style escapes of chars into outChars. sourceOffsets (when given, at least chars.length() + 1
   * long) gets for each decoded character the offset of its source in chars, and the end offset after the last one.
   * False when an escape is malformed.
   */
  public static boolean parseStringCharacters(@NotNull String chars, @NotNull StringBuilder outChars, @Nullable int[] sourceOffsets) {
    int outOffset = outChars.length();
    int index = 0;
    while (index < chars.length()) {
      char c = chars.charAt(index++);
      if (sourceOffsets != null) sourceOffsets[outChars.length() - outOffset] = index - 1;
      if (c != '\\') {
        outChars.append(c);
        continue;
      }
      if (index == chars.length()) return false;
      c = chars.charAt(index++);
      switch (c) {
        case 'b': outChars.append('\b'); break;
        case 't': outChars.append('\t'); break;
        case 'n': outChars.append('\n'); break;
        case 'f': outChars.append('\f'); break;
        case 'r': outChars.append('\r'); break;
        case 's': outChars.append(' '); break;
        case '"': outChars.append('"'); break;
        case '\'': outChars.append('\''); break;
        case '\\': outChars.append('\\'); break;
        case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': {
          int code = c - '0';
          int max = c <= '3' ? 2 : 1;
          while (max-- > 0 && index < chars.length() && chars.charAt(index) >= '0' && chars.charAt(index) <= '7') {
            code = code * 8 + chars.charAt(index++) - '0';
          }
          outChars.append((char)code);
          break;
        }
        case 'u': {
          while (index < chars.length() && chars.charAt(index) == 'u') index++;
          if (index + 4 > chars.length()) return false;
          try {
            outChars.append((char)Integer.parseInt(chars.substring(index, index + 4), 16));
          }
          catch (NumberFormatException e) {
            return false;
          }
          index += 4;
          break;
        }
        default:
          return false;
      }
    }
    if (sourceOffsets != null) sourceOffsets[outChars.length() - outOffset] = index;
    return true;
  }
}
