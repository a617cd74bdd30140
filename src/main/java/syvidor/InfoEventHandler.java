/*
 * Relays catalog and settings notifications to an InfoStatusPanel. Event kind 0 refreshes the
 * object count and kind 2 redraws the time. Kind 4 starts or stops the dot animation according to
 * the catalog's locked flag. A units change redraws the time.
 */
package syvidor;

final class InfoEventHandler implements InfoListener {
    private InfoStatusPanel panel;

    InfoEventHandler(InfoStatusPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onEvent(FamilyEvent event) {
        if (event.kind == 0) {
            this.panel.setObjectCount(event.getSystem().families.size());
        } else if (event.kind == 2) {
            this.panel.dotCount = 0;
            this.panel.updateTime();
            if (this.panel.blinkTimer != null && this.panel.blinkTimer.isRunning()) {
                // After a restart the timer waits its initial delay again, so the dots count up
                // afresh from the cleared value.
                this.panel.blinkTimer.restart();
            }
        } else if (event.kind == 4) {
            if (event.getSystem().locked) {
                this.panel.startBlinking();
            } else {
                InfoStatusPanel target = this.panel;
                target.blinkTimer.stop();
                if (target.dotCount != 0) {
                    target.dotCount = 0;
                    target.updateTime();
                }
            }
        }

    }

    @Override
    public final void onUnitsChanged() {
        this.panel.updateTime();
    }

    @Override
    public final void onChanged() {
    }
}
