/*
 * Pulls from an event item either its league team, pitcher entry and pitching-change flag, or,
 * when it has no league-team part, its league prop.
 */
package fenvetor.data;

public class Team_and_Pitcher
{
    public League_Team        league_team;
    public League_Team_Player league_team_pitcher;
    public boolean            pitching_change;
    public League_Prop        league_prop;                  // Set only when the event item has no league team

    /**
     * A league team with a null or empty name is left out, but the pitcher entry and the flag are
     * still copied. If the item has neither part, every reference stays null and pitching_change
     * stays false.
     */
    static public Team_and_Pitcher get(Event_Item event_item)
    {
        Team_and_Pitcher team_and_pitcher = new Team_and_Pitcher();

        Event_Item_League_Team event_item_league_team = event_item.getEvent_item_league_team();
        if (event_item_league_team != null)
        {
            League_Team league_team = event_item_league_team.getLeague_team();

            if ((league_team != null) && (league_team.getName() != null) && (league_team.getName().length() > 0))
            {
                team_and_pitcher.league_team    = league_team;
            }
            team_and_pitcher.league_team_pitcher = event_item_league_team.getLeague_team_players().get(1);
            team_and_pitcher.pitching_change     = event_item_league_team.isPitching_change();
        }
        else                                            // Will/Should be a League_Prop type
        {
            Event_Item_League_Prop event_item_league_prop = event_item.getEvent_item_league_prop();
            if (event_item_league_prop != null)
            {
                team_and_pitcher.league_prop         = event_item_league_prop.getLeague_prop();
            }
        }

        return team_and_pitcher;
    }
}
