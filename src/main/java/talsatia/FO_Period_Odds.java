/*
 * Turns the raw odds text for one period of a game, an away line and a home line, into moneylines,
 * point spreads with prices, and a total with over and under prices, all stored on one
 * FO_Period_Odds object. parse is the entry point: by sport, league and period number it chooses
 * which of parse_spread_and_total, parse_spread, parse_total, parse_moneylines and
 * parse_moneylines_with_takeback to run, and each of these writes fields of that shared object in
 * place. When only one team's spread or one side of the total is given, get_spread_for_other_side
 * and parse_total fill in the opposite side by mirroring it. Each market also records the seconds
 * of the FO_Line it came from.
 */
package talsatia;

import fenvetor.Utils;

import java.math.BigDecimal;

/**
 * Mutable holder whose fields start as null and are filled piecemeal; a field stays null when its
 * market was not found in the text, and toString then prints it as null.
 */
public class FO_Period_Odds {
	
	/**
	 * Signed prices such as -110 or 170, one per team.
	 */
	private Integer away_moneyline;
	private Integer home_moneyline;
	
	/**
	 * Spreads are signed from each team's own view, so when one side holds -3.5 the mirrored side
	 * holds 3.5; each spread has its own price beside it.
	 */
	private BigDecimal away_spread;
	private Integer away_price;
	private BigDecimal home_spread;
	private Integer home_price;
	
	/**
	 * Total points line with a price for the over and the under; parse_total puts -110 on both
	 * when the text gives no price.
	 */
	private BigDecimal total;
	private Integer over_money;
	private Integer under_money;
		
	private String away_display;
	private String home_display;
	
	/**
	 * Each seconds field takes FO_Line.getSeconds() of the line that last wrote the matching
	 * market, so moneyline, spread and total can carry different times.
	 */
	private Long seconds_moneyline;
	private Long seconds_spread;
	private Long seconds_total;
	private Long seconds_display_away;
	private Long seconds_display_home;
	
	 /*=======================  toString========================================*/

	 @Override
	 public String toString() {

		 // Prints the three markets and the display texts one per row, each value in parentheses;
		 // the seconds fields are left out.
		 return (" ML      (" + getAway_moneyline() + ")(" + getHome_moneyline() +")\n" + 
		         " Spread  (" + getAway_spread() + ")(" + getAway_price() + ")(" + getHome_spread() + ")(" + getHome_price() + ")\n" + 
		         " Total   (" + getTotal() + ")(" + getOver_money() + ")(" + getUnder_money() + ")\n" +
		         " Display (" + getAway_display() + ")(" + getHome_display() + ")\n");
	 }
	 
	 /*************************************************************************
      * parse the odds                                                        *
      *************************************************************************/
	 
	 
	 
