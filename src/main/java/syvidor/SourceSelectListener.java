/*
 * Records the chosen catalog entry. It parses the index from the radio button's action command,
 * stores it in the panel and saves it with AppSettings.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SourceSelectListener implements ActionListener {
    private CatalogSourcePanel panel;

    SourceSelectListener(final CatalogSourcePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The action command holds the index of the selected catalog entry
        final int index = Integer.parseInt(actionEvent.getActionCommand());
        this.panel.selectedSource = index;
        // CatalogSourcePanel reads this value back when it is constructed, so the choice carries
        // over to later panels.
        AppSettings.setSmallBodyIndex(this.panel.selectedSource);
    }
}
