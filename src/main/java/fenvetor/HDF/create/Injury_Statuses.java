/*
 * Writes every Injury_Status as an id,status pair into one text block for setHDF_data, after the
 * header and the current Pacific time as the updated value.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Injury_Status;

public class Injury_Statuses extends Data {

    public Injury_Statuses() {
        super("injury_statuses");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[injury_statuses{updated,injury_status{id,status}}]");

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

        for (Injury_Status injury_status : Injury_Status.getInjury_statuses().values()) {
            // Status is appended as it stands, with no quoting, so id 3 with status Out yields
            // {3,Out}. Record groups follow each other with no separator.
            hdf.append("{").append(injury_status.getId())
                    .append(",").append(injury_status.getStatus())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);

    }

}
