/*
 * Serializes one fenvetor.data.Category into an HDF record. The record is the header describing
 * the field nesting, a newline, then a block stamped with the current Pacific time that holds one
 * category record. setHDF_data stores the result and discards any cached parser, so the next
 * getHDF_parser call parses the new text.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Category;

public class Categories extends Data {
    private final Category category;

    public Categories(Category category) {
        super("categories");
        this.category = category;
    }

    /**
     * Lists the nine category fields in the same order that process writes their values.
     */
    public static StringBuilder  get_header() {
        StringBuilder header = new StringBuilder();
        header.append("[")
                .append("categories{")
                    .append("updated,")
                    .append("category{")
                        .append("id,")
                        .append("date,")
                        .append("end_date,")
                        .append("league_id,")
                        .append("description,")
                        .append("type,")
                        .append("header,")
                        .append("exclude,")
                        .append("override")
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
        process(category);
    }
    /**
     * Works on its parameter rather than the field; process() passes the field captured by the
     * constructor.
     */
    public void process(Category category) {
        StringBuilder hdf = new StringBuilder();

        hdf.append(header())
                .append("\n{")
                .append(DateTimeUtils.get_current_pacific_time());

        // Dates are written as epoch day counts; the day after the epoch is 1. A null end date
        // gives an empty field. The type is the enum ordinal, so reordering that enum changes the
        // output. Exclude and override are "1" or empty.
        hdf.append("{")
                .append(category.getId())
                .append(",")
                .append(category.getDate().toEpochDay())
                .append(",")
                .append(category.getEnd_date() == null ? "" : category.getEnd_date().toEpochDay())
                .append(",")
                .append(category.getLeague().getId())
                .append(",")
                .append(in_quotes(category.getDescription()))
                .append(",")
                .append(category.getCategory_type().ordinal())
                .append(",")
                .append(in_quotes(category.getHeader()))
                .append(",")
                .append(category.isExclude() ? "1" : "")
                .append(",")
                .append(category.isOverride() ? "1" : "")
                .append("}");

        // ends data request for a record
        hdf.append("}");
        // Replaces any earlier data and resets the cached parser to null, so stale parsed output
        // is not reused.
        setHDF_data(hdf);
    }
}
