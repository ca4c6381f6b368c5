/*
 * Writes League_Team records into the league_teams block, either all teams from the by-ID map
 * through process or the teams of one league through process_for_league. Each group holds the id,
 * an active flag, the league id, six text fields passed through in_quotes, and optional location
 * and venue ids. The header lists these eleven fields in the same order as the appends, and both
 * loops share that layout.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.League;
import fenvetor.data.League_Team;

public class League_Teams extends Data {

    public League_Teams() {
        super("league_teams");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[league_teams{updated,league_team{id,active,league_id,name,first_name,nickname,abbr,full_name,temp_name,location_id,venue_id}}]");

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

        for (League_Team league_team : League_Team.getLeague_team_by_ID().values()) {

            // Active is written as 1 when true and left empty when false. League must be present
            // because its id is read without a check, while a missing location or venue leaves an
            // empty field. For active team 5 in league 2 with no venue, the group starts {5,1,2,
            // and ends with an empty field before the closing brace.
            hdf.append("{").append(league_team.getId())
                    .append(",").append(league_team.isActive() ? "1" : "")
                    .append(",").append(league_team.getLeague().getId())
                    .append(",").append(in_quotes(league_team.getName()))
                    .append(",").append(in_quotes(league_team.getFirst_name()))
                    .append(",").append(in_quotes(league_team.getNickname()))
                    .append(",").append(in_quotes(league_team.getAbbr()))
                    .append(",").append(in_quotes(league_team.getFull_name()))
                    .append(",").append(in_quotes(league_team.getTemp_name()))
                    .append(",").append(league_team.getLocation() == null ? "" : league_team.getLocation().getId())
                    .append(",").append(league_team.getVenue() == null ? "" : league_team.getVenue().getId())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

    /**
     * Produces the same output as process but reads from the teams map of the league that
     * get_league returns. league_id must resolve to a league, since the result is used unchecked.
     */
    public void process_for_league(int league_id) {

        StringBuilder hdf = new StringBuilder();
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());

        League league = League.get_league(league_id);

        for (League_Team league_team : league.getLeague_teams().values()) {

            hdf.append("{").append(league_team.getId())
                    .append(",").append(league_team.isActive() ? "1" : "")
                    .append(",").append(league_team.getLeague().getId())
                    .append(",").append(in_quotes(league_team.getName()))
                    .append(",").append(in_quotes(league_team.getFirst_name()))
                    .append(",").append(in_quotes(league_team.getNickname()))
                    .append(",").append(in_quotes(league_team.getAbbr()))
                    .append(",").append(in_quotes(league_team.getFull_name()))
                    .append(",").append(in_quotes(league_team.getTemp_name()))
                    .append(",").append(league_team.getLocation() == null ? "" : league_team.getLocation().getId())
                    .append(",").append(league_team.getVenue() == null ? "" : league_team.getVenue().getId())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
