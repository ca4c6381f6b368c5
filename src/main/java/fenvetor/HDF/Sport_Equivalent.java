package fenvetor.HDF;

import java.util.TreeMap;

// summary:  used for mapping alternate sport names to the standard HDF sport
public class Sport_Equivalent {
    private String name;
    private Sport sport;
    private Sport hdf_sport;
    /**
     * Alternate name to equivalent. It is shared by every caller and is handed out directly by its
     * getter, so callers fill it in place.
     */
    private static final TreeMap<String, Sport_Equivalent> sport_equivalents_by_name = new TreeMap();
    
    @Override
    public String toString() {
        // Appends the sport's own toString; shows "null" when no sport has been set.
        return "Sport_Equivalent:  name (" + getName() + ")" + getSport();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the sport
     */
    public Sport getSport() {
        return sport;
    }
    
    /**
     * @return the HDF sport, which is the sport set on this HDF equivalent
     */
    public Sport getHDF_sport() {
        return sport;
    }

    /**
     * @param sport the sport to set
     */
    public void setSport(Sport sport) {
        this.sport = sport;
    }

    /**
     * @return the sport_equivalents_by_name
     */
    public static TreeMap<String, Sport_Equivalent> getSport_equivalents_by_name() {
        return sport_equivalents_by_name;
    }
}
