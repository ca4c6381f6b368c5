package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Sportsbook;

//  This class will map the database of available sportsbooks
//  The header() method will create the HDF header line which will appear at the top of the data file
//  The process() method will create the body of the data file
//
//  HDF file header fields:
//    sportsbook.id
//    sportsbook.name
//    sportsbook.abbr
//    sportsbook.url
//    sportsbook.score_in_line_column

public class Sportsbooks extends Data {
   
    public Sportsbooks () {

        super ("sportsbooks");
    }
    
    public static StringBuilder get_header () {
    
        StringBuilder header;
    
        header = new StringBuilder();
    
        header.append ("[sportsbooks{updated,sportsbook{id,name,abbr,url,score_in_line_column}}]");
        
        return (header);
    }

    public StringBuilder header () {
        return (get_header());
    }

    public void process () {
        StringBuilder hdf;
        
        hdf = new StringBuilder();
        
        // Only the update time precedes the records; there is no from field.
        hdf.append (header()).append ("\n{").append (DateTimeUtils.get_current_pacific_time());

        for (Sportsbook sportsbook : Sportsbook.getSportsbooks().values()) {
            // Only the url goes through in_quotes, while name and abbr are written as they are.
            // score_in_line_column is "1" when set and empty otherwise.
            hdf.append ("{").
                    append (sportsbook.getId()).append (",").append (sportsbook.getName()).append (",").
                    append (sportsbook.getAbbr()).append (",").append (in_quotes(sportsbook.getUrl())).append(",").
                    append (sportsbook.isScore_in_line_column() ? "1" : "").append("}");
        }

        hdf.append ("}");
        
        setHDF_data (hdf);
    }

}
