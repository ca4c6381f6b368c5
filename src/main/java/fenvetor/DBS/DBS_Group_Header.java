/*
 * Reads a group header's text and classifies the group from it. check_header upper-cases the text,
 * does nothing more for test games, and otherwise picks one branch by the group's league id, or
 * for minor league baseball by its subleague id. Within a branch the keyword tests run in a fixed
 * order, and the first match sets one flag on this header, sets the group's League from
 * League.getLeagues(), and in some cases sets the group's Category_Type. Other code reads the
 * flags through the is-getters; check_header only ever sets them to true, and nothing here clears
 * them.
 */
package fenvetor.DBS;

import fenvetor.data.Category_Type;
import fenvetor.data.League;

public class DBS_Group_Header {
    private       int     group_display_order;    //  This is the group id sort order for the output file
    private       int     display_order;          //  This is the order that the headers come in
    private       String  text;
    /**
     * Every flag below starts false and is set only by check_header. At most one flag is set per
     * call, because each branch is a single if-else chain.
     */
    private       boolean test_game = false;
    private       boolean in_game   = false;

    private       boolean extra_games       = false;
    private       boolean write_in_game     = false;
    private       boolean extra_write_in_games = false;
    private       boolean grand_salami      = false;
    private       boolean series            = false;
    private       boolean MLB_interleague   = false;
    private       boolean womens = false;
    private       boolean mens = false;
    private       boolean UFC = false;
    private       boolean boxing = false;
    private       boolean PFL = false;
    private       boolean PGA = false;
    private       boolean european = false;
    private       boolean nascar = false;
    private       boolean indycar = false;
    private       boolean formula_1 = false;
    private       boolean kentucky_derby = false;
    private       boolean preakness = false;
    private       boolean belmont = false;
    private       boolean breeders_cup = false;


    @Override
    public String toString()
    {
        // Returns the raw text, not the upper-cased copy, and null if setText was never called.
        return text;
    }


