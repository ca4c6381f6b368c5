/*
 * Writes League_Prop records into the league_props block, either all of them from the by-ID map
 * through process or only one league's through process_for_league. Both paths build the same
 * header, updated time and group format, and both end by passing their block to setHDF_data.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.League;
import fenvetor.data.League_Prop;

public class League_Props extends Data {

    public League_Props() {
        super("league_props");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[league_props{updated,league_prop{id,active,league_id,prop}}]");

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

        for (League_Prop league_prop : League_Prop.getLeague_prop_by_ID().values()) {
            // Active is 1 when set and empty otherwise. The league must be set, and prop goes
            // through in_quotes.
            hdf.append("{").append(league_prop.getId())
                    .append(",").append(league_prop.isActive() ? "1" : "")
                    .append(",").append(league_prop.getLeague().getId())
                    .append(",").append(in_quotes(league_prop.getProp()))
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

    /**
     * Limits output to the props map of the league that get_league returns for league_id. The id
     * must resolve to a league, because the result is used without a check.
     */
    public void process_for_league(int league_id) {

        StringBuilder hdf = new StringBuilder();
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());

        League league = League.get_league(league_id);

        for (League_Prop league_prop : league.getLeague_props().values()) {
            // This group layout repeats the one in process, so a field change must be made in both
            // loops.
            hdf.append("{").append(league_prop.getId())
                    .append(",").append(league_prop.isActive() ? "1" : "")
                    .append(",").append(league_prop.getLeague().getId())
                    .append(",").append(in_quotes(league_prop.getProp()))
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
