/*
 * Confirmation dialog for removing an EJB interface. The title is repeated as a label at the top.
 * Below it, an unchecked box asks whether to also delete the listed classes, and each non-null
 * class passed in is shown by name. The caller reads isDeleteClasses after the dialog closes with
 * OK.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.IdeBorderFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class DeleteEjbClassDialog extends DialogWrapper
{
	private final PsiClass myClass1;
	private final PsiClass myClass2;
	private final String myTitle;
	private JCheckBox myDeleteClasses;

	public DeleteEjbClassDialog(Project project, PsiClass aClass1, PsiClass aClass2, String title)
	{
		super(project, true);
		myClass1 = aClass1;
		myClass2 = aClass2;
		myTitle = title;
		init();
		setTitle(title);
	}

	@NotNull
	@Override
	protected Action[] createActions()
	{
		return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
	}

	@Override
	protected void doHelpAction()
	{
		HelpManager.getInstance().invokeHelp("j2ee.ejb.deletion.interface");
	}

	@Override
	protected JComponent createNorthPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		panel.setLayout(new BorderLayout());
		panel.add(new JLabel(myTitle), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * No center content; the message and the checkbox group live in the north and south panels.
	 */
	@Override
	protected JComponent createCenterPanel()
	{
		return null;
	}

	@Override
	protected JComponent createSouthPanel()
	{
		JPanel groupPanel = new JPanel();
		groupPanel.setBorder(IdeBorderFactory.createTitledBorder("", true));
		// Three rows fit the checkbox plus up to two class names.
		groupPanel.setLayout(new GridLayout(3, 1));

		myDeleteClasses = new JCheckBox(J2EEBundle.message("checkbox.delete.ejb.delete.following.classes"), false);
		groupPanel.add(myDeleteClasses);

		if(myClass1 != null)
		{
			String name = PsiFormatUtil.formatClass(myClass1, 2049);
			JLabel label = new JLabel(name);
			groupPanel.add(label);
		}
		if(myClass2 != null)
		{
			String name = PsiFormatUtil.formatClass(myClass2, 2049);
			JLabel label = new JLabel(name);
			groupPanel.add(label);
		}

		// The standard button bar is placed below the checkbox group.
		JComponent southPanel = super.createSouthPanel();

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(groupPanel, BorderLayout.NORTH);
		panel.add(southPanel, BorderLayout.SOUTH);
		return panel;
	}

	@Override
	protected String getDimensionServiceKey()
	{
		return "#com.intellij.j2ee.ejb.actions.DeleteEjbClassDialog";
	}

	/**
	 * Valid only after createSouthPanel has run, since the checkbox is created there.
	 */
	public boolean isDeleteClasses()
	{
		return myDeleteClasses.isSelected();
	}
}
