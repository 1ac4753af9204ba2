package com.intellij.psi.css;

/**
 * A keyframe selector: from, to or a percentage.
 */
public interface CssKeyframesSelector extends CssSimpleSelector {
}
