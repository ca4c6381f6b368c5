/*
 * Holds one line of a player prop: a prop id, a parent id, a sportsbook id and a market type id,
 * plus a BigDecimal total, two integer money values and two timestamps. The class also exposes a
 * static TreeMap keyed by Player_Prop_Line_Key. It has no comparator, so it orders entries by the
 * key's natural ordering, and the key type must be Comparable. This class only creates that map
 * and hands it out; entries are added through the returned reference.
 */
package fenvetor.HDF;

import fenvetor.data.Player_Prop_Line_Key;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.TreeMap;

public class Player_Prop_Lines {

    /**
     * When keyed the way Player_Props_Player.add_line builds keys, two lines that share prop,
     * sportsbook and market type ids collide even if their totals differ.
     */
    private final static TreeMap<Player_Prop_Line_Key, Player_Prop_Lines> player_prop_lines = new TreeMap<>();

    private int player_prop_id;
    private int parent_id;
    private int sportsbook_id;
    private int market_type_id;
    /**
     * BigDecimal keeps the total exact, so 0.5 stays 0.5 rather than a binary approximation.
     */
    private BigDecimal total;
    private int over_money;
    private int under_money;
    private OffsetDateTime timestamp;
    private OffsetDateTime feed_timestamp;

    @Override
    public String toString()
    {
        return "Player_Prop_Lines: " +
                " player_prop_id (" + player_prop_id + ")" +
                " parent_id (" + parent_id + ")" +
                " sportsbook_id (" + sportsbook_id + ")" +
                " market_type_id (" + market_type_id + ")" +
                " total (" + total + ")" +
                " over_money (" + over_money + ")" +
                " under_money (" + under_money + ")" +
                " timestamp (" + timestamp + ")" +
                " feed_timestamp (" + feed_timestamp + ")";
    }

    public int getPlayer_prop_id() {
        return player_prop_id;
    }

    public void setPlayer_prop_id(int player_prop_id) {
        this.player_prop_id = player_prop_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getSportsbook_id() {
        return sportsbook_id;
    }

    public void setSportsbook_id(int sportsbook_id) {
        this.sportsbook_id = sportsbook_id;
    }

    public int getMarket_type_id() {
        return market_type_id;
    }

    public void setMarket_type_id(int market_type_id) {
        this.market_type_id = market_type_id;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public int getOver_money() {
        return over_money;
    }

    public void setOver_money(int over_money) {
        this.over_money = over_money;
    }

    public int getUnder_money() {
        return under_money;
    }

    public void setUnder_money(int under_money) {
        this.under_money = under_money;
    }

    public OffsetDateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(OffsetDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public OffsetDateTime getFeed_timestamp() {
        return feed_timestamp;
    }

    public void setFeed_timestamp(OffsetDateTime feed_timestamp) {
        this.feed_timestamp = feed_timestamp;
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public static TreeMap<Player_Prop_Line_Key, Player_Prop_Lines> getPlayer_prop_lines()
    {
        return player_prop_lines;
    }
}
