/*
 * Loads regions from the database into two shared static maps, one keyed by region id and one by
 * the id in the DBS_region table. read_table fills the first map from the region table. It then
 * looks up each DBS_region row's region_id in that map, records the DBS id on the region and
 * indexes the same object under that id. The static getters return both maps live.
 */
package fenvetor.DBS;

import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class DBS_Region {
    //---------------------------------------------------------------------------------
    //  STATIC DATA
    //---------------------------------------------------------------------------------
    private static final TreeMap<Integer, DBS_Region> regions = new TreeMap<>();
    /**
     * Several DBS ids may point to one region object; its DBS_id then holds the last one read,
     * which is the highest because rows come ordered by id.
     */
    private static final TreeMap<Integer, DBS_Region> DBS_regions = new TreeMap<>();
    //---------------------------------------------------------------------------------
    //  PRIVATE DATA
    //---------------------------------------------------------------------------------
    private int id;
    private int DBS_id;
    private String name;
    private String abbr;
    private int sequence;
    //------------------------------------------------------
    //  METHODS
    //------------------------------------------------------
    @Override
    public String toString() {
        return ("Region: " + "id (" + id + ")"
               +  " name (" + name + ")"
               +  " abbr (" + abbr + ")"
               +  " sequence (" + sequence + ")");
    }
    /**
     * Neither map is cleared first, so repeated calls overwrite entries with the same id and keep
     * all others.
     */
    public static void read_table(MSSQL db) {
        String sql = "SELECT id, name, abbr, sequence\n" +
                "  FROM region\n" +
                " ORDER BY id";
        DBS_Region region;
        try {
            ResultSet rs = db.executeQuery(sql);
            if (rs != null) {
                while (rs.next()) {
                    region = new DBS_Region();
                    region.setId(rs.getInt("id"));
                    region.setName(rs.getString("name"));
                    region.setAbbr(rs.getString("abbr"));
                    region.setSequence(rs.getInt("sequence"));
                    regions.put(region.getId(), region);
                }
            }
            MSSQL.close_rs(rs);
            //  on to the DBS_Regions
            sql = "SELECT id, region_id\n" +
                    "  FROM DBS_region\n" +
                    " ORDER BY id";
            rs = db.executeQuery(sql);
            if (rs != null) {
                while (rs.next()) {
                    int DBS_id = rs.getInt("id");
                    int region_id = rs.getInt("region_id");
                    // A region_id with no row in region gives null here, so the next call throws;
                    // the catch below reports it and the remaining DBS_region rows are not read.
                    region = regions.get(region_id);
                    region.setDBS_id(DBS_id);
                    DBS_regions.put(DBS_id, region);
                }
            }
            MSSQL.close_rs(rs);
        } catch (Exception e) {
            System.out.println("Region.read_table:  " + e);
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDBS_id() {
        return DBS_id;
    }

    public void setDBS_id(int DBS_id) {
        this.DBS_id = DBS_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public static TreeMap<Integer, DBS_Region> get_regions() {
        return regions;
    }

    public static TreeMap<Integer, DBS_Region> get_DBS_regions() {
        return DBS_regions;
    }
}
