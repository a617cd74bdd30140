/*
 * Opens the general preferences' shared date format panel in an EditorDialog when its button is
 * pressed. If accepted is false once setVisible returns, the panel's pattern is reset to the
 * stored one so the discarded edits do not stay in it.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateFormatListener implements ActionListener {
    // Associations
    private GeneralPreferencesPanel owner;

    // Constructors
    DateFormatListener(GeneralPreferencesPanel owner) {
        this.owner = owner;
    }

    // Implemented interfaces
    @Override
    public final void actionPerformed(ActionEvent event) {
        EditorDialog dialog;

        dialog = new EditorDialog(null, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "DateFormat+Text", new Object[0]), owner.dateFormatPanel);
        dialog.setVisible(true);
        if (dialog.accepted == false)
            owner.dateFormatPanel.setPattern(AppSettings.getDatePattern());
    }
}
