/*
 * Builds the injury_texts block for setHDF_data. It holds the header, a newline, and an outer
 * brace group with the current Pacific time followed by one brace group per Injury_Text. Status
 * and injury are written as the ids of the linked objects.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Injury_Text;

public class Injury_Texts extends Data {

    public Injury_Texts() {
        super("injury_texts");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[injury_texts{updated,injury_text{id,text,injury_status_id,include_game_in_message,injury_id}}]");

        return header;
    }

    @Override
    public StringBuilder header() {
        return get_header();
    }

    @Override
    public void process() {

        StringBuilder hdf = new StringBuilder();
        // The time value comes right after the opening brace with no comma after it, so the first
        // record group follows it directly.
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());

        for (Injury_Text injury_text : Injury_Text.getInjury_texts().values()) {
            // Text goes through in_quotes, a missing status or injury leaves its field empty, and a
            // false flag is empty rather than 0.
            hdf.append("{").append(injury_text.getId())
                    .append(",").append(in_quotes(injury_text.getText()))
                    .append(",").append(injury_text.getInjury_status() == null ? "" : injury_text.getInjury_status().getId())
                    .append(",").append(injury_text.isInclude_game_in_message() ? "1" : "")
                    .append(",").append(injury_text.getInjury() == null ? "" : injury_text.getInjury().getId())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
