package fenvetor.HDF;

import java.time.OffsetDateTime;

/**
 * Flat accessors over two optional link objects, one for a team and one for a prop. Getters return
 * null, 0 or false when any object in the chain is missing. Setters create the missing
 * intermediate objects first.
 */
public class Event_Item
{
	private int id;
	private int event_id;
	private int sequence;
	private String previous_pitcher;
	
	// pointers to the class(es) associated with this field
	private Event_Item_League_Team event_item_league_team;
	private Event_Item_League_Prop event_item_league_prop;
	
	public Event_Item() 
	{
	}
	
	@Override
	public String toString() 
	{
		// A missing link prints as empty parentheses rather than failing.
		return "Event_Item: id (" + id + ") event_id (" + event_id + ") sequence (" + sequence + ") event_item_league_team(" + 
			   (event_item_league_team == null ? "" : event_item_league_team.getId()) + ") event_item_league_prop(" +
			   (event_item_league_prop == null ? "" : event_item_league_prop.getId()) + ")";
	}
	
	public int getId() 
	{
		return id;
	}

	public void setId(int id) 
	{
		this.id = id;
	}

	public int getEvent_id() 
	{
		return event_id;
	}

	public void setEvent_id(int event_id) 
	{
		this.event_id = event_id;
	}

	public int getSequence() 
	{
		return sequence;
	}

	public void setSequence(int sequence) 
	{
		this.sequence = sequence;
	}
	
