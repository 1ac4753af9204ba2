/*
 * Lets the user pick accessor methods of an entity bean and name a transfer object class, plus
 * optional getter and setter names for it, on top of a member chooser. The constructor builds the
 * south panel through init(), then seeds the accessor fields from the default class name. Typing
 * in the class name field runs classNameChanged, which renews accessor names that still match the
 * previous suggestion. Toggling a checkbox runs checkBoxChanged, which refilters the listed
 * methods. Both paths end in updateOKButton, and doOKAction checks that the class can be created
 * beside the bean class before closing.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.ide.util.MemberChooser;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ex.MultiLineLabel;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.refactoring.util.RefactoringMessageUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateTransferObjectDialog extends MemberChooser<PsiMethodMember>
{
	private final Project myProject;
	@NotNull
	private final EntityBean myEjb;

	/**
	 * Set in doOKAction to the directory holding the bean class's file; stays null until OK is
	 * pressed.
	 */
	private PsiDirectory myTargetDirectory;

	private JTextField myFldClassName;
	private JCheckBox myIsGenGetter;
	private JCheckBox myIsGenSetter;
	private JTextField myGetterName;
	private JTextField mySetterName;
	/**
	 * Full class name (prefix, base name, suffix) the accessor fields were last suggested for;
	 * classNameChanged compares against it to tell an untouched suggestion from a user edit.
	 */
	private String oldName;

	/**
	 * Every method passed in, kept so checkBoxChanged can rebuild the filtered list from scratch
	 * on each toggle.
	 */
	private final Object[] myAllElements;
	private final JavaeeCodeStyleSettings myCodeStyleSettings;

	public CreateTransferObjectDialog(Project project, EntityBean ejb, final PsiMethod[] elements)
	{
		//noinspection Convert2MethodRef
		super(ContainerUtil.map2Array(elements, PsiMethodMember.class, element -> new PsiMethodMember(element)), false, true, project);
		myProject = project;
		myEjb = ejb;
		myAllElements = elements;
		myCodeStyleSettings = CodeStyleSettingsManager.getSettings(myProject).getCustomSettings(JavaeeCodeStyleSettings.class);

		// Seeds the comparison name so the accessor suggestions set below match what
		// classNameChanged looks for.
		oldName = myCodeStyleSettings.ENTITY_VO_PREFIX + getEjbName(ejb) + myCodeStyleSettings.ENTITY_VO_SUFFIX;

		// init() runs createSouthPanel, which creates the text fields and checkboxes, so none of
		// them may be touched before this call.
		init();
		setTitle(J2EEBundle.message("dialog.title.select.accessors.of.fields.to.include.in.transfer.object"));

		mySetterName.setText(suggestAccessorName("set", oldName));
		myGetterName.setText(suggestAccessorName("get", oldName));

		// Setting the text fires the document listener, which runs classNameChanged;
		// checkBoxChanged then fills the list for the initial state, where both checkboxes start
		// checked.
		myFldClassName.setText(getEjbName(ejb));
		classNameChanged();
		checkBoxChanged();
	}

	@Nullable
	private static String getEjbName(EntityBean ejb)
	{
		return ejb.getEjbName().getValue();
	}

	@Override
	@NotNull
	protected Action[] createActions()
	{
		return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
	}

	@Override
	protected void doHelpAction()
	{
		HelpManager.getInstance().invokeHelp("j2ee.unknown");
	}

	@Override
	public JComponent getPreferredFocusedComponent()
	{
		return myFldClassName;
	}

	@Override
	@Nullable
	protected JComponent createSouthPanel()
	{
		if(myEjb == null)
		{
			return null;
		}

		JPanel panel = new JPanel(new GridBagLayout());

		// One constraints object is reused for every row, and each block resets gridx, gridy,
		// weightx and gridwidth before adding, so a dropped reset leaks into the next row.
		GridBagConstraints gb = new GridBagConstraints();
		gb.gridy = 0;
		gb.gridx = 0;
		gb.insets = JBUI.insets(4, 8);
		gb.weightx = 0.0;
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.anchor = GridBagConstraints.WEST;
		gb.gridwidth = 1;

		String pattern = myCodeStyleSettings.ENTITY_VO_PREFIX + "*" + getEjbName(myEjb) + "*" + myCodeStyleSettings.ENTITY_VO_SUFFIX;

		MultiLineLabel label = new MultiLineLabel(J2EEBundle.message("message.text.recommended.transfer.object.class.agrees.with.pattern",
				pattern));

		JPanel hintPanel = new JPanel(new BorderLayout());
		hintPanel.add(label, BorderLayout.CENTER);
		panel.add(hintPanel, gb);

		gb.gridy++;

		gb.gridx = 0;
		gb.weightx = 0.0;
		panel.add(new JLabel(J2EEBundle.message("label.create.transfer.object.transfer.object.class.name")), gb);

		JPanel classNamePanel = new JPanel(new BorderLayout());
		gb.gridx++;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so this cell spans the rest of the
		// row.
		gb.gridwidth = 0;
		gb.weightx = 1.0;
		myFldClassName = new JTextField();
		myFldClassName.getDocument().addDocumentListener(new DocumentAdapter()
		{
			@Override
			public void textChanged(DocumentEvent event)
			{
				classNameChanged();
			}
		});
		String voPrefix = myCodeStyleSettings.ENTITY_VO_PREFIX;
		// Prefix and suffix are shown as fixed labels around the field and getClassName adds them
		// back, so the field holds only the middle part of the name.
		if(!voPrefix.equals(""))
		{
			classNamePanel.add(new JLabel(voPrefix), BorderLayout.WEST);
		}
		classNamePanel.add(myFldClassName);

		String voSuffix = myCodeStyleSettings.ENTITY_VO_SUFFIX;
		if(!voSuffix.equals(""))
		{
			classNamePanel.add(new JLabel(voSuffix), BorderLayout.EAST);
		}
		panel.add(classNamePanel, gb);

		gb.gridx = 0;
		gb.gridy++;
		gb.weightx = 0.0;

		gb.gridwidth = 1;
		myIsGenGetter = new JCheckBox(J2EEBundle.message("checkbox.create.transfer.object.generate.getter.in.interface", getEjbName(myEjb)), true);
		panel.add(myIsGenGetter, gb);
		// The name field's enabled state mirrors the checkbox; checkBoxChanged then refilters the
		// methods and rechecks OK.
		myIsGenGetter.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				myGetterName.setEnabled(myIsGenGetter.isSelected());
				checkBoxChanged();
			}
		});

		gb.gridx++;
		gb.weightx = 1.0;
		gb.gridwidth = 0;
		myGetterName = new JTextField();
		panel.add(myGetterName, gb);

		gb.gridx = 0;
		gb.gridy++;
		gb.weightx = 0.0;
		gb.gridwidth = 1;

		myIsGenSetter = new JCheckBox(J2EEBundle.message("checkbox.create.transfer.object.generate.setter.in.interface", getEjbName(myEjb)),
				true);
		panel.add(myIsGenSetter, gb);
		myIsGenSetter.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mySetterName.setEnabled(myIsGenSetter.isSelected());
				checkBoxChanged();
			}
		});


		gb.gridx++;
		gb.weightx = 1.0;
		gb.gridwidth = 0;
		mySetterName = new JTextField();
		panel.add(mySetterName, gb);

		gb.gridx = 0;
		gb.gridy++;
		gb.weightx = 1.0;
		gb.gridwidth = 0;
		panel.add(super.createSouthPanel(), gb);

		// Editing either accessor name only rechecks OK; the method list is not touched.
		final DocumentAdapter listener = new DocumentAdapter()
		{
			@Override
			public void textChanged(DocumentEvent event)
			{
				updateOKButton();
			}
		};

		myGetterName.getDocument().addDocumentListener(listener);
		mySetterName.getDocument().addDocumentListener(listener);
		return panel;
	}

	/**
	 * Rebuilds the chooser list from myAllElements for the current checkboxes and selects all of
	 * it. Methods without an EJB field name are dropped. With getters on, only simple getters
	 * stay, and if setters are also on, only those whose class has a public setter for the same
	 * property. With only setters on, only simple setters stay; with both off the list is empty.
	 */
	private void checkBoxChanged()
	{
		List<PsiMethodMember> elements = new ArrayList<>();

		boolean includeGetters = isGenGetter();
		boolean includeSetters = isGenSetter();

		for (Object myAllElement : myAllElements)
		{
			PsiMethod method = (PsiMethod) myAllElement;
			final String propertyName = EjbUtil.getEjbFieldNameByAccessor(method);

			if(propertyName != null)
			{
				if(includeGetters)
				{
					if(!PropertyUtil.isSimplePropertyGetter(method))
					{
						continue;
					}
					if(includeSetters)
					{
						PsiMethod setter = PropertyUtil.findPropertySetter(method.getContainingClass(), propertyName, false, true);
						if(setter == null || !setter.hasModifierProperty(PsiModifier.PUBLIC))
						{
							continue;
						}
					}
				}
				else
				{
					if(!includeSetters || !PropertyUtil.isSimplePropertySetter(method))
					{
						continue;
					}
				}

				elements.add(new PsiMethodMember(method));
			}
		}

		PsiMethodMember[] arr = elements.toArray(new PsiMethodMember[elements.size()]);
		resetElements(arr);
		updateOKButton();
		selectElements(arr);
	}

	/**
	 * OK is enabled only when at least one accessor is requested, the full class name with prefix
	 * and suffix is a Java identifier, and each requested accessor name is one too.
	 */
	private void updateOKButton()
	{
		PsiNameHelper nameHelper = PsiNameHelper.getInstance(myProject);
		boolean b = (isGenGetter() || isGenSetter()) && nameHelper.isIdentifier(getClassName());
		if(isGenGetter() && !nameHelper.isIdentifier(getGetterName()))
		{
			b = false;
		}
		if(isGenSetter() && !nameHelper.isIdentifier(getSetterName()))
		{
			b = false;
		}
		setOKActionEnabled(b);
	}

	@Override
	protected void doOKAction()
	{
		// With nothing selected an error is shown and the dialog stays open.
		if(!areElementsSelected())
		{
			Messages.showMessageDialog(J2EEBundle.message("message.text.select.field.to.include.in.transfer.object"),
					J2EEBundle.message("message.title.no.fields.selected"), Messages.getErrorIcon());
			return;
		}

		// A one-element array lets the lambdas hand the error message back to this method.
		final String[] errorString = new String[1];
		CommandProcessor.getInstance().executeCommand(myProject, () ->
		{
			Runnable action = () ->
			{
				// The new class goes in the bean class's directory; checkCanCreateClass returns a
				// message when a class of that name cannot be made there, otherwise null.
				myTargetDirectory = myEjb.getEjbClass().getValue().getContainingFile().getContainingDirectory();
				if((errorString[0] = RefactoringMessageUtil.checkCanCreateClass(myTargetDirectory, getClassName())) != null)
				{
					return;
				}
			};
			ApplicationManager.getApplication().runWriteAction(action);
		}, J2EEBundle.message("command.name.create.directory"), null);

		// Any non-null message cancels OK; an empty one does so without showing a dialog.
		if(errorString[0] != null)
		{
			if(errorString[0].length() > 0)
			{
				Messages.showMessageDialog(myProject, errorString[0], J2EEBundle.message("message.title.error"), Messages.getErrorIcon());
			}
			return;
		}

		super.doOKAction();
	}

	/**
	 * Keeps accessor names in step with the class name only while they still equal the suggestion
	 * for the previous name. For example, getter "getAccountVO" for old name "AccountVO" becomes
	 * "getOrderVO" when the name turns into "OrderVO", but a hand-edited getter is kept. oldName
	 * must be updated afterwards, or the next change compares against a stale suggestion.
	 */
	private void classNameChanged()
	{
		if(getSetterName().equals(suggestAccessorName("set", oldName)))
		{
			mySetterName.setText(suggestAccessorName("set", getClassName()));
		}
		if(getGetterName().equals(suggestAccessorName("get", oldName)))
		{
			myGetterName.setText(suggestAccessorName("get", getClassName()));
		}
		oldName = getClassName();
		updateOKButton();
	}

	/**
	 * Upper-cases the first letter and adds the prefix, so ("set", "accountVO") gives
	 * "setAccountVO"; a null or empty name gives an empty string.
	 */
	private static String suggestAccessorName(@NonNls String prefix, @NonNls String className)
	{
		if(className == null || className.length() <= 0)
		{
			return "";
		}
		return prefix + Character.toUpperCase(className.charAt(0)) + className.substring(1);
	}

	public boolean isGenGetter()
	{
		return myIsGenGetter.isSelected();
	}

	public boolean isGenSetter()
	{
		return myIsGenSetter.isSelected();
	}

	public String getGetterName()
	{
		return myGetterName.getText();
	}

	public String getSetterName()
	{
		return mySetterName.getText();
	}

	/**
	 * Wraps the field text in the settings prefix and suffix, so with an empty prefix, suffix "VO"
	 * and text "Account" the result is "AccountVO".
	 */
	public String getClassName()
	{
		return myCodeStyleSettings.ENTITY_VO_PREFIX + myFldClassName.getText() + myCodeStyleSettings.ENTITY_VO_SUFFIX;
	}

	/**
	 * Key under which the dialog's size and position are remembered between openings.
	 */
	@Override
	protected String getDimensionServiceKey()
	{
		return "#com.intellij.javaee.module.view.ejb.CreateTransferObjectDialog";
	}
}
