/*
 * Models leagues and keeps every loaded league in one shared map keyed by id. The map is filled
 * either by convert_from_hdf from an HDFparser's JSON output or, when get_league finds it empty,
 * by fenvetor.data.League.get_HDF_leagues. get_league, get_series_league, size and values take the
 * same lock as the loader, while getLeagues returns the map itself with no lock. Each League also
 * owns maps of teams, positions, players and props, which convert_from_hdf leaves empty.
 * toData_league copies the scalar fields into the fenvetor.data form, and compareTo orders leagues
 * by id.
 */
package fenvetor.HDF;

import static fenvetor.HDF.GetJSONdata.json_getBoolean;
import static fenvetor.HDF.GetJSONdata.json_getInt;
import static fenvetor.HDF.GetJSONdata.json_getString;

import fenvetor.HDF.parser.HDFparser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import org.json.JSONObject;

public class League implements Comparable {
    /**
     * Sorted by id; this is the object that the static readers and convert_from_hdf synchronize
     * on.
     */
    private static final TreeMap<Integer, League> leagues = new TreeMap<>();


    private int id;
    private String name;
    private String fullname;
    private String abbr;
    private int sport_id;
    private int parent_league_id;
    private int main_league_id;
    private int region_id;
    private int league_type_id;
    private int OLdisplay_id;
    private int score_type_id;
    private int halftime_minutes;
    private int periods;
    private int period_length;
    private boolean talsatia_exclude;

    /**
     * These per-league maps are final and start empty, convert_from_hdf does not fill them, and
     * the getters below return the maps themselves rather than copies.
     */
    private final TreeMap<Integer, League_Team> league_teams = new TreeMap<>();
    private final TreeMap<Integer, League_Position> league_positions = new TreeMap<>();
    private final TreeMap<Integer, League_Player> league_players = new TreeMap<>();
    private final TreeMap<Integer, League_Prop> league_props = new TreeMap<>();
    private final TreeMap<Integer, String> props = new TreeMap<>();

