/*
 * Writes each League_Player from the by-ID map as its id, league id, player id and player type
 * into the league_players block, which is stored with setHDF_data.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.League_Player;

public class League_Players extends Data {

    public League_Players() {
        super("league_players");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[league_players{updated,league_player{id,league_id,player_id,league_player_type_id}}]");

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

        for (League_Player league_player : League_Player.getLeague_player_by_ID().values()) {
            // League and type are required, and only the player may be missing, which leaves an
            // empty field. The type is written as its ordinal, so its first constant writes 0 and
            // moving constants shifts the values.
            hdf.append("{").append(league_player.getId())
                    .append(",").append(league_player.getLeague().getId())
                    .append(",").append(league_player.getPlayer() == null ? "" : league_player.getPlayer().getId())
                    .append(",").append(league_player.getLeague_player_type().ordinal())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
