/*
 * Holds one line as a points value plus an over price and an under price, and renders it as HTML
 * text. setPoints snaps points to quarters and stores them both as a double and as whole
 * hundredths. The string methods read only the hundredths and the two prices. get_line joins the
 * points text with a price or total marker, and get_prop_line_string picks between that and the
 * bare price.
 */
package fenvetor.DBS;

public class DBS_Line {
    //------------------------------------------------------
    //  PROTECTED
    //------------------------------------------------------
    protected double points;
    /**
     * Hundredths of a point, kept in step with points by setPoints; get_points_string reads this,
     * not points.
     */
    protected int int_points;
    protected int over_money;
    protected int under_money;
    //------------------------------------------------------
    //  METHODS
    //------------------------------------------------------
    public double getPoints() {
        return points;
    }
    public void setPoints(double points) {
        // The cast truncates toward zero, so 3.375 gives 337 hundredths.
        int_points = (int)(points * 100.0);
        int mod = int_points % 100;
        // Positive remainders 21-39 become 25, 41-59 become 50 and 61-89 become 75, so 337 becomes
        // 325 and points 3.25; 0-20, 40, 60 and 90-99 are kept. A negative value gives a negative
        // remainder, so it is never snapped.
        if ((mod > 20) && (mod < 40)) {
            int_points = ((int_points / 100) * 100) + 25;
        } else if ((mod > 40) && (mod < 60)) {
            int_points = ((int_points / 100) * 100) + 50;
        } else if ((mod > 60) && (mod < 90)) {
            int_points = ((int_points / 100) * 100) + 75;
        }
        this.points = (double)int_points / 100.0;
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

    /**
     * Returns an HTML fragment, e.g. 325 hundredths with over_money 120 and no under_money gives
     * "3&frac14;+120".
     */
    public String get_line() {
        return (get_points_string() + get_points_or_total_money_string());
    }

    String get_points_string() {
        // Sign and whole part are built separately, so -325 gives "-3&frac14;" and -25 gives
        // "-0&frac14;".
        int mod = Math.abs(int_points % 100);
        String points_string = (int_points < 0 ? "-" : "") + Math.abs(int_points / 100);
        boolean check_for_pk = false;
        switch (mod) {
            case 25:
                points_string += "&frac14;";
                break;
            case 50:
                points_string += "&frac12;";
                break;
            case 75:
                points_string += "&frac34;";
                break;
            // Any remainder other than 25, 50 or 75 adds no fraction text.
            default:
                check_for_pk = true;
                break;
        }
        if (check_for_pk == true) {
            // a whole number of points
            if (int_points != 0) {
                // it is not pk
            } else {
                // Zero hundredths prints as "pk" instead of "0".
                points_string = "pk";
            }
        }
        return points_string;
    }

    public String get_money_string() {
        String money_string;
        if (over_money == 0) {
            // a value of 0 means don't show anything
            money_string = "&nbsp;";
        } else {
            money_string = over_money + "";
        }
        return money_string;
    }

    public String get_points_or_total_money_string() {
        String money_string;
        if (over_money == 0) {
            // no money to show
            money_string = "";
        } else if (under_money == 0) {
            // With a single price, 120 gives "+120", -110 gives nothing and -130 prints as "-130".
            if (over_money > 0) {
                // positive, so add a "+"
                money_string = "+" + over_money;
            } else if (over_money == -110) {
                // standard price, do not show anything
                money_string = "";
            } else {
                money_string = over_money + "";
            }
        } else {
            // this is a total line
            if (over_money < under_money) {
                // The smaller price is shown with its side, so over -120 and under -100 gives
                // "o-120"; equal prices show nothing.
                money_string = "o" + over_money;
            } else if (under_money < over_money) {
                money_string = "u" + under_money;
            } else {
                money_string = "";
            }
        }
        return money_string;
    }

    public String get_prop_line_string() {
        String prop_line_string;
        // A line with no under price and zero points shows only the price, or &nbsp; when that is
        // 0.
        if (this.under_money == 0) {
            // Only an exact 0.0 drops the points text; any other value goes through get_line even
            // when over_money is 0.
            if (this.points == 0.0) {
                prop_line_string = get_money_string();
            } else {
                prop_line_string = get_line();
            }
        } else {
            prop_line_string = get_line();
        }
        return prop_line_string;
    }
}
