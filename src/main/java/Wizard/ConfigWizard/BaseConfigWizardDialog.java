package Wizard.ConfigWizard;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.SpareData;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.HelpContextResourse;
import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Common part of the configuration wizard steps. Every step holds the configuration engine that
 * is being built and hands it to the next step, so the arrays, virtual disks and spares made so
 * far travel through the whole wizard. The selected mode (1 auto, 2 manual, 3 guided) is kept for
 * the whole wizard run, so any step, and the help page of any step, can read it.
 */
public abstract class BaseConfigWizardDialog extends BaseWizardDialog
{
	/** Auto configuration mode. */
	public static final int AUTO_MODE = 1;
	/** Manual configuration mode. */
	public static final int MANUAL_MODE = 2;
	/** Guided configuration mode. */
	public static final int GUIDED_MODE = 3;

	/**
	 * Node flags of the array nodes built by populateArrayNode; the values are the ones
	 * ArraySelectionDialog gives the same kinds of node.
	 */
	protected static final int NEW_ARRAY_NODE = 1;
	protected static final int OLD_ARRAY_NODE = -1;
	protected static final int PD_IN_NEW_ARRAY_NODE = 2;
	protected static final int PD_IN_OLD_ARRAY_NODE = -2;
	protected static final int HOT_SPARE_NODE = 6;

	/**
	 * Mode of the running wizard, -1 before a mode is chosen. Static because each step is a new
	 * dialog, and the mode has to outlive the step that chose it.
	 */
	private static int selectedMode = -1;

	/**
	 * The configuration being built. Steps may replace it (ModeSelectionDialog and
	 * FinishWizardDialog with an AssistedConfigEngine, AutoConfigWizardDialog with an
	 * AutoConfigEngine) and pass it on to the next step.
	 */
	protected BaseConfigEngine engine;

	/**
	 * Draws the nodes of the wizard trees whose user objects are GUIData: the text of the
	 * GUIData and the image of its kind. Nodes of other kinds, and GUIData without an image
	 * (such as a tree root), keep the default look.
	 */
	protected TreeCellRenderer renderer = new DefaultTreeCellRenderer()
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (!(value instanceof DefaultMutableTreeNode))
				return this;
			Object obj = ((DefaultMutableTreeNode) value).getUserObject();
			if (!(obj instanceof GUIData))
				return this;
			GUIData data = (GUIData) obj;
			Icon icon = data.getImage();
			if (icon != null)
				setIcon(icon);
			return this;
		}
	};

	/**
	 * The BaseWizardDialog constructor builds the navigation and button panels; the engine is set
	 * after it, so getStepNames, getStep and getStatus must not use the engine.
	 */
	public BaseConfigWizardDialog(BaseConfigEngine eng)
	{
		super();
		engine = eng;
		setTitle(Resource.getString("CONFIG_WIZARD_TITLE", "Configuration Wizard"));
	}

	/**
	 * Mode of the running wizard: 1 auto, 2 manual, 3 guided, -1 none yet.
	 */
	public int getSelectedMode()
	{
		return selectedMode;
	}

	public void setSelectedMode(int mode)
	{
		selectedMode = mode;
	}

	/**
	 * A tree node of the array (shown as "Array n" for an existing array and "New Array n" for one
	 * made in this wizard run) with a child for each of its drives, in row order, and one for each
	 * hot spare newly dedicated to it. Missing rows of an existing array are left out.
	 */
	public DefaultMutableTreeNode populateArrayNode(ArrayData data)
	{
		boolean old = data.isOld();
		DefaultMutableTreeNode arrayNode = new DefaultMutableTreeNode(new GUIData(data, old ? OLD_ARRAY_NODE : NEW_ARRAY_NODE));

		ArrayList drives = data.getConstituentPDList();
		for (int i = 0; i < drives.size(); i++)
		{
			SASPhysicalDrive pd = (SASPhysicalDrive) drives.get(i);
			if (pd != null)
				arrayNode.add(new DefaultMutableTreeNode(new GUIData(pd, old ? PD_IN_OLD_ARRAY_NODE : PD_IN_NEW_ARRAY_NODE)));
		}

		ArrayList spares = data.getHotSparesNewlyDedicatedToThisArray();
		for (int i = 0; i < spares.size(); i++)
		{
			SpareData spare = (SpareData) spares.get(i);
			arrayNode.add(new DefaultMutableTreeNode(new GUIData(spare, HOT_SPARE_NODE)));
		}
		return arrayNode;
	}

	/**
	 * The help page of the selected mode; steps with a page of their own override this.
	 */
	public String getHelpPage()
	{
		switch (getSelectedMode())
		{
			case AUTO_MODE :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
			case MANUAL_MODE :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
			case GUIDED_MODE :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
			default :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
		}
	}
}
