// Stand-in for the host platform: user data keys read by diff viewers.
package com.intellij.diff.util;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Key;

public interface DiffUserDataKeys {
  /** The language a document content is highlighted in. */
  Key<Language> LANGUAGE = Key.create("Diff.Language");
}
