package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;

//  This class will map the database of username settings
//  The header() method will create the HDF header line which will appear at the top of the data file
//  The process() method will create the body of the data file
//
//  HDF file header fields:
//    key
//    value

public class Username_Settings extends Data {

    fenvetor.data.Username_Settings settings;

    public Username_Settings (fenvetor.data.Username_Settings settings) {

        // The data name is "localstorage" even though the header tag is settings.
        super ("localstorage");

        this.settings = settings;
    }

    public static StringBuilder get_header () {
        StringBuilder header;

        header = new StringBuilder();

        header.append("[settings{updated,setting{key,value}}]");

        return (header);
    }

    public StringBuilder header () {
        return (get_header());
    }

    /**
     * settings must be non-null here. One {key,value} record is written per key, with the key
     * written as it is and the value passed through in_quotes.
     */
    public void process () {
        StringBuilder hdf;

        hdf = new StringBuilder();

        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());

        for (String key : settings.keys()) {
            hdf.append("{").
                append(key) .append(",").append(in_quotes (settings.get_setting(key))).append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);
    }
}
