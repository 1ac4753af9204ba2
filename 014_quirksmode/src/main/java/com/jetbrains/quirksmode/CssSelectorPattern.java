/*
 * Matches CssSelector PSI elements. Most conditions use withChild to test a child
 * CssSimpleSelector, usually by running collection patterns over its suffix list of classes,
 * pseudo-classes, pseudo-elements or attributes. Other conditions check the selector's combinators
 * or climb to the enclosing ruleset to test its declarations. Every method returns a pattern, so
 * conditions chain and must all hold.
 */
package com.jetbrains.quirksmode;

import com.intellij.openapi.util.Comparing;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssPseudoElement;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssSelectorPattern extends PsiElementPattern<CssSelector, CssSelectorPattern>
{
	public CssSelectorPattern()
	{
		super(CssSelector.class);
	}

	public CssSelectorPattern withClassDefinition()
	{
		// Holds when some child simple selector has at least one class suffix, expressed as "not
		// an empty class collection".
		return withClassDefinitions(StandardPatterns.not(StandardPatterns.collection(CssClass.class).empty()));
	}

	public CssSelectorPattern withClassDefinitions(@NotNull ElementPattern<Collection<CssClass>> pattern)
	{
		// The suffix list is filtered down to CssClass instances before the caller's pattern runs.
		// For example, suffixes holding a pseudo-class and one class reach the pattern as a
		// one-element list.
		return withChild(CssPatterns.cssSimpleSelector().withSuffices(
				StandardPatterns.collection(CssClass.class).filter(StandardPatterns.instanceOf(CssClass.class), pattern)));
	}

	public CssSelectorPattern withClassDefinition(@NotNull @NonNls String className)
	{
		// Needs at least one class suffix whose name equals className.
		return withClassDefinitions(
				StandardPatterns.collection(CssClass.class).atLeastOne(PlatformPatterns.psiElement(CssClass.class).withName(className)));
	}

	public CssSelectorPattern withPseudoClass(@NotNull @NonNls final String... classNames)
	{
		return withChild(CssPatterns.cssSimpleSelector().withSuffices(StandardPatterns.collection(CssPseudoClass.class)
				.atLeastOne(StandardPatterns.instanceOf(CssPseudoClass.class).with(
						new PatternCondition<CssPseudoClass>("withPseudoClass")
						{
							@Override
							public boolean accepts(@NotNull CssPseudoClass cssPseudoClass, ProcessingContext context)
							{
								// A suffix matches when its name equals any of the given names.
								// With no names the loop never runs, so nothing matches.
								// Comparing.equal tolerates a null name.
								for (String className : classNames)
								{
									if (Comparing.equal(cssPseudoClass.getName(), className))
										return true;
								}
								return false;
							}
						}))));
	}

	public CssSelectorPattern withPseudoElement(@NotNull @NonNls final String... classNames)
	{
		return withChild(CssPatterns.cssSimpleSelector().withSuffices(StandardPatterns.collection(CssPseudoElement.class)
				.atLeastOne(StandardPatterns.instanceOf(CssPseudoElement.class).with(
						new PatternCondition<CssPseudoElement>("withPseudoElement")
						{
							@Override
							public boolean accepts(@NotNull CssPseudoElement cssPseudoElement, ProcessingContext context)
							{
								// Same name test as for pseudo-classes, applied here to
								// pseudo-element suffixes.
								for (String className : classNames)
								{
									if (Comparing.equal(cssPseudoElement.getName(), className))
										return true;
								}
								return false;
							}
						}))));
	}

	public CssSelectorPattern withCssDeclaration(@NotNull final String name, @NotNull final String... values)
	{
		return with(new PatternCondition<CssSelector>("withCssDeclaration")
		{
			@Override
			public boolean accepts(@NotNull CssSelector cssSelector, ProcessingContext context)
			{
				// Walks up to the nearest enclosing ruleset. A selector outside any ruleset fails
				// the condition.
				final CssRuleset cssRuleset = PsiTreeUtil.getParentOfType(cssSelector, CssRuleset.class);
				return cssRuleset != null && CssPatterns.cssRuleset().withDeclaration(name, values).accepts(cssRuleset);
			}
		});
	}

	public CssSelectorPattern withTagName(@NotNull @NonNls String tagName)
	{
		return withChild(CssPatterns.cssSimpleSelector().withTagName(tagName));
	}

	public CssSelectorPattern withNoClassDefenition()
	{
		// Negates the class-definition check, so it matches only when no child simple selector
		// carries a class suffix.
		return this.and(StandardPatterns.not(withClassDefinition()));
	}

	public CssSelectorPattern isUniversalSelector()
	{
		return withChild(CssPatterns.cssSimpleSelector().isUniversalSelector());
	}

	/**
	 * CHILD, SIBLING and FOLLOWING_SIBLING are the CSS combinators written as >, + and ~.
	 */
	public CssSelectorPattern withGreaterSuffix()
	{
		return withCombinator(CssSelector.Combinator.CHILD);
	}

	public CssSelectorPattern withPlusSuffix()
	{
		return withCombinator(CssSelector.Combinator.SIBLING);
	}

	public CssSelectorPattern withTildeSuffix()
	{
		return withCombinator(CssSelector.Combinator.FOLLOWING_SIBLING);
	}

	public CssSelectorPattern withCombinator(final CssSelector.Combinator combinator)
	{
		return with(new PatternCondition<CssSelector>("withCombinator")
		{
			@Override
			public boolean accepts(@NotNull CssSelector selector, ProcessingContext context)
			{
				// True if the combinator appears anywhere in the selector's combinator array,
				// whatever its position.
				return ArrayUtil.contains(combinator, selector.getCombinators());
			}
		});
	}

	public CssSelectorPattern withAttribute()
	{
		// Any attribute suffix counts, whatever its name or value test.
		return withChild(CssPatterns.cssSimpleSelector().withSuffices(StandardPatterns.collection(CssAttribute.class)
				.atLeastOne(StandardPatterns.instanceOf(CssAttribute.class))));
	}

	public CssSelectorPattern withPseudoElement()
	{
		// The no-argument overload accepts any pseudo-element, whatever its name.
		return withChild(CssPatterns.cssSimpleSelector().withSuffices(StandardPatterns.collection(CssPseudoElement.class)
				.atLeastOne(StandardPatterns.instanceOf(CssPseudoElement.class))));
	}
}
