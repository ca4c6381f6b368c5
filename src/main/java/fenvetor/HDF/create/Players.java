/*
 * Builds the players HDF block, either for every player in the global registry or for the players
 * on one league team. Each run replaces the stored data through setHDF_data. Both methods write
 * the header, an "updated" record with the current Pacific time, the player records inside it and
 * a closing brace.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.League_Player;
import fenvetor.data.League_Team;
import fenvetor.data.League_Team_Player;
import fenvetor.data.Player;

/**
 * Writes one record per player: the id, seven quoted names, "1" or empty for left handed, then the
 * birth date as yyyymmdd or empty.
 */
public class Players extends Data
{
	public Players()
    {
    	super("players");
    }

	public static StringBuilder get_header()
	{
	    StringBuilder header = new StringBuilder();
	    
	    header.append("[players{updated,player{id,first_name,middle_name,last_name,full_name,name,display_name,suffix,left_handed,birth_date}}]");
	    
	    return header;
	}
    public StringBuilder header()
    {
	    return get_header();
    }

    public void process()
	{
		StringBuilder hdf = new StringBuilder();
		
		hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());
		
		// Iterates every player registered by id, in the registry map's order.
		for (Player player: Player.getPlayers_by_id().values())
		{
			hdf.append("{").append(player.getId()).append(",");
			hdf.append(in_quotes(player.getFirst_name())).append(",");
			hdf.append(in_quotes(player.getMiddle_name())).append(",");
			hdf.append(in_quotes(player.getLast_name())).append(",");
			hdf.append(in_quotes(player.getFull_name())).append(",");
			hdf.append(in_quotes(player.getName())).append(",");
			hdf.append(in_quotes(player.getDisplay_name())).append(",");
			hdf.append(in_quotes(player.getSuffix())).append(",");
			hdf.append(player.isLeft_handed()?"1":"").append(",");
			// Dashes are stripped from the birth date's text, so yyyy-mm-dd becomes yyyymmdd. A
			// null birth date leaves the column empty.
			hdf.append((player.getBirth_date() == null)?"":player.getBirth_date().toString().replaceAll("-", "")).append("}");
		}
		
		hdf.append("}");
		
		this.setHDF_data(hdf);
	}
	
	/**
	 * Writes the same record format as process(), limited to one team. Each team player entry
	 * leads to its league player and from there to the player, each fetched again from the global
	 * registry by id.
	 */
	public void process_for_team(int league_team_id)
	{
		StringBuilder hdf = new StringBuilder();
		
		hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());
		
		League_Team league_team = League_Team.get_league_team_by_ID(league_team_id);
		
		for(League_Team_Player league_team_player: league_team.getLeague_team_player_by_ID().values())
		{
			// The league player is taken from the registry map by the id of the one the team
			// player holds, not used directly.
			League_Player league_player = League_Player.getLeague_player_by_ID().get(league_team_player.getLeague_player().getId());
			
			Player player = Player.get_player_by_id(league_player.getPlayer().getId());
			
			hdf.append("{").append(player.getId()).append(",");
			hdf.append(in_quotes(player.getFirst_name())).append(",");
			hdf.append(in_quotes(player.getMiddle_name())).append(",");
			hdf.append(in_quotes(player.getLast_name())).append(",");
			hdf.append(in_quotes(player.getFull_name())).append(",");
			hdf.append(in_quotes(player.getName())).append(",");
			hdf.append(in_quotes(player.getDisplay_name())).append(",");
			hdf.append(in_quotes(player.getSuffix())).append(",");
			hdf.append(player.isLeft_handed()?"1":"").append(",");
			hdf.append((player.getBirth_date() == null)?"":player.getBirth_date().toString().replaceAll("-", "")).append("}");
		}
		
		hdf.append("}");
		
		this.setHDF_data(hdf);
	}
}
