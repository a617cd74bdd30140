/*
 * Timer callback for InfoStatusPanel that steps dotCount through 1, 2, 3 and back to 0, then
 * redraws the time label.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DotCycleListener implements ActionListener {
    private InfoStatusPanel owner;

    DotCycleListener(InfoStatusPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (++this.owner.dotCount > 3) {
            this.owner.dotCount = 0;
        }

        this.owner.updateTime();
    }
}
