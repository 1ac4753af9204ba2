// Stand-in for the host platform: marks a language that may be injected into the text of other languages.
package com.intellij.lang;

public interface InjectableLanguage {
}
