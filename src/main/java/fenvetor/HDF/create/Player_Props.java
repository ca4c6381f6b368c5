/*
 * Builds the body bottom up inside one StringBuilder: first the prop's fields, then a record for
 * each team holding its players, and inside each player a record per sportsbook line. Each level
 * is closed by its own brace before the next sibling opens. The header and updated record are
 * wrapped around the body only afterwards. Player and line counts are printed for debugging after
 * each run. An exception is printed rather than thrown, and if it comes before setHDF_data nothing
 * is stored.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.data.Player_Prop;
import fenvetor.data.Player_Props_Player;
import fenvetor.data.Player_Props_Team;

import java.util.TreeMap;

/**
 * Builds the nested player prop, team, player and line block for one event, looked up in the map
 * by event id.
 */
public class Player_Props extends Data
{
	protected TreeMap<Integer, Player_Prop> player_props = new TreeMap();
	
	public Player_Props(TreeMap<Integer, Player_Prop> player_props)
    {
    	super("player_props");
    	
    	this.player_props = player_props;
    }

	public static StringBuilder get_header()
	{
	    StringBuilder header = new StringBuilder();
	    
	    header.append("[player_props{updated,");
	    header.append("player_prop{league_id,id,parent_id,date,name,start_time,event_id,swap,");
	    header.append("team{ordering,team_id,league_team_id,rotation,side_id,team_name,");
	    header.append("player{prop_participant_id,participant_event_id,player_id,player_sequence,");
	    header.append("player_name,line{sportsbook_id,market_type_id,total,over,under,feed_timestamp}}}}");
	    header.append("}]");
	    
	    return header;
	}
	public StringBuilder header()
	{
	    return get_header();
    }
	
	public void process()
	{
		// Looks up event id 0, so it writes something only when the map holds a prop under that
		// key.
		process(player_props, 0);
	}

	public void process(int event_id)
    {
        process(player_props, event_id);
    }
	
	public void process(TreeMap<Integer, Player_Prop> player_props, int event_id)
	{
		try
		{
			StringBuilder hdf = new StringBuilder();
			
			int number_of_players = 0;
			int number_of_lines = 0;

			// A missing event leaves the body empty, so nothing is stored and both debug counts
			// stay 0.
			Player_Prop player_prop = player_props.get(event_id);
			
            if (player_prop != null)
            {
		        // The player prop record is left open; the braces added after the loop close it.
		        hdf.append(player_prop.getLeague_id()).append(",").
		        	append(player_prop.getId()).append(",").
		        	append(player_prop.getParent_id()).append(",").
		        	append(player_prop.getDate().toString().replaceAll("-", "")).append(",").
		        	append(in_quotes(player_prop.getName())).append(",").
                    append(player_prop.getStart_time().toInstant().getEpochSecond()).append(",").
		        	append(player_prop.getEvent_id()).append(",").
		        	append(player_prop.isSwap() ? "1" : "");
		        
		        for(Player_Props_Team team: player_prop.get_teams().values())
		        {
                    // The team's participant id fills the team_id column named in the header.
                    hdf.append("{").append(team.getOrdering()).append(",").
		        		append(team.getParticipant_id()).append(",").
		        		append(team.getLeague_team_id()).append(",").
		        		append(team.getRotation()).append(",").
		        		append(team.getSide_id()).append(",").
		        		append(in_quotes(team.getName()));
		        	
		        	// Restarts at 0 for each team, so a team's first player gets sequence 0 and
		        	// its second gets 1, whatever their ids.
		        	int player_sequence = 0;
		        	
			        for (Player_Props_Player player: team.get_players().values())
			        {
			        	number_of_players += 1;

			        	// The player's participant id fills the player_id column.
			        	hdf.append("{").
			        		append(player.getProp_participant_id()).append(",").
			        		append( player.getParticipant_event_id()).append(",").
			        		append( player.getParticipant_id()).append(",").
			        		append(player_sequence++).append(",").			        		
			        		append(in_quotes(player.getName()));
			        	
				        for (fenvetor.data.Player_Prop_Lines line: player.get_lines().values())
				        {
				        	number_of_lines += 1;
				        	
				        	// Each line record ends with feed_timestamp, matching the innermost
				        	// line{} list in the header.
				        	hdf.append("{").append(line.getSportsbook_id()).append(",").
				        		append(line.getMarket_type_id()).append(",").
				        		append(line.getTotal()).append(",").
				        		append(line.getOver_money()).append(",").
				        		append(line.getUnder_money()).append(",").
				        		append(line.getFeed_timestamp()).append("}");
				        }

			        	// Closes this player's record after its lines; the brace after the player
			        	// loop closes the team record.
			        	hdf.append("}");
			        }
		        	hdf.append("}");
		        }
            }
			
			// The header is added only after the body is built, so an empty result stores nothing.
			// Of the closing "}}", one brace closes the player prop record and one the "updated"
			// record.
			if (hdf.length() > 0)
			{
				hdf = new StringBuilder(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time()).append("{").append(hdf).append("}}\n");
				
				this.setHDF_data(hdf);
			}
			
			Debug.print("Number of players: " + number_of_players + " number of lines " + number_of_lines);
		}
		catch (java.lang.Exception e)
		{
			Debug.print("Exception (" + e + ")");
			
			e.printStackTrace();
		}
	}
}