	 public static FO_Period_Odds parse(FO_Period fo_period, int game_number, FO_Period_Odds fo_period_odds, FO_Line fo_line1, FO_Line fo_line2, int sport_id, int league_id, int dbs_sportsbook_id, int fo_period_number,
	    		String line1, String line2) {
		 
		 // fo_period_odds is filled in place and returned, even after an exception, so a caller
		 // gets whatever was parsed before a failure; a null return only means both lines were
		 // null or blank. line1 is the away team's text and line2 the home team's, matching the
		 // away flag each helper receives. Period numbers outside 0 to 3 match no inner case and
		 // leave the object as it came.
		 try {

			 if ((line1 == null || line1.trim().length() == 0) && (line2 == null || line2.trim().length() == 0)) {
				 return(null);
			 }
			 
			 // Sports 1 and 2 read a lone line as a total, spread or moneyline in turn; sports 3
			 // and 4 also accept moneylines written as a pair with '/'; any other sport handles
			 // only the two-line case and period 3.
			 switch (sport_id) {
	    		case 1:
	    		case 2:
	    				
	    			// Periods 0 to 2 carry spread and total; period 3 carries only moneylines.
	    			switch (fo_period_number) {
	        			 case 0:
	        			 case 1:
	        			 case 2:
	        				 
	        				 // two lines contain both spread and total
	        				 if (line1 != null && line2 != null) {
	        				     // Both lines being non-null is enough, even if one is blank;
	        				     // parse_spread_and_total then works from whichever line yields a
	        				     // number.
	        				     parse_spread_and_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, fo_line2, line1, line2);
	        				 }
	        				 
	        				 else if (line1 != null) {
	        					 // A lone line holding 'o' or 'u' is a total such as "8.5o-115";
	        					 // otherwise it is tried as a spread, and since parse_spread
	        					 // refuses numbers above 500, "-550" falls through to a moneyline.
	        					 if (line1.contains("o") || line1.contains("u")) {
	        				         parse_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, line1);
	        				     }
	        					 else {
	        						 
	        						 if (parse_spread(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, line1, true)) {
	        					         // The other team's spread and price are mirrored from the
	        					         // one just read.
	        					         get_spread_for_other_side(fo_period_odds, true);
	        						 }
	        						 else {
	        						     parse_moneylines(fo_period_odds, fo_line1, line1, true);
	        						 }
	        					 }
	        				 }
	        				 
	        				 else if (line2 != null) {
	        					 // Reached only when line1 is null; the same tests are applied to
	        					 // the home side.
	        					 if (line2.contains("o") || line2.contains("u")) {
	        				         parse_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line2, line2);
	        				     }
	        					 else {
	        						 
	        						 if (parse_spread(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line2, line2, false)) {
	        					         get_spread_for_other_side(fo_period_odds, false);
	        						 }
	        						 else {
	        						     parse_moneylines(fo_period_odds, fo_line2, line2, false);
	        						 }
	        					 }
	        				 }
	                         break;
	                         
	        			 case 3:
	        				 // Each side's moneyline is read on its own, so a null line leaves
	        				 // that side unset.
	        				 if (line1 != null) parse_moneylines(fo_period_odds, fo_line1, line1, true);
			    	         if (line2 != null) parse_moneylines(fo_period_odds, fo_line2, line2, false);
			    	         break;	
			    	         
	        		 }
	        		 break;
	    			
	    		case 3:
	    		case 4:
	    				
	    			// League 80 period 3 is parsed like periods 0 to 2; the change touches only
	    			// this call's local copy of the period number.
	    			if (league_id == 80 && fo_period_number == 3) {
	    				fo_period_number = 0;
	    			}
	    				
