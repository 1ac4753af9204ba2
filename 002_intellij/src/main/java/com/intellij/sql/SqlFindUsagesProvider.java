/*
 * Supplies find-usages support for SQL elements. Its word scanner splits file text into
 * identifier-like runs for word lookup, and searches are offered only for elements that are both
 * SQL elements and named. Elements are labelled by their name, or by their raw text when the name
 * is null. getDescriptiveName reuses getNodeText, so both produce the same label.
 */
package com.intellij.sql;

import com.intellij.lang.cacheBuilder.VersionedWordsScanner;
import com.intellij.lang.cacheBuilder.WordOccurrence;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.impl.SqlElementDescriptionProvider;
import com.intellij.util.Processor;
import com.intellij.util.text.CharArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFindUsagesProvider implements FindUsagesProvider {
  @Nullable
  public WordsScanner getWordsScanner() {
    return new VersionedWordsScanner() {
      @Override
      public void processWords(CharSequence fileText, Processor<WordOccurrence> processor) {
        // One WordOccurrence is created lazily and then re-initialized for each later word, so a
        // processor that keeps the reference will see it change to the next word.
        WordOccurrence occurrence = null;
        // When this returns null, the loop falls back to charAt on the sequence for every
        // character read.
        char[] chars = CharArrayUtil.fromSequenceWithoutCopying(fileText);
        for (int i = 0; i != fileText.length(); ) {
          char c = chars != null ? chars[i] : fileText.charAt(i);
          // A word may start with a digit as well as a letter, so "123abc" becomes one word.
          // Character.isJavaIdentifierStart also admits '_', '$' and non-ASCII letters.
          if ((c >= 'a' && c <= 'z') ||
            (c >= 'A' && c <= 'Z') ||
            (c >= '0' && c <= '9') ||
             Character.isJavaIdentifierStart(c)) {
            int start = i;
            while (true) {
              i++;
              if (i == fileText.length()) break;
              c = chars != null ? chars[i] : fileText.charAt(i);
              if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
                  (c >= '0' && c <= '9') ||  Character.isJavaIdentifierPart(c)) {
              } else {
                break;
              }
            }
            // Here i already points past the word, so continue resumes scanning after it. A
            // 150-character run therefore produces no occurrence at all.
            if (i - start > 100) continue; // skip words longer than 100 characters
            if (occurrence == null) occurrence = new WordOccurrence(fileText, start, i, null);
            else occurrence.init(fileText, start, i, null);

            processor.process(occurrence);
          }
          else {
            i++;
          }
        }
      }
    };
  }

  @Override
  public boolean canFindUsagesFor(@NotNull PsiElement element) {
    return element instanceof SqlElement && element instanceof PsiNamedElement;
  }

  @Override
  public @Nullable String getHelpId(@NotNull PsiElement psiElement) {
    return null;
  }

  @Override
  public @NotNull String getType(@NotNull PsiElement element) {

    if (element instanceof SqlDefinition) {
      return SqlElementDescriptionProvider.getKindName((SqlDefinition)element);
    }
    else {
      // Elements that are not definitions are labelled by their fully qualified class name.
      return element.getClass().getName();
    }
  }

  @Override
  public @NotNull String getDescriptiveName(@NotNull PsiElement element) {
    return getNodeText(element, false);
  }

  @Override
  public @NotNull String getNodeText(@NotNull PsiElement element, boolean useFullName) {

    if (element instanceof PsiNamedElement) {
      String name = ((PsiNamedElement)element).getName();
      if (name != null) {
        return name;
      }
    }

    // Reached for unnamed elements and for named elements whose getName returns null.
    return element.getText();
  }
}
