/*
 * Writes each League_Position from the by-ID map as id, league id and position id into the
 * league_positions block. The block is framed by the header and the current Pacific time and
 * stored through setHDF_data.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.League_Position;

public class League_Positions extends Data {

    public League_Positions() {
        super("league_positions");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[league_positions{updated,league_position{id,league_id,position_id}}]");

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

        for (League_Position league_position : League_Position.getLeague_position_by_ID().values()) {
            // Reading the league id assumes every position has a league. A null position leaves
            // the last field empty, so id 7 in league 2 with no position gives {7,2,}.
            hdf.append("{").append(league_position.getId())
                    .append(",").append(league_position.getLeague().getId())
                    .append(",").append(league_position.getPosition() == null ? "" : league_position.getPosition().getId())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
