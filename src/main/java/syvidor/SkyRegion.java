/*
 * Holds a right-ascension range, a lower declination and a code for one region of the sky, with a
 * readable toString.
 */
package syvidor;

final class SkyRegion {
    float lowerRa;
    float upperRa;
    float lowerDec;
    String code;
    
    public SkyRegion(float lowerRa, float upperRa, float lowerDec, String code){
    	//set fields
    	this.lowerRa = lowerRa;
    	this.upperRa = upperRa;
    	this.lowerDec = lowerDec;
    	this.code = code;
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        final StringBuilder report = new StringBuilder();
        // Prints the fields in a fixed order, for example lower RA=0.0, upper RA=1.0, lower
        // dec=-90.0, code=X.
        report.append("lower RA=").append(this.lowerRa);
        report.append(", upper RA=").append(this.upperRa);
        report.append(", lower dec=").append(this.lowerDec);
        report.append(", code=").append(this.code);
        return report.toString();
    }
}
