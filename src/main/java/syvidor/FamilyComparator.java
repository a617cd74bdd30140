package syvidor;

import java.util.Comparator;

/**
 * Orders families by the x, then the y, then the z coordinate of their star's position.
 */
final class FamilyComparator implements Comparator
{
    @Override
    public final int compare(Object o0, Object o1)
    {
        Body f0 = (Body) o0;
        Body f1 = (Body) o1;
        
        // Null sorts first.
        if (f0 == null) return -1;
        else if (f1 == null) return 1;
        
        Vector3 p0 = f0.state.getPosition();
        Vector3 p1 = f1.state.getPosition();
        if (p0.getX() < p1.getX()) return -1;
        else if (p0.getX() > p1.getX()) return 1;
        else
        {
            if (p0.getY() < p1.getY()) return -1;
            else if (p0.getY() > p1.getY()) return 1;
            else
            {
                // Equal positions return 1, never 0.
                if (p0.getZ() < p1.getZ()) return -1;
                else return 1;
            }
        }
    }
}
