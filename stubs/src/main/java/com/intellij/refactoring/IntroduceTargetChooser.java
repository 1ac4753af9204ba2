// Stand-in for the host platform: IntroduceTargetChooser (com.intellij.refactoring).
package com.intellij.refactoring;

public class IntroduceTargetChooser {
}
