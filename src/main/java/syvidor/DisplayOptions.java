package syvidor;

// Display options: two switches, a level, a chosen cluster and a reset
public interface DisplayOptions
{
    /**
     * Reports the first of the two on/off switches.
     */
    boolean isEnabled();

    void setEnabled(boolean flag);

    boolean isVisible();

    void setVisible(boolean flag);

    double getLevel();

    void setLevel(double level);

    Cluster getChoice();

    void reset();
}
