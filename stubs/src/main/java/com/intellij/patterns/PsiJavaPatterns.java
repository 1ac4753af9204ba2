// Stand-in for the host platform: PSI patterns, with those of Java elements.
package com.intellij.patterns;

public class PsiJavaPatterns extends PlatformPatterns {
}
