package syvidor;

// Display options: two switches, a level, a chosen cluster and a reset
public interface DisplayOptions
{
    /**
     * Reports the first of the two on/off switches.
     */
    boolean isFlagA();

    void setFlagA(boolean flag);

    boolean isFlagB();

    void setFlagB(boolean flag);

    double getLevel();

    void setLevel(double level);

    Body getChoice();

    void reset();
}
