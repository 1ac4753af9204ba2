/*
 * Describes a leaf tree node for a managed bean: it has no children and does not expand on
 * double-click. The bean name is its main text and the bean class is its extended text, and both
 * are null once the element is invalid.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;

import icons.J2EEIcons;

import javax.swing.Icon;

public class ManagedBeanNodeDescriptor extends JavaeeObjectDescriptor<ManagedBean>
{
	public ManagedBeanNodeDescriptor(ManagedBean managedBean, NodeDescriptor nodeDescriptor, Object parameters)
	{
		super(managedBean, nodeDescriptor, parameters);
	}

	public JavaeeNodeDescriptor[] getChildren()
	{
		return EMPTY_ARRAY;
	}

	public int getWeight()
	{
		return 7;
	}

	public boolean expandOnDoubleClick()
	{
		return false;
	}

	/**
	 * Pure delegation, with no data keys of its own.
	 */
	public Object getData(String s)
	{
		return super.getData(s);
	}

	public String getNewNodeText()
	{
		// Checks validity before reading the bean name, so a stale element gives null text.
		if(!getElement().isValid())
		{
			return null;
		}
		return getElement().getBeanName().getValue();
	}

	protected String getNewNodeTextExt()
	{
		if(!getElement().isValid())
		{
			return null;
		}
		return JavaeeUtil.getClassPresentableText(getElement().getBeanClass(), true, false);
	}

	public Icon getNewIcon()
	{
		return J2EEIcons.ManagedBean;
	}
}
