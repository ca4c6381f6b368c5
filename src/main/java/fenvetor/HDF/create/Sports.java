package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Sport;

//  This class will map the database of available sports
//  The header() method will create the HDF header line which will appear at the top of the data file
//  The process() method will create the body of the data file
//
//  HDF file header fields:
//    sport.id
//    sport.name()
//    sport.abbr()
//    sport.ML()
//    sport.sequence()

public class Sports extends Data {
   
    public Sports () {

        super ("sports");
    }
    
    public static StringBuilder get_header () {
    
        StringBuilder header;
    
        header = new StringBuilder();
    
        header.append("[sports{updated,sport{id,name,abbr,ML,sequence}}]");
        
        return (header);
    }

    public StringBuilder header () {
        return (get_header());
    }

    public void process () {
        StringBuilder hdf;
        
        hdf = new StringBuilder();
        
        // Only the update time precedes the records; unlike scores there is no from field.
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());

        for (Sport sport : Sport.getSports().values()) {
            // Name and abbr are written as they are, without in_quotes. ML is "1" when set and
            // empty otherwise.
            hdf.append("{").
                append(sport.getId()).append(",").append(sport.getName()).append(",").append(sport.getAbbr()).append(",").
                append(sport.isML()? "1" : "").append(",").append(sport.getSequence()).
                    append("}");
        }

        hdf.append("}");
        
        setHDF_data(hdf);
    }

}