    @Override
    public String toString() {
        return "(" + this.id + ")(" + this.name + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public int getSport_id() {
        return sport_id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public int getParent_league_id() {
        return parent_league_id;
    }

    public void setParent_league_id(int parent_league_id) {
        this.parent_league_id = parent_league_id;
    }

    public int getMain_league_id() {
        return main_league_id;
    }

    public void setMain_league_id(int main_league_id) {
        this.main_league_id = main_league_id;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getLeague_type_id() {
        return league_type_id;
    }

    public void setLeague_type_id(int league_type_id) {
        this.league_type_id = league_type_id;
    }

    public int getOLdisplay_id() {
        return OLdisplay_id;
    }

    public void setOLdisplay_id(int OLdisplay_id) {
        this.OLdisplay_id = OLdisplay_id;
    }

    public int getScore_type_id() {
        return score_type_id;
    }

    public void setScore_type_id(int score_type_id) {
        this.score_type_id = score_type_id;
    }

    public int getHalftime_minutes() {
        return halftime_minutes;
    }

    public void setHalftime_minutes(int halftime_minutes) {
        this.halftime_minutes = halftime_minutes;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public int getPeriod_length() {
        return period_length;
    }

    public void setPeriod_length(int period_length) {
        this.period_length = period_length;
    }

    public static TreeMap<Integer, League> getLeagues() {
        return leagues;
    }

    public boolean isTalsatia_exclude() {
        return talsatia_exclude;
    }

    public void setTalsatia_exclude(boolean talsatia_exclude) {
        this.talsatia_exclude = talsatia_exclude;
    }

    /**
     * Case-insensitive substring test on name: "NBA Series Price" and "series prices" both match,
     * but "Series" alone does not. name must be set, since toUpperCase is called on it directly.
     */
    public boolean isSeries_price() {
        return (this.name.toUpperCase().contains("SERIES PRICE"));
    }

    /**
     * Returns a copy taken under the lock, so a later reload does not change what it holds.
     */
    public static Collection<League> values() {
        synchronized (leagues) {
            return new ArrayList<>(leagues.values());
        }
    }

    public static League get_league(int id) {
        synchronized (leagues) {
            // An empty map is filled through fenvetor.data.League before the lookup. The first call
            // can trigger that load, and so can the first call after a load that found no leagues.
            if (leagues.isEmpty()) {
                fenvetor.data.League.get_HDF_leagues(leagues);
            }
            // Returns null for an id that is not in the map after the load attempt.
            return leagues.get(id);
        }
    }

    /**
     * Maps the NBA, MLB, NHL and WNBA ids to their series-league ids, and any other id is looked
     * up unchanged. Unlike get_league, it does not load an empty map, so it returns null before
     * any load.
     */
    public static League get_series_league(int id) {
        int league_id = id;
        switch (id) {
            case fenvetor.data.League.NBA -> league_id = fenvetor.data.League.NBA_SERIES;
            case fenvetor.data.League.MLB -> league_id = fenvetor.data.League.MLB_SERIES;
            case fenvetor.data.League.NHL -> league_id = fenvetor.data.League.NHL_SERIES;
            case fenvetor.data.League.WNBA -> league_id = fenvetor.data.League.WNBA_SERIES;
        }
        synchronized (leagues) {
            return leagues.get(league_id);
        }
    }

    /**
     * Counts what is loaded now, without the load that get_league performs on an empty map, so it
     * gives 0 before any load.
     */
    public static int size() {
        synchronized (leagues) {
            return leagues.size();
        }
    }

    /**
     * Returns the live map, not a copy, and the same holds for the four getters below.
     */
    public TreeMap<Integer, String> getProps() {
        return props;
    }

    public TreeMap<Integer, League_Team> getLeague_teams() {
        return league_teams;
    }

    public TreeMap<Integer, League_Position> getLeague_positions() {
        return league_positions;
    }

    public TreeMap<Integer, League_Player> getLeague_players() {
        return league_players;
    }

    public TreeMap<Integer, League_Prop> getLeague_props() {
        return league_props;
    }

    /**
     * The JSON makes a string round trip into a fresh JSONObject, only element 0 of the "leagues"
     * array is read, and a repeated id keeps the last entry. Newly built leagues have empty team,
     * position, player and prop maps.
     */
    public static void convert_from_hdf(HDFparser hdf_parser) {
        synchronized (leagues) {
            // Clearing first makes each load a full replacement. Without the "leagues" key the map
            // stays empty, and the next get_league then fills it from fenvetor.data.League.
            leagues.clear();
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "leagues")) {
                var main_leagues_array = json_object.getJSONArray("leagues");
                JSONObject leagues_json = main_leagues_array.getJSONObject(0);
                if (HDF_utils.exists(leagues_json, "league")) {
                    var leagues_array = leagues_json.getJSONArray("league");
                    int number_of_leagues = leagues_array.length();
                    for (int i = 0; i < number_of_leagues; i++) {
                        JSONObject league_json = leagues_array.getJSONObject(i);
                        var local_league = new League();
                        local_league.setId(json_getInt(league_json, "id"));
                        local_league.setName(json_getString(league_json, "name"));
                        local_league.setFullname(json_getString(league_json, "fullname"));
                        local_league.setAbbr(json_getString(league_json, "abbr"));
                        local_league.setSport_id(json_getInt(league_json, "sport_id"));
                        local_league.setParent_league_id(json_getInt(league_json, "parent_league_id"));
                        local_league.setMain_league_id(json_getInt(league_json, "main_league_id"));
                        local_league.setRegion_id(json_getInt(league_json, "region_id"));
                        local_league.setLeague_type_id(json_getInt(league_json, "league_type_id"));
                        local_league.setOLdisplay_id(json_getInt(league_json, "OLdisplay_id"));
                        local_league.setScore_type_id(json_getInt(league_json, "score_type_id"));
                        local_league.setHalftime_minutes(json_getInt(league_json, "halftime_minutes"));
                        local_league.setPeriods(json_getInt(league_json, "periods"));
                        local_league.setPeriod_length(json_getInt(league_json, "period_length"));
                        // This flag is read with json_getBoolean, unlike the other HDF loaders
                        // here, which read their flags as integers where only 1 means true.
                        local_league.setTalsatia_exclude(json_getBoolean(league_json, "talsatia_exclude"));

                        leagues.put(local_league.getId(), local_league);
                    }
                }
            }
        }
    }

    /**
     * Copies the scalar fields into a new fenvetor.data.League. The team, position, player and prop
     * maps are not carried over.
     */
    public fenvetor.data.League toData_league() {
        var data_league = new fenvetor.data.League();
        data_league.setId(id);
        data_league.setName(name);
        data_league.setFullname(fullname);
        data_league.setAbbr(abbr);
        data_league.setSport_id(sport_id);
        data_league.setParent_league_id(parent_league_id);
        data_league.setMain_league_id(main_league_id);
        data_league.setRegion_id(region_id);
        data_league.setLeague_type_id(league_type_id);
        data_league.setOLdisplay_id(OLdisplay_id);
        data_league.setScore_type_id(score_type_id);
        data_league.setHalftime_minutes(halftime_minutes);
        data_league.setPeriods(periods);
        data_league.setPeriod_length(period_length);
        data_league.setTalsatia_exclude(talsatia_exclude);
        return data_league;
    }

    /**
     * Orders leagues by ascending id: ids 3 and 7 give 3 - 7 = -4, so 3 sorts first. Because
     * Comparable is raw, the argument is cast to League, and an argument that is not a League
     * throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return this.id - ((League) o).id;
    }
}
