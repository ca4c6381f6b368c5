/*
 * Serializes every Injury_Message in the map returned by getInjury_messages into one text block
 * and passes it to setHDF_data. The block is the bracketed header, a newline, then a brace group
 * that opens with the current Pacific time as the updated field. One brace group per message
 * follows directly, with no separator, and a final brace closes the block. Fields follow the
 * header order, so the header string and the appends must change together.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Injury_Message;

public class Injury_Messages extends Data {

    public Injury_Messages() {
        super("injury_messages");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[injury_messages{updated,injury_message{id,start_time,end_time,league_id,league_team_id,league_team_player_id,important,league_position_id,injury_id,injury_status_id,injury_text_id,event_id,sent,custom_text}}]");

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

        // Start time is required because it is read without a null check, while end time is
        // optional. A zero injury_text_id or event_id, and any false flag, becomes an empty field.
        for (Injury_Message injury_message : Injury_Message.getInjury_messages().values()) {
            // Custom text is wrapped in quotes with each inner quote doubled, so He said "out"
            // becomes "He said ""out""". A null custom text leaves the field empty.
            hdf.append("{").append(injury_message.getId())
                    .append(",").append(injury_message.getStart_time().toEpochSecond())
                    .append(",").append(injury_message.getEnd_time() == null ? "" : injury_message.getEnd_time().toEpochSecond() + "")
                    .append(",").append(injury_message.getLeague_id())
                    .append(",").append(injury_message.getLeague_team_id())
                    .append(",").append(injury_message.getLeague_team_player_id())
                    .append(",").append(injury_message.isImportant() ? "1" : "")
                    .append(",").append(injury_message.getLeague_position_id())
                    .append(",").append(injury_message.getInjury_id())
                    .append(",").append(injury_message.getInjury_status_id())
                    .append(",").append(injury_message.getInjury_text_id() == 0 ? "" : injury_message.getInjury_text_id() + "")
                    .append(",").append(injury_message.getEvent_id() == 0 ? "" : injury_message.getEvent_id() + "")
                    .append(",").append(injury_message.isSent() ? "1" : "")
                    .append(",").append(injury_message.getCustom_text() == null ? "" : "\"" + injury_message.getCustom_text().replaceAll("\"", "\"\"") + "\"")
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