    //  This method will inspect the header and set the flags and other attributes for future processing
    public void check_header(DBS_Group dbs_group)
    {
        // getText must not be null here, so setText has to run before check_header. Upper-casing
        // once makes every keyword test below case-insensitive, so a header reading In-Game
        // matches IN-GAME.
        String upper_text = getText().toUpperCase();

        // A test-game header sets only this flag and leaves the group untouched, so the group
        // keeps the League and group type it already had, TEAM by default.
        if (upper_text.contains("TEST GAME"))
        {
            test_game = true;
        }
        else
        {
            // Only the first matching league test runs. A group whose ids match none of the
            // branches gets no League and no flag, and keeps its earlier values.
            if      (dbs_group.getDBS_league_id() == DBS_League.NFL   )     //                   ========  NFL  ========
            {
                // IN-GAME is tested first, so a header such as NFL IN-GAME WRITE-IN goes to
                // NFL_IN_GAME. Only the in-game case changes the group type; write-in and plain
                // NFL groups keep theirs.
                if      (upper_text.contains("IN-GAME"  )) {in_game         = true; dbs_group.setLeague(League.getLeagues().get(League.NFL_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if (upper_text.contains("WRITE-IN" )) {write_in_game   = true; dbs_group.setLeague(League.getLeagues().get(League.NFL_WRITE_IN_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.NFL));}                              //  Football
            }
            else if (dbs_group.getDBS_league_id() == DBS4_League.FCS)
            {
                // The combined EXTRA and WRITE-IN test must stay ahead of the single tests.
                // Otherwise a header EXTRA WRITE-IN GAMES would stop at the WRITE-IN test and land
                // on FCS_WRITE_IN_GAME instead of FCS_EXTRA_WRITE_IN_GAME.
                if       (upper_text.contains("IN-GAME"  )) {in_game             = true; dbs_group.setLeague(League.getLeagues().get(League.FCS_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if ((upper_text.contains("EXTRA"   )) &&
                         (upper_text.contains("WRITE-IN")))                            {extra_write_in_games = true; dbs_group.setLeague(League.getLeagues().get(League.FCS_EXTRA_WRITE_IN_GAME));}
                else if  (upper_text.contains("WRITE-IN" )) {write_in_game       = true; dbs_group.setLeague(League.getLeagues().get(League.FCS_WRITE_IN_GAME));}
                else if  (upper_text.contains("EXTRA"   )) {extra_games         = true; dbs_group.setLeague(League.getLeagues().get(League.FCS_EXTRA_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.FCS));}
            }
            else if (dbs_group.getDBS_league_id() == DBS_League.CFB)     //                   ========  CFB  ========
            {
                // Same order as the FCS branch: in-game, then extra write-in, write-in, extra, and
                // plain CFB. Only the in-game case sets a group type.
                if      (upper_text.contains("IN-GAME"  )) {in_game          = true; dbs_group.setLeague(League.getLeagues().get(League.CFB_IN_GAME)); dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if ((upper_text.contains("EXTRA"   )) &&
                         (upper_text.contains("WRITE-IN")))                            {extra_write_in_games = true; dbs_group.setLeague(League.getLeagues().get(League.CFB_EXTRA_WRITE_IN_GAME));}
                else if (upper_text.contains("WRITE-IN" )) {write_in_game    = true; dbs_group.setLeague(League.getLeagues().get(League.CFB_WRITE_IN_GAME));}
                else if (upper_text.contains("EXTRA"    )) {extra_games         = true; dbs_group.setLeague(League.getLeagues().get(League.CFB_EXTRA_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.CFB));}                            //  Football
            }
            else if (dbs_group.getDBS_league_id() == DBS_League.NBA   )     //                   ========  NBA  ========
            {
                // WRITE-IN is checked before SERIES, so a header holding both gets
                // NBA_WRITE_IN_GAME and keeps its group type instead of becoming SERIES_PRICE.
                if      (upper_text.contains("IN-GAME"  )) {in_game         = true; dbs_group.setLeague(League.getLeagues().get(League.NBA_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if (upper_text.contains("WRITE-IN" )) {write_in_game   = true; dbs_group.setLeague(League.getLeagues().get(League.NBA_WRITE_IN_GAME));}
                else if (upper_text.contains("SERIES"   )) {series          = true; dbs_group.setLeague(League.getLeagues().get(League.NBA_SERIES));  dbs_group.setGroup_type(Category_Type.SERIES_PRICE);}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.NBA));}                           //  Basketball
            }
            else if (dbs_group.getDBS_league_id() == DBS_League.CBK   )     //                   ========  CBK  ========
            {
                // The combined case needs both words. A header with only EXTRA falls through to
                // CBK_EXTRA_GAME two tests later, and one with only WRITE-IN goes to
                // CBK_WRITE_IN_GAME.
                if      (upper_text.contains("IN-GAME"  )) {in_game         = true; dbs_group.setLeague(League.getLeagues().get(League.CBK_IN_GAME)); dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if (upper_text.contains("EXTRA"    ) &&
                         upper_text.contains("WRITE-IN" )) {extra_write_in_games = true; dbs_group.setLeague(League.getLeagues().get(League.CBK_EXTRA_WRITE_IN_GAME)); }
                else if (upper_text.contains("WRITE-IN" )) {write_in_game   = true; dbs_group.setLeague(League.getLeagues().get(League.CBK_WRITE_IN_GAME));}
                else if (upper_text.contains("EXTRA"    )) {extra_games     = true; dbs_group.setLeague(League.getLeagues().get(League.CBK_EXTRA_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.CBK));}                           //  Basketball
            }

            else if (dbs_group.getDBS_league_id() == DBS_League.MLB   )     //                   ========  MLB  ========
            {
                // INTERLEAGUE is tested first, so an interleague header that also says IN-GAME or
                // WRITE-IN goes to MLB_INTERLEAGUE and keeps the group type. Here a write-in also sets the
                // WRITE_IN_GAMES type.
                if      (upper_text.contains("INTERLEAGUE")) {MLB_interleague   = true; dbs_group.setLeague(League.getLeagues().get(League.MLB_INTERLEAGUE));}
                else if (upper_text.contains("IN-GAME"   )) {in_game          = true; dbs_group.setLeague(League.getLeagues().get(League.MLB_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if (upper_text.contains("WRITE-IN"  )) {write_in_game    = true; dbs_group.setLeague(League.getLeagues().get(League.MLB_WRITE_IN_GAME));  dbs_group.setGroup_type(Category_Type.WRITE_IN_GAMES);}
                else if (upper_text.contains("GRAND SALAMI")){grand_salami    = true; dbs_group.setLeague(League.getLeagues().get(League.MLB_GRAND_SALAMI));  dbs_group.setGroup_type(Category_Type.GRAND_SALAMI);}
                else if (upper_text.contains("SERIES"    )) {series           = true; dbs_group.setLeague(League.getLeagues().get(League.MLB_SERIES));  dbs_group.setGroup_type(Category_Type.SERIES_PRICE);}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.MLB));}                            //  Baseball
            }

            else if (dbs_group.getDBS_league_id() == DBS4_League.CBB)
            {
                // There is no in-game case here, so a CBB header reading IN-GAME falls through to
                // plain CBB unless it also says WRITE-IN, and its group type is left unchanged.
                if      (upper_text.contains("WRITE-IN" )) {write_in_game = true; dbs_group.setLeague(League.getLeagues().get(League.CBB_WRITE_IN_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.CBB));}
            }
            else if (dbs_group.getDBS_league_id() == DBS_League.NHL   )     //                   ========  NHL  ========
            {
                // Write-in is matched only as "WRITE-IN GAME" with one or two spaces, and only
                // after SERIES and GRAND SALAMI. A header holding "SERIES" therefore lands on NHL_SERIES
                // even if it also says write-in.
                if      (upper_text.contains("IN-GAME"     )) {in_game           = true; dbs_group.setLeague(League.getLeagues().get(League.NHL_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if (upper_text.contains("SERIES"      )) {series            = true; dbs_group.setLeague(League.getLeagues().get(League.NHL_SERIES));  dbs_group.setGroup_type(Category_Type.SERIES_PRICE);}
                else if (upper_text.contains("GRAND SALAMI")) {grand_salami      = true; dbs_group.setLeague(League.getLeagues().get(League.NHL_GRAND_SALAMI));  dbs_group.setGroup_type(Category_Type.GRAND_SALAMI);}
                else if (upper_text.contains("WRITE-IN GAME") ||
                         upper_text.contains("WRITE-IN  GAME"))                        {write_in_game        = true; dbs_group.setLeague(League.getLeagues().get(League.NHL_WRITE_IN_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.NHL));}                          //  Hockey
            }
            else if (dbs_group.getDBS_league_id() == DBS4_League.WNBA)
            {
                // The write-in test needs GAME after WRITE-IN with one or two spaces. A header
                // with WRITE-IN alone, or with three spaces before GAME, goes to plain WNBA.
                if      (upper_text.contains("IN-GAME"  )) {in_game          = true; dbs_group.setLeague(League.getLeagues().get(League.WNBA_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if (upper_text.contains("WRITE-IN GAME") ||
                         upper_text.contains("WRITE-IN  GAME"))                        {write_in_game        = true; dbs_group.setLeague(League.getLeagues().get(League.WNBA_WRITE_IN_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.WNBA));}
            }
            else if (dbs_group.getDBS_league_id() == DBS4_League.CFL)
            {
                // Follows the WNBA pattern: in-game first, then write-in only as WRITE-IN GAME
                // with one or two spaces, otherwise plain CFL.
                if      (upper_text.contains("IN-GAME"  )) {in_game          = true; dbs_group.setLeague(League.getLeagues().get(League.CFL_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else if (upper_text.contains("WRITE-IN GAME") ||
                        upper_text.contains("WRITE-IN  GAME"))                         {write_in_game        = true; dbs_group.setLeague(League.getLeagues().get(League.CFL_WRITE_IN_GAME));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.CFL));}
            }
            else if (dbs_group.getDBS_subleague_id() == DBS4_League.MILB_INT)
            {
                // The in-game entries MILB_INT_IN_GAME and MILB_PAC_IN_GAME used for subleagues
                // MILB_INT and MILB_PAC are also the targets of the INT and PAC cases under
                // subleague MILB.
                if      (upper_text.contains("IN-GAME"  )) {in_game             = true; dbs_group.setLeague(League.getLeagues().get(League.MILB_INT_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.MILB_INTERNATIONAL));}
            }
            else if (dbs_group.getDBS_subleague_id() == DBS4_League.MILB_PAC)
            {
                // The subleague checks come after every league-id test above, so a group whose
                // league id matched earlier never reaches them. MILB_INT and MILB_PAC are tried
                // before MILB, so those groups never reach the INT and PAC keyword tests below.
                if      (upper_text.contains("IN-GAME"  )) {in_game             = true; dbs_group.setLeague(League.getLeagues().get(League.MILB_PAC_IN_GAME));  dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.MILB_PACIFIC));}
            }
            else if (dbs_group.getDBS_subleague_id() == DBS4_League.MILB)
            {
                // Only in-game headers get the further keyword tests; any other header under
                // subleague MILB gets plain MILB and keeps its group type.
                if      (upper_text.contains("IN-GAME"  )) {in_game             = true;
                                                            // "INT" is checked before "PAC", so a header
                                                            // containing both goes to MILB_INT_IN_GAME. Being a substring
                                                            // test, "INT" matches any word that contains it, for
                                                            // example "POINT". A header with neither goes to
                                                            // MILB_IN_GAME.
                                                            if (upper_text.contains("INT")) {dbs_group.setLeague(League.getLeagues().get(League.MILB_INT_IN_GAME));}
                                                            else if (upper_text.contains("PAC")) {dbs_group.setLeague(League.getLeagues().get(League.MILB_PAC_IN_GAME));}
                                                            else {dbs_group.setLeague(League.getLeagues().get(League.MILB_IN_GAME)); }
                                                            // Runs for all three in-game outcomes, once the
                                                            // league has been chosen.
                                                            dbs_group.setGroup_type(Category_Type.IN_GAME_LINES);
                                                            }
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.MILB));}
            }
            else if (dbs_group.getDBS_league_id() == DBS_League.FIGHTING   )     //                   ========  FIGHTING  ========
            {
                // UFC, BOXING and PFL are tried in that order. A header with none of them gets FIGHTING_OTHER
                // and sets no flag.
                if      (upper_text.contains("UFC"   )) {UFC       = true; dbs_group.setLeague(League.getLeagues().get(League.FIGHTING_UFC));}
                else if (upper_text.contains("BOXING")) {boxing    = true; dbs_group.setLeague(League.getLeagues().get(League.FIGHTING_BOXING));}
                else if (upper_text.contains("PFL"   )) {PFL       = true; dbs_group.setLeague(League.getLeagues().get(League.FIGHTING_PFL));}
                else                                    {dbs_group.setLeague(League.getLeagues().get(League.FIGHTING_OTHER));}                       //  Combat Sports (General)
            }
            else if (dbs_group.getDBS_league_id() == DBS4_League.GOLF)     //                   ========  GOLF  ========
            {
                // EURO is tried before GOLF, so a header such as EUROPEAN GOLF TOUR goes to
                // GOLF_EUROPEAN and any other header containing GOLF goes to GOLF_PGA. None of the
                // golf cases changes the group type.
                if      (upper_text.contains("EURO")) {european    = true; dbs_group.setLeague(League.getLeagues().get(League.GOLF_EUROPEAN));}
                else if (upper_text.contains("GOLF")) {PGA         = true; dbs_group.setLeague(League.getLeagues().get(League.GOLF_PGA));}
                else                                  {dbs_group.setLeague(League.getLeagues().get(League.GOLF_OTHER));}                         // Golf (General)
            }
            else if (dbs_group.getDBS_league_id() == DBS4_League.TENNIS)     //                   ========  TENNIS  ========
            {
                // WOMEN must be tested before MEN because WOMEN contains MEN. With the order
                // reversed, a header such as WOMENS SINGLES would land on TENNIS_MENS.
                if      (upper_text.contains("WOMEN")) {womens     = true; dbs_group.setLeague(League.getLeagues().get(League.TENNIS_WOMENS));}
                else if (upper_text.contains("MEN"  )) {mens       = true; dbs_group.setLeague(League.getLeagues().get(League.TENNIS_MENS));}
                else                                  {dbs_group.setLeague(League.getLeagues().get(League.TENNIS_OTHER));}                         // Tennis (General)
            }

            else if (dbs_group.getDBS_league_id() == DBS4_League.AUTO)   //                   ========  AUTO_RACING  ========
            {
                // Three keywords share the NASCAR result, so a header naming only MONSTER or TRUCK
                // also sets the nascar flag. INDYCAR and INDIANAPOLIS likewise share AUTO_INDYCAR,
                // and FORMULA alone selects AUTO_FORMULA_1.
                if      (upper_text.contains("NASCAR"   ) ||
                         upper_text.contains("MONSTER"  ) ||
                         upper_text.contains("TRUCK"    )) {nascar      = true; dbs_group.setLeague(League.getLeagues().get(League.AUTO_NASCAR));}
                else if (upper_text.contains("INDYCAR"  ) ||
                         upper_text.contains("INDIANAPOLIS"))
                                                           {indycar     = true; dbs_group.setLeague(League.getLeagues().get(League.AUTO_INDYCAR));}
                else if (upper_text.contains("FORMULA"         ))
                                                           {formula_1   = true; dbs_group.setLeague(League.getLeagues().get(League.AUTO_FORMULA_1));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.AUTO_OTHER));}                        // Auto Racing (General)
            }

            else if (dbs_group.getDBS_league_id() == DBS4_League.HORSES)   //                   ========  HORSE_RACING  ========
            {
                // One keyword per race, tried in this order. No match gives HORSES_OTHER and sets no flag.
                if      (upper_text.contains("KENTUCKY" )) {kentucky_derby = true; dbs_group.setLeague(League.getLeagues().get(League.HORSES_KENTUCKY_DERBY));}
                else if (upper_text.contains("PREAKNESS")) {preakness      = true; dbs_group.setLeague(League.getLeagues().get(League.HORSES_PREAKNESS));}
                else if (upper_text.contains("BELMONT"  )) {belmont        = true; dbs_group.setLeague(League.getLeagues().get(League.HORSES_BELMONT));}
                else if (upper_text.contains("BREEDER"  )) {breeders_cup   = true; dbs_group.setLeague(League.getLeagues().get(League.HORSES_BREEDERS_CUP));}
                else                                       {dbs_group.setLeague(League.getLeagues().get(League.HORSES_OTHER));}                        // Horse Racing (General)
            }

        }
    }





    public int getGroup_display_order()
    {
        return group_display_order;
    }


    public void setGroup_display_order(int group_display_order)
    {
        this.group_display_order = group_display_order;
    }


    public int getDisplay_order()
    {
        return display_order;
    }


    public void setDisplay_order(int display_order)
    {
        this.display_order = display_order;
    }


    public String getText()
    {
        return text;
    }


    public void setText(String text)
    {
        this.text = text;
    }


    /**
     * True only after check_header saw TEST GAME; that call sets no other flag and leaves the
     * group's League and type alone.
     */
    public boolean isTest_game()
    {
        return test_game;
    }


    /**
     * Set by every branch that has an IN-GAME case, and each of those cases also sets the group
     * type to IN_GAME_LINES.
     */
    public boolean isIn_game()
    {
        return in_game;
    }


    /**
     * Set only by the FCS, CFB and CBK branches, the only ones that test EXTRA together with
     * WRITE-IN.
     */
    public boolean isExtra_write_in_games()
    {
        return extra_write_in_games;
    }


    public boolean isExtra_games()
    {
        return extra_games;
    }


    /**
     * Only the MLB write-in case also sets the group type, to WRITE_IN_GAMES; write-ins in the
     * other leagues leave it unchanged.
     */
    public boolean isWrite_in_game()
    {
        return write_in_game;
    }


    /**
     * Set only for MLB and NHL headers, and each of those cases also makes GRAND_SALAMI the group
     * type.
     */
    public boolean isGrand_salami()
    {
        return grand_salami;
    }


    /**
     * Set for NBA, MLB and NHL series headers, always together with SERIES_PRICE as the group
     * type.
     */
    public boolean isSeries()
    {
        return series;
    }


    public boolean isMLB_interleague()
    {
        return MLB_interleague;
    }


    public boolean isWomens()
    {
        return womens;
    }


    public boolean isMens()
    {
        return mens;
    }


    public boolean isUFC()
    {
        return UFC;
    }


    public boolean isBoxing()
    {
        return boxing;
    }


    public boolean isPFL()
    {
        return PFL;
    }


    /**
     * Set for any golf header that contains GOLF and not EURO.
     */
    public boolean isPGA()
    {
        return PGA;
    }


    /**
     * Matched on the substring EURO, so a golf header containing EUROPE or EUROPEAN sets it.
     */
    public boolean isEuropean()
    {
        return european;
    }


    /**
     * Also true for headers that name only MONSTER or TRUCK, because those select the same league.
     */
    public boolean isNascar()
    {
        return nascar;
    }


    public boolean isIndycar()
    {
        return indycar;
    }


    public boolean isFormula_1()
    {
        return formula_1;
    }


    /**
     * Matched on KENTUCKY alone, so any horse header containing that word sets it.
     */
    public boolean isKentucky_derby()
    {
        return kentucky_derby;
    }


    public boolean isPreakness()
    {
        return preakness;
    }


    public boolean isBelmont()
    {
        return belmont;
    }


    /**
     * Matched on the substring BREEDER, so both BREEDERS and BREEDER'S spellings set it.
     */
    public boolean isBreeders_cup()
    {
        return breeders_cup;
    }
}
