// Stand-in for the host platform: messages of the refactorings (the few the parts name).
package com.intellij.refactoring;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only three messages; any other key is returned as its own text.
 */
public final class RefactoringBundle {
  private static final Map<String, String> MESSAGES = new HashMap<>();
  static {
    MESSAGES.put("refactoring.extract.method.from.duplicate.code", "Extract Method from Duplicate Code");
    MESSAGES.put("extract.method.title", "Extract Method");
    MESSAGES.put("cannot.perform.refactoring", "Cannot perform refactoring.");
  }

  private RefactoringBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    String pattern = MESSAGES.getOrDefault(key, key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
