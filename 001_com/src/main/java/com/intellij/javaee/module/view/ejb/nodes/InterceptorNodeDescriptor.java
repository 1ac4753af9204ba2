/*
 * Builds the tree node for an EJB interceptor, giving its display text, icon, sort weight and
 * string-keyed data lookups. The interceptor class reference, resolved through
 * getInterceptorClass().getValue(), feeds three things: the "psi.Element" data, the virtual file
 * lookup and navigation. Children come from the superclass, but only when the module parameters
 * allow members to be shown.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class InterceptorNodeDescriptor extends InterceptorMethodsNodeDescriptor<Interceptor>
{
	/**
	 * Data key for which getData returns the Interceptor element itself rather than its class or
	 * file.
	 */
	@NonNls
	public static final String INTERCEPTOR_SELECTED_OR_PARENT = "InterceptorImpl";

	public InterceptorNodeDescriptor(final Interceptor element, final NodeDescriptor parent, final Object parameters)
	{
		super(element, parent, parameters);
	}

	public InterceptorNodeDescriptor(final Interceptor element, final Object parameters)
	{
		super(element, parameters);
	}

	@Override
	public JavaeeNodeDescriptor[] getChildren()
	{
		// The cast assumes the constructor was given J2EEModuleParameters; any other parameters
		// object throws ClassCastException here.
		final J2EEModuleParameters parameters = (J2EEModuleParameters) getParameters();
		if(!parameters.showMembers())
		{
			return EMPTY_ARRAY;
		}
		return super.getChildren();
	}

	/**
	 * Fixed weight that is compared with other descriptors' weights, for example the 7 returned by
	 * ManagedBeanNodeDescriptor.
	 */
	public int getWeight()
	{
		return 10;
	}

	/**
	 * Answers three keys itself and passes every other key to the superclass.
	 */
	public Object getData(final String s)
	{
		if(INTERCEPTOR_SELECTED_OR_PARENT.equals(s))
		{
			return getElement();
		}
		if(DataConstants.VIRTUAL_FILE.equals(s))
		{
			return findFile();
		}
		if("psi.Element".equals(s))
		{
			// Yields null when the interceptor class reference does not resolve.
			return getElement().getInterceptorClass().getValue();
		}
		return super.getData(s);
	}

	@Nullable
	private VirtualFile findFile()
	{
		// Each step tolerates null, so an unresolved class or a class without a containing file
		// gives null instead of throwing.
		final PsiClass aClass = getElement().getInterceptorClass().getValue();
		final PsiFile psiFile = aClass == null ? null : aClass.getContainingFile();
		return psiFile == null ? null : psiFile.getVirtualFile();
	}

	protected Navigatable getNavigatable()
	{
		final VirtualFile vfile = findFile();
		// Returns no navigatable when no file was found; otherwise it opens the file itself, with
		// no offset.
		return vfile == null ? null : new OpenFileDescriptor(getElement().getModule().getProject(), vfile);
	}

	public String getNewNodeText()
	{
		// An invalid element gives null text, which also keeps the interceptor class from being
		// read on a stale element.
		if(!getElement().isValid())
		{
			return null;
		}
		// Calls the same helper as getNewNodeTextExt, but with the two boolean flags swapped.
		return JavaeeUtil.getClassPresentableText(getElement().getInterceptorClass(), false, true);
	}

	protected String getNewNodeTextExt()
	{
		if(!getElement().isValid())
		{
			return null;
		}
		return JavaeeUtil.getClassPresentableText(getElement().getInterceptorClass(), true, false);
	}

	public Icon getNewIcon()
	{
		return JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;
	}
}
