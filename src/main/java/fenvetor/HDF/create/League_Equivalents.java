/*
 * Serializes the League_Equivalent entries from the by-name map, one group per entry. Each group
 * holds the name passed through in_quotes, the ids of the linked league, sportsbook and period,
 * and the line type's ordinal.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.League_Equivalent;

public class League_Equivalents extends Data {

    public League_Equivalents() {
        super("league_equivalents");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[league_equivalents{updated,league_equivalent{name,league_id,sportsbook_id,period_id,line_type_id}}]");

        return header;
    }

    @Override
    public StringBuilder header() {
        return get_header();
    }

    @Override
    public void process() {

        StringBuilder hdf = new StringBuilder();
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());

        for (League_Equivalent league_equivalent : League_Equivalent.getLeague_equivalents_by_name().values()) {
            // League is required, while a missing sportsbook, period or line type leaves its field
            // empty. Line type is written as ordinal(), so reordering its constants changes the
            // numbers written for the same data; for example, the third constant writes 2.
            hdf.append("{").append(in_quotes(league_equivalent.getName()))
                    .append(",").append(league_equivalent.getLeague().getId())
                    .append(",").append(league_equivalent.getSportsbook() == null ? "" : league_equivalent.getSportsbook().getId())
                    .append(",").append(league_equivalent.getPeriod() == null ? "" : league_equivalent.getPeriod().getId())
                    .append(",").append(league_equivalent.getLine_type() == null ? "" : league_equivalent.getLine_type().ordinal())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