	    			switch (fo_period_number) {
        			 case 0:
        			 case 1:
        			 case 2:
        				 
        				 // Both lines must be non-empty and free of '/' to be read as a pair.
        				 if (line1 != null && line1.length() > 0 && !line1.contains("/") && 
        					 line2 != null && line2.length() > 0 && !line2.contains("/")) {
        					 
        					 // A '+' or '-' after the first character, as in "3-115", or a half
        					 // sign marks a spread or total with a price; a sign only at the
        					 // front, as in "-150" and "+130", makes both lines plain moneylines.
        					 if (line1.indexOf('-') > 0 || line1.indexOf('+') > 0 || line1.contains("&frac12;") ||
        						 line2.indexOf('-') > 0 || line2.indexOf('+') > 0 || line2.contains("&frac12;")) {
        					     parse_spread_and_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, fo_line2, line1, line2);
        					 }
        					 else {
        						parse_moneylines(fo_period_odds, fo_line1, line1, true);
        						parse_moneylines(fo_period_odds, fo_line2, line2, false);
        					 }
        				 }
        				 else if (line1 != null && line1.contains("/")) {
        					 // A '/' line carries both teams' moneylines, so the other line can
        					 // only be the total.
        					 parse_moneylines_with_takeback(fo_period, fo_period_odds, fo_line1, line1, true);
        					 if (line2 != null) parse_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line2, line2);
        				 }
        				 // This is a separate if, not an else, so when both lines contain '/',
        				 // both blocks run and the line2 pass writes the moneylines last.
        				 if (line2 != null && line2.contains("/")) {
        					 parse_moneylines_with_takeback(fo_period, fo_period_odds, fo_line2, line2, false);
        					 if (line1 != null) parse_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, line1);
        				 }
        				 
        				 break;
                         
        			 case 3:
        				 // Each line is read on its own: a total if it holds 'o' or 'u', otherwise
        				 // a spread mirrored to the other side, otherwise a moneyline. Both lines
        				 // can write the same fields, and line2 is read second.
        				 if (line1 != null) {

        					 if (line1.contains("o") || line1.contains("u")) {
		        			     parse_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, line1);
        					 }
        					 else {
        					     if (parse_spread(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, line1, true)) {
        					         get_spread_for_other_side(fo_period_odds, true);
        					     }
        					     else {
        					         parse_moneylines(fo_period_odds, fo_line1, line1, true);
        					     }
        					 }
        				 }
		    	         
        				 if (line2 != null) {
        					 if (line2.contains("o") || line2.contains("u")) {
		        			     parse_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line2, line2);
        					 }
        					 else {
        					     if (parse_spread(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line2, line2, false)) {
        					         get_spread_for_other_side(fo_period_odds, false);
        					     }
		        			     else {
		        			         parse_moneylines(fo_period_odds, fo_line2, line2, false);
		        			     }
        					 }
        				 }	
		    	         break;	
		    	         
        		 }
        		 break;
        		 
	    		default:
	    			
	    			switch (fo_period_number) {
	       			 case 0:
	       			 case 1:
	       			 case 2:
	       				 
	       			 // two lines contain both spread and total
	    				 if (line1 != null && line2 != null) {
	    				     // Unlike sports 1 to 4, a lone line in periods 0 to 2 is ignored
	    				     // here.
	    				     parse_spread_and_total(game_number, fo_period_number, dbs_sportsbook_id, fo_period_odds, fo_line1, fo_line2, line1, line2);
	    				 }
	    				    				
	    				 break;
	                        
	       			 case 3:
	       				 // parse_moneylines returns on a null or blank line, so either side may be
	       				 // missing.
	       				 parse_moneylines(fo_period_odds, fo_line1, line1, true);
	       				 parse_moneylines(fo_period_odds, fo_line2, line2, false);
	       				 break;	
	       		 }
	       		 break;
	       		   
		 }
	                     
	 } catch (Exception e) {
		 
		 // The message prints both FO_Line objects and the partly filled odds through their
		 // toString.
		 System.out.println("FO_Period_Odds.parse:  game (" + game_number + ") SB (" + dbs_sportsbook_id + ")(" + fo_line1 + ")(" + fo_line2 + ")\n" + fo_period_odds + "Exception: " + e);
		 e.printStackTrace();
    }
		
		 return(fo_period_odds);
	 }
	
	 /*************************************************************************
      * parse a moneyline odds with "/" eg 170/-200                           *
      *************************************************************************/
	  
	 public static void parse_moneylines_with_takeback(FO_Period fo_period, FO_Period_Odds fo_period_odds, FO_Line fo_line, String line, boolean away) {
		 // Reads both moneylines from one text of the form first/second, where the first number
		 // belongs to the team the line is for.
		 int index;
		 
		 if (fo_period_odds == null) {
			 fo_period_odds = new FO_Period_Odds();
		 }
		 
		 index = line.indexOf('/');
		 if (index > 0) {
			 fo_period_odds.setSeconds_moneyline(fo_line.getSeconds());
			 // With "170/-200" on the away line, away gets 170 and home -200; on the home line the
			 // first number is the home price, so home gets 170 and away -200. A '/' at the start,
			 // or none at all, sets nothing.
			 if (away) {
		         fo_period_odds.setAway_moneyline(Utils.parse_int(line.substring(0, index)));
		         fo_period_odds.setHome_moneyline(Utils.parse_int(line.substring(index + 1)));
			 }
			 else {
		         fo_period_odds.setAway_moneyline(Utils.parse_int(line.substring(index + 1)));
		         fo_period_odds.setHome_moneyline(Utils.parse_int(line.substring(0, index)));
			 }
		 }
		 
		}
	 
	 
	 /*************************************************************************
      * parse a moneyline                                                     *
      *************************************************************************/
	  
	 public static void parse_moneylines(FO_Period_Odds fo_period_odds, FO_Line fo_line, String line, boolean away) {
		 
		 // Sets one side's moneyline from the whole text, for example "-150" on the home line.
		 if (fo_period_odds == null) {
			 fo_period_odds = new FO_Period_Odds();
		 }
		 
		 // The blank check comes before fo_line is read, so a missing line with a missing FO_Line
		 // is skipped without error.
		 if (line == null || line.trim().length() == 0) {
			 return;
		 }
		 
		 // The moneyline time is updated for whichever side is read, so it holds the time of the
		 // latest side.
		 fo_period_odds.setSeconds_moneyline(fo_line.getSeconds());
		 
		 if (away) {
	         fo_period_odds.setAway_moneyline(Utils.parse_int(line));
	     }
	     else {
	         fo_period_odds.setHome_moneyline(Utils.parse_int(line));
		  }

		}
	 
	 /*************************************************************************
      * parse a spread                                                        *
      *************************************************************************/
	  
	 public static boolean parse_spread(int game_number, int period, int dbs_sportsbook_id, FO_Period_Odds fo_period_odds, FO_Line fo_line, String line, boolean away) {
		 // Reads a spread with an optional price. "+3.5-115" gives spread 3.5 at -115, and "7"
		 // gives spread -7 at the default -110, because an unsigned number is negated and only a
		 // leading '+' keeps it positive. A leading "&frac12;" becomes "0.5", and one after digits
		 // becomes ".5", so "3&frac12;" reads as 3.5. Returns false, setting nothing, when the
		 // number exceeds 500 or the text after it starts with 'o' or 'u'. Returns true otherwise,
		 // also for a null line or one without leading digits, and those set nothing.
		 int i;
		 
		 String original_line = line;
		 
		 if (fo_period_odds == null) {
			 fo_period_odds = new FO_Period_Odds();
		 }
		 
		 if (line == null) return(true);
		 
		 // "&frac12;" represents a .5
		 if (line.length() > 0 && line.charAt(0) == '&' ) line = line.replaceAll("&frac12;", "0.5"); else line = line.replaceAll("&frac12;", ".5");
	    	    	  
		boolean negate = true;
		
		// A sign is stripped only when more text follows, so a lone "-" or "+" stays and then
		// fails the digit scan.
		if (line.length() > 1) {
			if (line.charAt(0) == '-') {
				line = line.substring(1);
			}
			else if (line.charAt(0) == '+') {
				negate = false;
				line = line.substring(1);
			}
		}
				
		BigDecimal spread; 
		int index = 0;
		
		// "pk" stands for zero and its two letters are skipped, so "pk-105" gives spread 0 at
		// -105; the negation below leaves zero unchanged.
		if (line.startsWith("pk")) {
			spread = new BigDecimal("0");
			index = 2;
		}
		
		else {
		    // The scan accepts digits and dots; a text such as "1.2.3" makes the BigDecimal
		    // constructor throw NumberFormatException, which reaches the caller.
		    i = 0; while (i < line.length() && (Character.isDigit(line.charAt(i)) || line.charAt(i) == '.')) {i++; index++;}

		    if (index == 0) return(true);
		    
		    spread = new BigDecimal(line.substring(0, index));
		    
		    // The limit is tested on the unsigned value, before negation, so "-550" and "+550" are
		    // both refused.
		    if (spread.compareTo(new BigDecimal(500)) > 0) return(false);
		}
		
		if (negate) {
			spread = spread.multiply(new BigDecimal("-1"));
		}
		
		String money_string = null;
		boolean money_exists = false;
		
		// Everything after the number is taken as the price, so "7-115" prices the spread at -115.
		if (index < line.length()) {
			money_exists = true;
			money_string = line.substring(index);
			// bail out if this is in fact a total
		    if (money_string.startsWith("o") || money_string.startsWith("u")) {
		    	System.out.println("FO_Period_Odds.parse_spread:  game " + game_number + " period " + period + " dbs_sportsbook_id " + dbs_sportsbook_id + 
		    			           " Error in (" + original_line + ")");
		    	new Exception().printStackTrace();
		    	return(false);
		    }
		}
		     
		// From here on the spread is certain to be stored, so its time is written with it.
		fo_period_odds.setSeconds_spread(fo_line.getSeconds());
  
        if (away) {
            fo_period_odds.setAway_spread(spread);
        }
        
        else {
            fo_period_odds.setHome_spread(spread);
        } 
                
        if (money_exists) {
        	Integer money = Utils.parse_int(money_string);
        	// A price of -100 is stored as 100, so both forms end up the same.
        	if (money.intValue() == -100) money = 100;
        	
            if (away) {
                fo_period_odds.setAway_price(money);
            }
            
            else {
                fo_period_odds.setHome_price(money);
            }         	
        }
        else {
            // With nothing after the number, the side gets -110.
            if (away) {
                fo_period_odds.setAway_price(-110);
            }
            
            else {
                fo_period_odds.setHome_price(-110);
            }         	
        	
        } 
        
		return(true);
	}
	
	 /*************************************************************************
      * get the spread for other side                                         *
      *************************************************************************/
	  
	private static void get_spread_for_other_side(FO_Period_Odds fo_period_odds, boolean away_exists) {
	
		// Mirrors the known side: the spread is negated, and the price becomes the known price
		// plus 20, raised by 200 when it lands between -100 and 0, then negated. For -110, add is
		// -90, raised to 110, so the other side is -110; -115 gives -105; -130 gives add -110, so
		// 110; 105 gives -125. The price is unboxed, so this relies on parse_spread having stored
		// a price with the spread. Nothing changes when the known spread is null.
		if (away_exists) {
			if (fo_period_odds.getAway_spread() != null) {
		        fo_period_odds.setHome_spread(fo_period_odds.getAway_spread().multiply(new BigDecimal("-1")));
		        int add = fo_period_odds.getAway_price() + 20;
		        if (add > -100 && add < 0) add += 200;
		        fo_period_odds.setHome_price(-add);
			}
		}
        else {
        	if (fo_period_odds.getHome_spread() != null) {
        	    fo_period_odds.setAway_spread(fo_period_odds.getHome_spread().multiply(new BigDecimal("-1")));
        	    int add = fo_period_odds.getHome_price() + 20;
        	    if (add > -100 && add < 0) add += 200;
		        fo_period_odds.setAway_price(-add);
        	}       	
        }	
	}

	 /*************************************************************************
      * parse a total                                                         *
      *************************************************************************/
	  
	 public static void parse_total(int game_number, int period, int dbs_sportsbook_id, FO_Period_Odds fo_period_odds, FO_Line fo_line, String line) {
		 // Reads a leading number as the total and, when 'o' or 'u' follows, the rest as that
		 // side's price, pricing the other side by the same plus-20 rule as
		 // get_spread_for_other_side. The text must not be null because its length is read at
		 // once; every caller here checks that first.
		 int i;
		 if (fo_period_odds == null) {
			 fo_period_odds = new FO_Period_Odds();
		 }

		 // "&frac12;" represents a .5
		 if (line.length() > 0 && line.charAt(0) == '&' ) line = line.replaceAll("&frac12;", "0.5"); else line = line.replaceAll("&frac12;", ".5");
	    	    	    		
		int index = 0;
		// A leading sign stops the scan at once, so "-8.5" sets nothing.
		i = 0; while (i < line.length() && (Character.isDigit(line.charAt(i)) || line.charAt(i) == '.')) {i++; index++;};
		
		if (index == 0) return;
        
		fo_period_odds.setTotal(new BigDecimal(line.substring(0, index)));
		fo_period_odds.setSeconds_total(fo_line.getSeconds());
		
		// "8.5o-115" gives total 8.5, over -115 and under -105; "8.5" alone gives -110 on both;
		// any other character after the number, as in "8.5-110", leaves both prices as they were.
		if (index < line.length()) {
			if (line.charAt(index) == 'o') {
	    		fo_period_odds.setOver_money(Utils.parse_int(line.substring(index + 1)));
	    		int add = fo_period_odds.getOver_money() + 20;
	    	    if (add > -100 && add < 0) add += 200;
	    	    fo_period_odds.setUnder_money(-add);
	    	}
	    	else if (line.charAt(index) == 'u') {
	    		fo_period_odds.setUnder_money(Utils.parse_int(line.substring(index + 1)));	    
	    		int add = fo_period_odds.getUnder_money() + 20;
    	        if (add > -100 && add < 0) add += 200;
    	        fo_period_odds.setOver_money(-add);
	    	}
		}
		else {
    		fo_period_odds.setOver_money(-110);
    		fo_period_odds.setUnder_money(-110);
		}
	}
		
	 /*************************************************************************
      * parse a spread and total                                              *
      *************************************************************************/
	  
	 public static void parse_spread_and_total(int game_number, int period, int dbs_sportsbook_id, FO_Period_Odds fo_period_odds,
			                                   FO_Line fo_line1, FO_Line fo_line2, String line1, String line2) {
		 // Decides which of the two lines is the spread and which the total, hands each to
		 // parse_spread and parse_total, and mirrors the spread onto the other team. given_line1
		 // and given_line2 keep the raw texts for the one-number fallback, because line1 and line2
		 // lose their sign below.
		 int i, index;
		 String given_line1 = line1;
		 String given_line2 = line2;
		 
		 try {
			 if (fo_period_odds == null) {
				 fo_period_odds = new FO_Period_Odds();
			 }
			 
			 if ((line1 == null || line1.trim().length() == 0) &&
				 (line2 == null || line2.trim().length() == 0)) {
				 return;
			 }
			 
			 BigDecimal value1 = null;
			 BigDecimal value2 = null;
			 // Set by a leading '+' on either line, then applied to whichever line turns out to be
			 // the spread.
			 boolean underdog_spread_received = false;
			 
			 if (line1 != null) {
				 if (line1.length() > 0) {
					 // The sign is cut off so the numbers can be compared; parse_spread negates an
					 // unsigned number, so "-3" still comes back as -3, and a line that had '+'
					 // gets it put back before the call.
					 if (line1.charAt(0) == '-') line1 = line1.substring(1); else if (line1.charAt(0) == '+') {line1 = line1.substring(1); underdog_spread_received = true;}
	    	    	 if (line1.charAt(0) == '&' ) line1 = line1.replaceAll("&frac12;", "0.5"); else line1 = line1.replaceAll("&frac12;", ".5");
				 }
				
	     		 index = 0;
	     		 
	     		if (line1.startsWith("pk")) {
	     			value1 = new BigDecimal("0");
	     		}
	     		
	     		else {
	     		i = 0; while (i < line1.length() && (Character.isDigit(line1.charAt(i)) || line1.charAt(i) == '.')) {i++; index++;};
	     		if (index > 0)	value1 = new BigDecimal(line1.substring(0, index));
	     		}
			 }
			 
			 if (line2 != null) {
				 if (line2.length() > 0) {
					 if (line2.charAt(0) == '-') line2 = line2.substring(1); else if (line2.charAt(0) == '+') {line2 = line2.substring(1); underdog_spread_received = true;}
	     	    	 if (line2.length() > 0 && line2.charAt(0) == '&') line2 = line2.replaceAll("&frac12;", "0.5"); else line2 = line2.replaceAll("&frac12;", ".5");
				 }
				 
	     		 index = 0;
	     		if (line2.startsWith("pk")) {
	     			value2 = new BigDecimal("0");
	     		}
	     		
	     		else {
	     		i = 0; while (i < line2.length() && (Character.isDigit(line2.charAt(i)) || line2.charAt(i) == '.')) {i++; index++;};
	     		if (index > 0)	value2 = new BigDecimal(line2.substring(0, index));
	     		}
			 }
			 
	    	 // When both lines give a number, an 'o' or 'u' marks the total; line2 is tested
	    	 // first, so if both hold one, line1 is taken as the spread.
	    	 if (value1 != null && value2 != null && line1 != null && line2 != null) {
	    	 if (line2.contains("o") || line2.contains("u")) {
    			 if (!line1.startsWith("pk") && underdog_spread_received) line1 = "+" + line1;
     	   	     parse_spread(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line1, line1, true);
     	   	     parse_total(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line2, line2);
     	   	     get_spread_for_other_side(fo_period_odds, true);
	    	 }
	    	 
	    	 else if (line1.contains("o") || line1.contains("u")) {
     			 if (!line2.startsWith("pk") && underdog_spread_received) line2 = "+" + line2;
     	   	    parse_spread(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line2, line2, false);
     	   	    parse_total(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line1, line1);
     	   	    get_spread_for_other_side(fo_period_odds, false);
	    	 }
	    	 
	    	 else if (value1.doubleValue() < value2.doubleValue()) {
	    		 if (!line1.startsWith("pk")) {
	    			 if (underdog_spread_received)  {
	    				 line1 = "+" + line1;
	    			 }
	    			 else {
	    			     line1 = "-" + line1;
	    			 }
	    		 }
	   	    	 parse_spread(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line1, line1, true);
	   	         parse_total(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line2, line2);
	   	         get_spread_for_other_side(fo_period_odds, true);
    	 	}
    	 	else {
	    		 if (!line2.startsWith("pk")) {
	    			 if (underdog_spread_received) {
	    				 line2 = "+" + line2;
	    			 }
	    			 else {
	    			     line2 = "-" + line2;
	    			 }
	    		 }
	    	    
	    	   	 parse_spread(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line2, line2, false);
		         parse_total(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line1, line1);
		         get_spread_for_other_side(fo_period_odds, false);
	    	 }
	    	 }
	    	 // one of the lines is a moneyline
	    	 else if (value1 != null) {
	    		 
	    		 // Only one line gave a number, so it is read from its raw text with the sign
	    		 // intact: as a moneyline above 500, otherwise as a spread, and as a moneyline if
	    		 // parse_spread refuses it.
	    		 if (value1.compareTo(new BigDecimal(500)) > 0) {
	    			 parse_moneylines(fo_period_odds, fo_line1, given_line1, true);
	    		 }
	    		 else {
	    	         if (parse_spread(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line1, given_line1, true)) {
	    	     	    get_spread_for_other_side(fo_period_odds, true);
	    	 	    }
	    			 else {
	    	    	     parse_moneylines(fo_period_odds, fo_line1, given_line1, true);
	    			 }
	    		 }    
	    	 }
	    	 
	    	 else if (value2 != null) {
	    		 if (value2.compareTo(new BigDecimal(500)) > 0) {
	    			 parse_moneylines(fo_period_odds, fo_line2, given_line2, false);
	    		}
	    		 else {    
	    	         if (parse_spread(game_number, period, dbs_sportsbook_id, fo_period_odds, fo_line2, given_line2, false)) {
	    	     	    get_spread_for_other_side(fo_period_odds, false);
	    	 	    }
	    	         else {
		    	    	parse_moneylines(fo_period_odds, fo_line2, given_line2, false);
	    	          }  
	    		 }
	    	 }
	    	 
		} catch (Exception e) {
		 
		 // line1 and line2 here are the stripped and possibly re-signed forms, not the raw input.
		 System.out.println("FO_Odds.parse_spread_and_total:  game (" + game_number + ") period (" + period + ") line1 (" + line1 + ") line2 (" + line2 + ")");
		 e.printStackTrace();
    }
	}		 

	/*************************************************************************
     * get and set methods
	 *************************************************************************/	

	public Integer getAway_moneyline() {
		return away_moneyline;
	}

	public void setAway_moneyline(Integer away_moneyline) {
		this.away_moneyline = away_moneyline;
	}
	
	public Integer getHome_moneyline() {
		return home_moneyline;
	}

	public void setHome_moneyline(Integer home_moneyline) {
		this.home_moneyline = home_moneyline;
	}

	public BigDecimal getAway_spread() {
		return away_spread;
	}

	public void setAway_spread(BigDecimal away_spread) {
		this.away_spread = away_spread;
	}

	public Integer getAway_price() {
		return away_price;
	}

	public void setAway_price(Integer away_price) {
		this.away_price = away_price;
	}

	public BigDecimal getHome_spread() {
		return home_spread;
	}

	public void setHome_spread(BigDecimal home_spread) {
		this.home_spread = home_spread;
	}

	public Integer getHome_price() {
		return home_price;
	}

	public void setHome_price(Integer home_price) {
		this.home_price = home_price;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public Integer getOver_money() {
		return over_money;
	}

	public void setOver_money(Integer over_money) {
		this.over_money = over_money;
	}

	public Integer getUnder_money() {
		return under_money;
	}

	public void setUnder_money(Integer under_money) {
		this.under_money = under_money;
	}
	
	public String getAway_display() {
		return away_display;
	}

	public void setAway_display(String away_display) {
		this.away_display = away_display;
	}

	public String getHome_display() {
		return home_display;
	}

	public void setHome_display(String home_display) {
		this.home_display = home_display;
	}


	/**
	 * The parsing methods in this class write only the moneyline, spread and total times.
	 */
	public Long getSeconds_moneyline() {
		return seconds_moneyline;
	}

	public void setSeconds_moneyline(Long seconds_moneyline) {
		this.seconds_moneyline = seconds_moneyline;
	}

	public Long getSeconds_spread() {
		return seconds_spread;
	}

	public void setSeconds_spread(Long seconds_spread) {
		this.seconds_spread = seconds_spread;
	}

	public Long getSeconds_total() {
		return seconds_total;
	}

	public void setSeconds_total(Long seconds_total) {
		this.seconds_total = seconds_total;
	}

	public Long getSeconds_display_away() {
		return seconds_display_away;
	}

	public void setSeconds_display_away(Long seconds_display_away) {
		this.seconds_display_away = seconds_display_away;
	}

	public Long getSeconds_display_home() {
		return seconds_display_home;
	}

	public void setSeconds_display_home(Long seconds_display_home) {
		this.seconds_display_home = seconds_display_home;
	}

}
