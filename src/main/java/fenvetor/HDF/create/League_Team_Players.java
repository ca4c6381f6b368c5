/*
 * Writes League_Team_Player records into the league_team_players block, either every record from
 * the by-ID map through process or one team's records through process_for_team. Each record gives
 * its own id, the ids of its team and league player, start and end dates, an optional default
 * position id and an optional previous_player value passed through in_quotes. Both methods share
 * the header and the record format, and both end by handing the block to setHDF_data.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.League_Team;
import fenvetor.data.League_Team_Player;

public class League_Team_Players extends Data {

    public League_Team_Players() {
        super("league_team_players");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[league_team_players{updated,league_team_player{id,league_team_id,league_player_id,start_date,end_date,default_league_position_id,previous_player}}]");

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

        for (League_Team_Player league_team_player : League_Team_Player.getLeague_team_player_by_ID().values()) {
            // Team and league player are read directly, so both must be present. Dates lose their
            // hyphens, so text such as YYYY-MM-DD becomes YYYYMMDD, and a missing date leaves the
            // field empty. Previous player is checked for null before in_quotes, so a null gives
            // an empty field.
            hdf.append("{").append(league_team_player.getId())
                    .append(",").append(league_team_player.getLeague_team().getId())
                    .append(",").append(league_team_player.getLeague_player().getId())
                    .append(",").append(league_team_player.getStart_date() == null ? "" : league_team_player.getStart_date().toString().replaceAll("-", ""))
                    .append(",").append(league_team_player.getEnd_date() == null ? "" : league_team_player.getEnd_date().toString().replaceAll("-", ""))
                    .append(",").append(league_team_player.getDefault_league_position() == null ? "" : league_team_player.getDefault_league_position().getId())
                    .append(",").append(league_team_player.getPrevious_player() == null ? "" : in_quotes(league_team_player.getPrevious_player()))
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

    /**
     * Reads the team through get_league_team_by_ID and lists only that team's players. The id must
     * resolve to a team, and the record format matches process, so both must change together.
     */
    public void process_for_team(int league_team_id) {

        StringBuilder hdf = new StringBuilder();
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());

        League_Team league_team = League_Team.get_league_team_by_ID(league_team_id);

        for (League_Team_Player league_team_player : league_team.getLeague_team_player_by_ID().values()) {
            hdf.append("{").append(league_team_player.getId())
                    .append(",").append(league_team_player.getLeague_team().getId())
                    .append(",").append(league_team_player.getLeague_player().getId())
                    .append(",").append(league_team_player.getStart_date() == null ? "" : league_team_player.getStart_date().toString().replaceAll("-", ""))
                    .append(",").append(league_team_player.getEnd_date() == null ? "" : league_team_player.getEnd_date().toString().replaceAll("-", ""))
                    .append(",").append(league_team_player.getDefault_league_position() == null ? "" : league_team_player.getDefault_league_position().getId())
                    .append(",").append(league_team_player.getPrevious_player() == null ? "" : in_quotes(league_team_player.getPrevious_player()))
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
