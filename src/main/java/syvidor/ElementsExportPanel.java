/*
 * Asks which body types and which name columns to record, then picks an output file and starts
 * recording by attaching a listener to the document's particles. execute2 builds a two-column
 * panel of checkboxes and shows it in an EditorDialog, stopping if the dialog was not accepted.
 * Choosing the file comes next, and a null result also stops the command. Animate is selected and
 * the listener added only after both steps succeed, so cancelling at either step changes nothing
 * in the document. The checkboxes, the frame and the chosen file are kept in fields of this
 * instance, which the listener receives when it is built.
 */
package syvidor;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Choice of elements to export. */
public final class ElementsExportPanel extends Command {
	/**
	 * Black holes, stars, planets and the orbital-name column start checked, and every other box
	 * starts unchecked. The Others label is a literal string, while each other label is looked up
	 * from a resource bundle.
	 */
	JCheckBox 
  blackHolesBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Label/Label", "BlackHoles", new Object[0]), true),
 starsBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Label/Label", "Stars", new Object[0]), true),
planetsBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Label/Label", "Planets", new Object[0]), true),
  moonsBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Label/Label", "Moons", new Object[0]), false),
 cometsBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Label/Label", "Comets", new Object[0]), false),
asteroidsBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Label/Label", "Asteroids", new Object[0]), false),
 othersBox = new JCheckBox( "Others", false),
physicalNameBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Element/Element", "Physical+Name", new Object[0]), false),
absoluteNameBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Element/Element", "Absolute+Name", new Object[0]), false),
structureNameBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Element/Element", "Structure+Name", new Object[0]), false),
rectangularNameBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Element/Element", "Rectangular+Name", new Object[0]), false),
orbitalNameBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Element/Element", "Orbital+Name", new Object[0]), true),
otherNameBox = new JCheckBox( AppUtils.getBundleString( "Resources/Bundles/Element/Element", "Other+Name", new Object[0]), false);
	
	MainFrame frame;
	/**
	 * Overwritten by every run that reaches the file chooser, and set to null when the chooser
	 * returns null.
	 */
	File exportFile;
	/**
	 * Built once per panel instance and given this panel.
	 */
	private BodyListener listener = new ElementStatsWriter( this);

	@Override
	public final void execute2( MainFrame frame){
		this.frame = frame;
		// element selection panel
		JPanel namesPanel = new JPanel( new GridLayout( 1, 0, 10, 10));
		{	JPanel typesPanel = new JPanel( new GridLayout( 0, 1, 5, 5));
			// Zero rows and one column give a single column whose row count grows with each box
			// added. The outer panel uses one row and zero columns, so the types and elements
			// columns sit side by side.
			typesPanel.add( blackHolesBox);
			typesPanel.add( starsBox);
			typesPanel.add( planetsBox);
			typesPanel.add( moonsBox);
			typesPanel.add( cometsBox);
			typesPanel.add( asteroidsBox);
			typesPanel.add( othersBox);
			typesPanel.setBorder( BorderFactory.createTitledBorder( "Types"));
			namesPanel.add( typesPanel);
			JPanel elementsPanel = new JPanel( new GridLayout( 0, 1, 5, 5));
			elementsPanel.add( physicalNameBox);
			elementsPanel.add( absoluteNameBox);
			elementsPanel.add( structureNameBox);
			elementsPanel.add( rectangularNameBox);
			elementsPanel.add( orbitalNameBox);
			elementsPanel.add( otherNameBox);
			elementsPanel.setBorder( BorderFactory.createTitledBorder( "Elements"));
			namesPanel.add( elementsPanel);
		}
		// assemble inputs
		Box inputBox = Box.createVerticalBox();
		inputBox.add( new TitleLabel( "Record Elements:"));
		inputBox.add( GuiHelper.createRigidArea( 10, 10));
		inputBox.add( namesPanel);
		// Called on the fully assembled box, after every checkbox has been added.
		MnemonicAssigner.INSTANCE.assignMnemonics( inputBox);
		EditorDialog dialog = new EditorDialog( frame, "Record Elements", inputBox);
		dialog.setVisible( true);
		if( !dialog.accepted) return;
		// select export file
		String format =
		"Elements 4.1.1.txt";
		exportFile = GuiHelper.chooseFile( frame, "Record Elements", "Export", format);
		if( exportFile == null) return;
		// register the element writer
		{	frame.document.getToolbox().selectAnimate();
			// The same listener instance is added on every accepted run, after Animate is
			// checked.
			frame.document.file.particles.addListener( listener);
}}}