	/**
	 * Falls back to the League_Team temp name when no name is set.
	 */
	public String getTeam_name()
	{
		if (event_item_league_team == null) return null;
		if (event_item_league_team.getLeague_team() == null) return null;
		if (event_item_league_team.getLeague_team().getName() == null) return event_item_league_team.getLeague_team().getTemp_name();
		return event_item_league_team.getLeague_team().getName();
	}
	/**
	 * Even a null argument creates the link and League_Team objects, so later getters find a chain
	 * instead of returning early.
	 */
	public void setTeam_name(String team_name)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		if (event_item_league_team.getLeague_team() == null) // does not exist
		{
			// create the object
			event_item_league_team.setLeague_team(new League_Team());
		}
		// finally, set the value
		event_item_league_team.getLeague_team().setName(team_name);
	}

	/**
	 * Falls back to the League_Team temp name when no abbreviation is set.
	 */
	public String getTeam_abbr()
	{
		if (event_item_league_team == null) return null;
		if (event_item_league_team.getLeague_team() == null) return null;
		if (event_item_league_team.getLeague_team().getAbbr() == null) 
		{
			return event_item_league_team.getLeague_team().getTemp_name();
		}
		return event_item_league_team.getLeague_team().getAbbr();
	}
	public void setTeam_abbr(String team_abbr)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		if (event_item_league_team.getLeague_team() == null) // does not exist
		{
			// create the object
			event_item_league_team.setLeague_team(new League_Team());
		}
		// finally, set the value
		event_item_league_team.getLeague_team().setAbbr(team_abbr);
	}

	/**
	 * Falls back to the League_Team temp name when no first name is set.
	 */
	public String getTeam_first_name()
	{
		if (event_item_league_team == null) return null;
		if (event_item_league_team.getLeague_team() == null) return null;
		if (event_item_league_team.getLeague_team().getFirst_name() == null) 
		{
			return event_item_league_team.getLeague_team().getTemp_name();
		}
		return event_item_league_team.getLeague_team().getFirst_name();
	}
	public void setTeam_first_name(String team_first_name)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		if (event_item_league_team.getLeague_team() == null) // does not exist
		{
			// create the object
			event_item_league_team.setLeague_team(new League_Team());
		}
		// finally, set the value
		event_item_league_team.getLeague_team().setFirst_name(team_first_name);
	}

	/**
	 * Falls back to the League_Team temp name when no nickname is set.
	 */
	public String getTeam_nickname()
	{
		if (event_item_league_team == null) return null;
		if (event_item_league_team.getLeague_team() == null) return null;
		if (event_item_league_team.getLeague_team().getNickname() == null) 
		{
			return event_item_league_team.getLeague_team().getTemp_name();
		}
		return event_item_league_team.getLeague_team().getNickname();
	}
	public void setTeam_nickname(String team_nickname)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		if (event_item_league_team.getLeague_team() == null) // does not exist
		{
			// create the object
			event_item_league_team.setLeague_team(new League_Team());
		}
		// finally, set the value
		event_item_league_team.getLeague_team().setNickname(team_nickname);
	}

	/**
	 * Like getTeam_name, this falls back to the temp name when no full name is set.
	 */
	public String getTeam_full_name()
	{
		if (event_item_league_team == null) return null;
		if (event_item_league_team.getLeague_team() == null) return null;
		if (event_item_league_team.getLeague_team().getFull_name() == null) return event_item_league_team.getLeague_team().getTemp_name();
		return event_item_league_team.getLeague_team().getFull_name();
	}
	public void setTeam_full_name(String team_full_name)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		if (event_item_league_team.getLeague_team() == null) // does not exist
		{
			// create the object
			event_item_league_team.setLeague_team(new League_Team());
		}
		// finally, set the value
		event_item_league_team.getLeague_team().setFull_name(team_full_name);
	}

	/**
	 * 0 means either no team link or a League_Team whose id is 0.
	 */
	public int getLT_id()
	{
		if (event_item_league_team == null) return 0;
		if (event_item_league_team.getLeague_team() == null) return 0;
		return event_item_league_team.getLeague_team().getId();
	}
	public void setLT_id(int LT_id)
	{
		// A zero id is ignored, so it never creates link objects and cannot reset an existing id
		// to 0.
		if (LT_id != 0)
		{
			if (event_item_league_team == null) // does not exist
			{
				// create the object
				event_item_league_team = new Event_Item_League_Team();
			}
			if (event_item_league_team.getLeague_team() == null) // does not exist
			{
				// create the object
				event_item_league_team.setLeague_team(new League_Team());
			}
			// finally, set the value
			event_item_league_team.getLeague_team().setId(LT_id);
		}
	}

	/**
	 * Key 1 in the players map is the same entry the pitcher getters and setters use, so all of
	 * them share one League_Team_Player.
	 */
	public int getLTP_id()
	{
		if (event_item_league_team == null) 
		{
			return 0;
		}
		if (event_item_league_team.getLeague_team_players() == null)
		{
			return 0;
		}
		// only the entry at key 1 (the pitcher) is used here
		League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
		if (local_league_team_player == null) return 0;
		return local_league_team_player.getId();
	}
	public void setLTP_id(int LTP_id)
	{
		// Zero is ignored, as in setLT_id.
		if (LTP_id != 0)
		{
			if (event_item_league_team == null) // does not exist
			{
				// create the object
				event_item_league_team = new Event_Item_League_Team();
			}
			// only the entry at key 1 (the pitcher) is used here
			League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
			if (local_league_team_player == null)
			{
				local_league_team_player = new League_Team_Player();
				event_item_league_team.getLeague_team_players().put(1, local_league_team_player);
			}
			local_league_team_player.setId(LTP_id);
		}
	}

	public int getLP_id()
	{
		if (event_item_league_team == null) 
		{
			return 0;
		}
		// only the entry at key 1 (the pitcher) is used here
		League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
		if (local_league_team_player == null) return 0;
		if (local_league_team_player.getLeague_player() == null) return 0;
		return local_league_team_player.getLeague_player().getId();
	}
	/**
	 * Zero is ignored; otherwise each missing level down to League_Player is created and attached.
	 */
	public void setLP_id(int LP_id)
	{
		if (LP_id != 0)
		{
			if (event_item_league_team == null) // does not exist
			{
				// create the object
				event_item_league_team = new Event_Item_League_Team();
			}
			// only the entry at key 1 (the pitcher) is used here
			League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
			if (local_league_team_player == null)
			{
				local_league_team_player = new League_Team_Player();
				event_item_league_team.getLeague_team_players().put(1, local_league_team_player);
			}
			League_Player local_league_player = local_league_team_player.getLeague_player();
			if (local_league_player == null)
			{
				local_league_player = new League_Player();
				local_league_team_player.setLeague_player(local_league_player);
			}
			local_league_player.setId(LP_id);
		}
	}

	public int getP_id()
	{
		if (event_item_league_team == null) 
		{
			return 0;
		}
		// only the entry at key 1 (the pitcher) is used here
		League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
		if (local_league_team_player == null) return 0;
		if (local_league_team_player.getLeague_player() == null) return 0;
		if (local_league_team_player.getLeague_player().getPlayer() == null) return 0;
		return local_league_team_player.getLeague_player().getPlayer().getId();
	}
	/**
	 * Zero is ignored. A non-zero id fills the same Player that the pitcher name and handedness
	 * setters write to.
	 */
	public void setP_id(int P_id)
	{
		if (P_id != 0)
		{
			if (event_item_league_team == null) // does not exist
			{
				// create the object
				event_item_league_team = new Event_Item_League_Team();
			}
			// only the entry at key 1 (the pitcher) is used here
			League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
			if (local_league_team_player == null)
			{
				local_league_team_player = new League_Team_Player();
				event_item_league_team.getLeague_team_players().put(1, local_league_team_player);
			}
			League_Player local_league_player = local_league_team_player.getLeague_player();
			if (local_league_player == null)
			{
				local_league_player = new League_Player();
				local_league_team_player.setLeague_player(local_league_player);
			}
			Player player = local_league_player.getPlayer();
			if (player == null)
			{
				player = new Player();
				local_league_player.setPlayer(player);
			}
			player.setId(P_id);
		}
	}

	public OffsetDateTime getLT_timestamp()
	{
		if (event_item_league_team == null) return null;
		return event_item_league_team.getTimestamp();
	}
	/**
	 * Unconditional, so even a null timestamp creates the team link.
	 */
	public void setLT_timestamp(OffsetDateTime LT_timestamp)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		// finally, set the value
		event_item_league_team.setTimestamp(LT_timestamp);
	}

	public int getLT_count()
	{
		if (event_item_league_team == null) return 0;
		return event_item_league_team.getCount();
	}
	/**
	 * Unconditional, so a count of 0 still creates the team link.
	 */
	public void setLT_count(int LT_count)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		// finally, set the value
		event_item_league_team.setCount(LT_count);
	}

	public int getProp_id()
	{
		if (event_item_league_prop == null) return 0;
		if (event_item_league_prop.getLeague_prop() == null) return 0;
		return event_item_league_prop.getLeague_prop().getId();
	}
	/**
	 * Unlike setLT_id, zero is not skipped, so setting 0 still creates the prop link and
	 * League_Prop.
	 */
	public void setProp_id(int prop_id)
	{
		if (event_item_league_prop == null) // does not exist
		{
			// create the object
			event_item_league_prop = new Event_Item_League_Prop();
		}
		if (event_item_league_prop.getLeague_prop() == null) // does not exist
		{
			// create the object
			event_item_league_prop.setLeague_prop(new League_Prop());
		}
		// finally, set the value
		event_item_league_prop.getLeague_prop().setId(prop_id);
	}

	public int getProp_count()
	{
		if (event_item_league_prop == null) return 0;
		return event_item_league_prop.getCount();
	}
	/**
	 * Creates only the prop link, not a League_Prop, so getProp_id and getProp_name still return 0
	 * and null afterwards.
	 */
	public void setProp_count(int prop_count)
	{
		if (event_item_league_prop == null) // does not exist
		{
			// create the object
			event_item_league_prop = new Event_Item_League_Prop();
		}
		// finally, set the value
		event_item_league_prop.setCount(prop_count);
	}

	public String getProp_name()
	{
		if (event_item_league_prop == null) return null;
		if (event_item_league_prop.getLeague_prop() == null) return null;
		return event_item_league_prop.getLeague_prop().getProp();
	}
	public void setProp_name(String prop_name)
	{
		if (event_item_league_prop == null) // does not exist
		{
			// create the object
			event_item_league_prop = new Event_Item_League_Prop();
		}
		if (event_item_league_prop.getLeague_prop() == null) // does not exist
		{
			// create the object
			event_item_league_prop.setLeague_prop(new League_Prop());
		}
		// finally, set the value
		event_item_league_prop.getLeague_prop().setProp(prop_name);
	}

	public OffsetDateTime getProp_timestamp()
	{
		if (event_item_league_prop == null) return null;
		return event_item_league_prop.getTimestamp();
	}
	public void setProp_timestamp(OffsetDateTime prop_timestamp)
	{
		if (event_item_league_prop == null) // does not exist
		{
			// create the object
			event_item_league_prop = new Event_Item_League_Prop();
		}
		// finally, set the value
		event_item_league_prop.setTimestamp(prop_timestamp);
	}

	public String getPrevious_pitcher() {
		return previous_pitcher;
	}

	public void setPrevious_pitcher(String previous_pitcher) {
		this.previous_pitcher = previous_pitcher;
	}
	
	/**
	 * Read-only walk to the key 1 player; it never creates objects, so getters cannot change
	 * state.
	 */
	private Player get_player_if_exists()
	{
		if (event_item_league_team == null) 
		{
			return null;
		}
		// only the entry at key 1 (the pitcher) is used here
		League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
		if (local_league_team_player == null) return null;
		League_Player local_league_player = local_league_team_player.getLeague_player();
		if (local_league_player == null)
		{
			return null;
		}
		Player player = local_league_player.getPlayer();
		if (player == null)
		{
			return null;
		}
		return player;
	}

	/**
	 * Builds the chain down to the key 1 Player. It creates no League_Team, so after a pitcher
	 * setter the team getters still return null or 0.
	 */
	private Player get_player_for_value()
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		// only the entry at key 1 (the pitcher) is used here
		League_Team_Player local_league_team_player = event_item_league_team.getLeague_team_players().get(1);
		if (local_league_team_player == null)
		{
			local_league_team_player = new League_Team_Player();
			event_item_league_team.getLeague_team_players().put(1, local_league_team_player);
		}
		League_Player local_league_player = local_league_team_player.getLeague_player();
		if (local_league_player == null)
		{
			local_league_player = new League_Player();
			local_league_team_player.setLeague_player(local_league_player);
		}
		Player player = local_league_player.getPlayer();
		if (player == null)
		{
			player = new Player();
			local_league_player.setPlayer(player);
		}
		return player;
	}
	
	public String getPitcher_display_name()
	{
		Player player = get_player_if_exists();
		if (player == null) return null;
		return player.getDisplay_name();
	}
	public void setPitcher_display_name(String pitcher_display_name)
	{
		Player player = get_player_for_value();
		player.setDisplay_name(pitcher_display_name);
	}

	public String getPitcher_first_name()
	{
		Player player = get_player_if_exists();
		if (player == null) return null;
		return player.getFirst_name();
	}
	public void setPitcher_first_name(String pitcher_first_name)
	{
		Player player = get_player_for_value();
		player.setFirst_name(pitcher_first_name);
	}
	
	public String getPitcher_last_name()
	{
		Player player = get_player_if_exists();
		if (player == null) return null;
		return player.getLast_name();
	}
	public void setPitcher_last_name(String pitcher_last_name)
	{
		Player player = get_player_for_value();
		player.setLast_name(pitcher_last_name);
	}

	/**
	 * A missing player reads as false, the same as a right-handed one.
	 */
	public boolean isPitcher_left_handed()
	{
		Player player = get_player_if_exists();
		if (player == null) return false;
		return player.isLeft_handed();
	}
	public void setPitcher_left_handed(boolean pitcher_left_handed)
	{
		Player player = get_player_for_value();
		player.setLeft_handed(pitcher_left_handed);
	}
	
	public boolean isPitching_change()
	{
		if (event_item_league_team == null) return false;
		return event_item_league_team.isPitching_change();
	}
	/**
	 * Creates the team link even when the value is false.
	 */
	public void setPitching_change(boolean pitching_change)
	{
		if (event_item_league_team == null) // does not exist
		{
			// create the object
			event_item_league_team = new Event_Item_League_Team();
		}
		// finally, set the value
		event_item_league_team.setPitching_change(pitching_change);
		
	}
	
	/**
	 * Never returns null. Example: with no team link and no prop name, the result is "".
	 */
	public String get_display_name()
	{
		// return the team name if it exists, otherwise the proposition name
		return (getTeam_name() == null ? (getProp_name() == null ? "" : getProp_name()) : getTeam_name());
	}
	
	public Event_Item_League_Team getEvent_item_league_team() {
		return event_item_league_team;
	}

	/**
	 * Replaces the whole link, so values set earlier through the flat setters are dropped. The
	 * given object's event_item field is not set here.
	 */
	public void setEvent_item_league_team(Event_Item_League_Team event_item_league_team) {
		this.event_item_league_team = event_item_league_team;
	}

	public Event_Item_League_Prop getEvent_item_league_prop() {
		return event_item_league_prop;
	}

	/**
	 * Replaces the whole link; the given object's event_item field is not set here.
	 */
	public void setEvent_item_league_prop(Event_Item_League_Prop event_item_league_prop) {
		this.event_item_league_prop = event_item_league_prop;
	}
}
