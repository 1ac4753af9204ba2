// Stand-in for the host platform: cuts a text range into the words the spellchecker checks.
package com.intellij.spellchecker.inspections;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Splitter {
  void split(@Nullable String text, @NotNull TextRange range, @NotNull Consumer<TextRange> consumer);
}
