/*
 * Serializes every entry of Injury.getInjuries() into one HDF block. The block is the header, the
 * current Pacific timestamp, then one id, name and message_type_id record per injury in map
 * iteration order. The result is stored through setHDF_data.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Injury;

public class Injuries extends Data {

    public Injuries() {
        super("injuries");
    }

    public static StringBuilder get_header() {
        StringBuilder header = new StringBuilder();
        header.append("[")
                .append("injuries{")
                .append("updated,")
                .append("injury{")
                .append("id,")
                .append("name,")
                .append("message_type_id")
                .append("}")
                .append("}")
                .append("]");
        return header;
    }

    @Override
    public StringBuilder header() {
        return get_header();
    }

    @Override
    public void process() {
        // Unlike the single-object creators, this reads the shared injury map when process runs,
        // not when the object is constructed.
        StringBuilder hdf = new StringBuilder();

        hdf.append(header())
                .append("\n{")
                .append(DateTimeUtils.get_current_pacific_time());

        // An empty map still produces a valid block that holds only the timestamp.
        for (Injury injury : Injury.getInjuries().values()) {
            hdf.append("{")
                    .append(injury.getId())
                    .append(",")
                    .append(injury.getName())
                    .append(",")
                    .append(injury.getMessage_type_id())
                    .append("}");
        }

        // ends data request for a record
        hdf.append("}");
        setHDF_data(hdf);
    }
}
