/*
 * Writes every League from getLeagues into the leagues block: fourteen fields read directly from
 * the league, followed by the talsatia_exclude flag computed through Talsatia_Exclude_League. The
 * block holds the header, the current Pacific time as updated, and one brace group per league, and
 * it is handed to setHDF_data.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Talsatia_Exclude_League;
import fenvetor.data.League;

public class Leagues extends Data {

    public Leagues() {
        super("leagues");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        // talsatia_exclude is last, so it must stay the final value appended in process.
        header.append("[leagues{updated,league{id,name,fullname,abbr,sport_id,parent_league_id,main_league_id,region_id,league_type_id,OLdisplay_id,score_type_id,halftime_minutes,periods,period_length,talsatia_exclude}}]");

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

        for (League league : League.getLeagues().values()) {

            // Name, fullname and abbr are appended as returned, without in_quotes, and the other
            // getters are written as returned, with no empty-field substitution. The last field
            // inverts use_league: a league it accepts gets an empty field and any other gets 1, so
            // an accepted league's group ends with a comma followed by the closing brace.
            hdf.append("{").append(league.getId())
                    .append(",").append(league.getName())
                    .append(",").append(league.getFullname())
                    .append(",").append(league.getAbbr())
                    .append(",").append(league.getSport_id())
                    .append(",").append(league.getParent_league_id())
                    .append(",").append(league.getMain_league_id())
                    .append(",").append(league.getRegion_id())
                    .append(",").append(league.getLeague_type_id())
                    .append(",").append(league.getOLdisplay_id())
                    .append(",").append(league.getScore_type_id())
                    .append(",").append(league.getHalftime_minutes())
                    .append(",").append(league.getPeriods())
                    .append(",").append(league.getPeriod_length())
                    // talsatia_exclude is set for leagues that are not used
                    .append(",").append(Talsatia_Exclude_League.use_league(league) ? "" : "1")
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }
}
