package com.intellij.sql.formatter;

import com.intellij.psi.formatter.WhiteSpaceFormattingStrategyAdapter;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Whitespace strategy letting a hyphen line continuation pass as whitespace.
 */
public class OrapWhiteSpaceFormattingStrategy extends WhiteSpaceFormattingStrategyAdapter {
	@Override
   public int check(@NotNull final CharSequence text, final int start, final int end) {
		CharSequence whiteSpace = text.subSequence(start,end);
		// a hyphen followed by a line break (line continuation) counts as whitespace
		Pattern p = Pattern.compile("\\-\\s*\\n");
		// Only a whole-range match counts: the range must start with a hyphen and end with a line
		// feed, else the default check decides.
		if (p.matcher(whiteSpace).matches()) return end;
		return super.check(text,start,end);
   }
}
