/*
 * Extends the basic line with the keys and flags of one prop item entry. The keys are sportsbook,
 * item number, prop number, period and display type. The flags are latest, last-number, opener and
 * closer markers, plus a time stamp. Its price is a single value kept in the inherited over_money,
 * so it renders like a one-sided line.
 */
package fenvetor.DBS;

public class DBS_Prop_Item_Line extends DBS_Line {
    //------------------------------------------------------
    //  PRIVATE
    //------------------------------------------------------
    private int sportsbook_id;
    private int number;
    private int prop_number;
    private DBS_Period period;
    private DBS_Display_Type display_type;
    private boolean is_latest;
    private boolean is_last_number;
    private boolean is_opener;
    private boolean is_closer;
    /**
     * Kept as given text; nothing here parses or checks it.
     */
    private String time_stamp;
    //------------------------------------------------------
    //  METHODS
    //------------------------------------------------------
    public int getSportsbook_id() {
        return sportsbook_id;
    }

    public void setSportsbook_id(int sportsbook_id) {
        this.sportsbook_id = sportsbook_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public DBS_Period getPeriod() {
        return period;
    }

    public void setPeriod(DBS_Period period) {
        this.period = period;
    }

    /**
     * Reads the inherited over_money; under_money plays no part.
     */
    public int getMoney() {
        return over_money;
    }

    /**
     * Zeroing under_money keeps get_points_or_total_money_string on its single-price branch, not
     * the total-line branch, so money 150 renders as "+150".
     */
    public void setMoney(int money) {
        this.setOver_money(money);
        this.setUnder_money(0);
    }

    public boolean isIs_latest() {
        return is_latest;
    }

    public void setIs_latest(boolean is_latest) {
        this.is_latest = is_latest;
    }

    public boolean isIs_last_number() {
        return is_last_number;
    }

    public void setIs_last_number(boolean is_last_number) {
        this.is_last_number = is_last_number;
    }

    public boolean isIs_opener() {
        return is_opener;
    }

    public void setIs_opener(boolean is_opener) {
        this.is_opener = is_opener;
    }

    public boolean isIs_closer() {
        return is_closer;
    }

    public void setIs_closer(boolean is_closer) {
        this.is_closer = is_closer;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public DBS_Display_Type getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(DBS_Display_Type display_type) {
        this.display_type = display_type;
    }

    public int getProp_number() {
        return prop_number;
    }

    public void setProp_number(int prop_number) {
        this.prop_number = prop_number;
    }
}
