/*
 * Matches CssRuleset PSI elements. Each builder method adds a condition through with() and returns
 * the pattern, so chained calls must all hold. withSelectors hands the ruleset's selectors to a
 * caller-supplied pattern. withDeclaration searches the ruleset's block for a matching
 * declaration.
 */
package com.jetbrains.quirksmode;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class CssRulesetPattern extends PsiElementPattern<CssRuleset, CssRulesetPattern>
{
	public CssRulesetPattern()
	{
		super(CssRuleset.class);
	}

	public CssRulesetPattern withSelectors(@NotNull final ElementPattern pattern)
	{
		return with(new PatternCondition<CssRuleset>("withSelectors")
		{
			@Override
			public boolean accepts(@NotNull CssRuleset cssRuleset,
								   ProcessingContext context)
			{
				// The selector array is wrapped as a List so collection patterns can test it. The
				// context is passed through so captures made by the inner pattern stay visible to
				// the caller.
				return pattern.accepts(Arrays.asList(cssRuleset.getSelectors()), context);
			}
		});
	}

	public CssRulesetPattern withDeclaration(@NotNull final String name, @NotNull final String... values)
	{
		return with(new PatternCondition<CssRuleset>("withDeclaration")
		{
			@Override
			public boolean accepts(@NotNull CssRuleset cssRuleset, ProcessingContext context)
			{
				CssBlock block = cssRuleset.getBlock();
				// A ruleset without a block, or one whose block has no declarations, yields false.
				if (block != null)
				{
					for (CssDeclaration declaration : block.getDeclarations())
					{
						// A new declaration pattern is built for each declaration tested. The
						// search stops at the first declaration that matches.
						if (CssPatterns.cssDeclaration(name, values).accepts(declaration))
							return true;
					}
				}
				return false;
			}
		});
	}
}
