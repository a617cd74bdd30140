/*
 * Builds a panel for finding something in a project in one of three ways: by object from the
 * simulation's particles, by star, or by constellation. Each way has a radio button tied to its
 * own input through a RadioButtonGroup. When the simulation has no positions, only the object
 * input is added, without the buttons. updateEnabledState enables the star and constellation
 * choices from the given frame and can be called again later to refresh them.
 */
package syvidor;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class ObjectSearchPanel extends JPanel
{
    JRadioButton objectButton;
    JRadioButton starButton;
    JRadioButton constellationButton;
    AutoCompleteBox objectPanel;
    SearchPanel starPanel;
    CatalogComboBox constellationPanel;
    private RadioButtonGroup radioGroup;
    
    
    public ObjectSearchPanel(Project project)
    {
        Simulation file = project.file;
        
        objectButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object"), true);
        starButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Star"));
        constellationButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Constellation"));
        
        objectPanel = new AutoCompleteBox(file.particles);
        starPanel = new SearchPanel("");
        constellationPanel = new CatalogComboBox("");
        
        radioGroup = new RadioButtonGroup();
        radioGroup.addButton(objectButton, objectPanel);
        radioGroup.addButton(starButton, starPanel);
        radioGroup.addButton(constellationButton, constellationPanel);
        
        updateEnabledState(project.getFirstFrame());
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new TitleLabel(AppUtils.getBundleString("Resources/Bundles/Message/Message", "FindObject").concat(":")));
        add(GuiHelper.createRigidArea(10, 10));
        add(file.hasPositions() ? radioGroup.createPanel() : objectPanel);
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public final String toString()
    {
        return getClass().getName();
    }
    
    public final void updateEnabledState(MainFrame context)
    {
        // A frameType of 1 is the only value that enables star and constellation search; object
        // search stays enabled in every case.
        boolean enabled = context.frameType == 1;
        
        objectButton.setEnabled(true);
        starButton.setEnabled(enabled);
        constellationButton.setEnabled(enabled);
        
        objectPanel.setEnabled(true);
        starPanel.setEnabled(enabled);
        constellationPanel.setEnabled(enabled);
        
        if (!enabled)
            RadioButtonGroup.installAncestorListener(objectButton);
    }
}
