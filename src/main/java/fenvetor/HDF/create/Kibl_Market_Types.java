/*
 * Writes each Kibl_Market_Type as market_type_id, name and abbr into a block framed like the other
 * HDF tables, then stores it through setHDF_data.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Kibl_Market_Type;

public class Kibl_Market_Types extends Data {

    public Kibl_Market_Types() {
        super("kibl_market_types");
    }

    public static StringBuilder get_header() {

        StringBuilder header = new StringBuilder();

        header.append("[kibl_market_types{updated,kibl_market_type{market_type_id,name,abbr}}]");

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

        for (Kibl_Market_Type kibl_market_type : Kibl_Market_Type.getKibl_market_types().values()) {
            // Name and abbr are appended raw, not through in_quotes, so the group holds exactly
            // the text each getter returns. A null is written as the text null by
            // StringBuilder.append.
            hdf.append("{").append(kibl_market_type.getMarket_type_id())
                    .append(",").append(kibl_market_type.getName())
                    .append(",").append(kibl_market_type.getAbbr())
                    .append("}");
        }

        hdf.append("}");

        setHDF_data(hdf);
    }

}
