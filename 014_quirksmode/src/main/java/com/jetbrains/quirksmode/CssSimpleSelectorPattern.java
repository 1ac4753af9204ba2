/*
 * Matches a single CssSimpleSelector PSI element. Conditions can test its suffix list against
 * another pattern, compare its element name, or check its universal flag. CssSelectorPattern
 * applies these patterns to a selector's children through withChild. Every method adds its
 * condition with with() and returns the pattern for chaining.
 */
package com.jetbrains.quirksmode;

import com.intellij.openapi.util.Comparing;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class CssSimpleSelectorPattern extends PsiElementPattern<CssSimpleSelector, CssSimpleSelectorPattern>
{
	public CssSimpleSelectorPattern()
	{
		super(CssSimpleSelector.class);
	}

	public CssSimpleSelectorPattern withSuffices(@NotNull final ElementPattern pattern)
	{
		return with(new PatternCondition<CssSimpleSelector>("withSuffices")
		{
			@Override
			public boolean accepts(@NotNull CssSimpleSelector cssSimpleSelector, ProcessingContext context)
			{
				// The suffix array is wrapped as a List so collection patterns such as atLeastOne
				// or filter can test it. The pattern is raw, so the caller must supply one that
				// accepts a list. The context is passed through for captures.
				return pattern.accepts(Arrays.asList(cssSimpleSelector.getSelectorSuffixes()), context);
			}
		});
	}

	public CssSimpleSelectorPattern withTagName(@NotNull final String tagName)
	{
		return with(new PatternCondition<CssSimpleSelector>("withTagName")
		{
			@Override
			public boolean accepts(@NotNull CssSimpleSelector cssSimpleSelector, ProcessingContext context)
			{
				// Exact string equality. A selector with no element name matches only when tagName
				// equals that null name, which a non-null tagName never does.
				return Comparing.equal(cssSimpleSelector.getElementName(), tagName);
			}
		});
	}

	public CssSimpleSelectorPattern isUniversalSelector()
	{
		return with(new PatternCondition<CssSimpleSelector>("isUniversalSelector")
		{
			@Override
			public boolean accepts(@NotNull CssSimpleSelector cssSimpleSelector, ProcessingContext context)
			{
				// Relies entirely on the PSI element's own universal-selector flag.
				return cssSimpleSelector.isUniversalSelector();
			}
		});
	}
}
