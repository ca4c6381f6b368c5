-- Database schema (T-SQL): every table that the code reads or writes, with the columns it uses.
-- Stored procedures follow the tables as CREATE PROCEDURE blocks, each separated by a GO line;
-- a comment line heads each group of them.

-- Settings and process registry
CREATE TABLE GlobalValues (
    name1 VARCHAR(100) NOT NULL,
    name2 VARCHAR(100) NOT NULL,
    value VARCHAR(MAX),
    PRIMARY KEY (name1, name2)
);
CREATE TABLE Processes (
    name          VARCHAR(100) NOT NULL,
    name2         VARCHAR(100) NOT NULL,
    started       DATETIMEOFFSET,
    timestamp     DATETIMEOFFSET,
    alert_seconds INT,
    restart       BIT,
    PRIMARY KEY (name, name2)
);

-- Sports, leagues and their lookups
CREATE TABLE Sport (
    id       INT PRIMARY KEY,
    active   BIT,
    name     VARCHAR(100),
    abbr     VARCHAR(20),
    ML       BIT,
    sequence INT
);
CREATE TABLE Region (
    id       INT PRIMARY KEY,
    name     VARCHAR(100),
    abbr     VARCHAR(20),
    sequence INT
);
CREATE TABLE League_Type (
    id   INT PRIMARY KEY,
    name VARCHAR(100)
);
CREATE TABLE Score_Type (
    id      INT PRIMARY KEY,
    name    VARCHAR(100),
    periods INT
);
CREATE TABLE League (
    id               INT PRIMARY KEY,
    name             VARCHAR(100),
    fullname         VARCHAR(200),
    abbr             VARCHAR(20),
    sport_id         INT,
    parent_league_id INT,
    main_league_id   INT,
    region_id        INT,
    league_type_id   INT,
    OLdisplay_id     INT,
    score_type_id    INT,
    halftime_minutes INT,
    periods          INT,
    period_length    INT,
    OT_length        INT
);
CREATE TABLE League_Prop (
    id        INT PRIMARY KEY,
    active    BIT,
    league_id INT,
    prop      VARCHAR(100)
);
CREATE TABLE Source (
    id     INT PRIMARY KEY,
    active BIT,
    name   VARCHAR(100),
    abbr   VARCHAR(20)
);
CREATE TABLE Sportsbook (
    id                   INT PRIMARY KEY,
    active               BIT,
    name                 VARCHAR(100),
    abbr                 VARCHAR(20),
    url                  VARCHAR(200),
    score_in_line_column BIT
);
CREATE TABLE Sportsbook_Live_Feed (
    sportsbook_id INT,
    live          BIT
);
CREATE TABLE Restricted_Sportsbook_Username (
    sportsbook_id INT,
    username_id   INT
);
CREATE TABLE Odds_Sportsbook (
    sportsbook_id    INT,
    sequence         INT,
    name_to_use      VARCHAR(100),
    abbr_to_use      VARCHAR(20),
    url              VARCHAR(200),
    save_lines_to_db BIT,
    restricted       BIT
);
CREATE TABLE Sport_Equivalent (
    name     VARCHAR(100),
    sport_id INT
);
CREATE TABLE League_Equivalent (
    name          VARCHAR(100),
    league_id     INT,
    sportsbook_id INT,
    period_id     INT,
    line_type_id  INT
);
CREATE TABLE Unmapped_League_Equivalent (
    sport_id INT,
    name     VARCHAR(100)
);
CREATE TABLE Talsatia_Exclude_League (
    league_id INT,
    exclude   BIT
);
CREATE TABLE Gracenote_Scores (
    league_id INT
);
CREATE TABLE Gracenote_League (
    league_id INT,
    GN_ID     VARCHAR(20)
);

-- Teams, venues, players
CREATE TABLE Location (
    id         INT IDENTITY(1,1) PRIMARY KEY,
    city       VARCHAR(100),
    state      VARCHAR(100),
    state_abbr VARCHAR(10),
    country    VARCHAR(100),
    timezone   VARCHAR(50)
);
CREATE TABLE Venue (
    id          INT IDENTITY(1,1) PRIMARY KEY,
    name        VARCHAR(100),
    abbr        VARCHAR(20),
    location_id INT
);
CREATE TABLE Team (
    id          INT IDENTITY(1,1) PRIMARY KEY,
    name        VARCHAR(100),
    first_name  VARCHAR(100),
    nickname    VARCHAR(100),
    abbr        VARCHAR(20),
    full_name   VARCHAR(200),
    location_id INT,
    venue_id    INT
);
CREATE TABLE League_Team (
    id                INT IDENTITY(1,1) PRIMARY KEY,
    active            BIT,
    league_id         INT,
    team_id           INT,
    name              VARCHAR(100),
    first_name        VARCHAR(100),
    nickname          VARCHAR(100),
    abbr              VARCHAR(20),
    full_name         VARCHAR(200),
    temp_name         VARCHAR(100),
    primary_league_id INT,
    location_id       INT,
    venue_id          INT
);
CREATE TABLE Team_Equivalent (
    league_id      INT,
    name           VARCHAR(100),
    team_id        INT,
    league_team_id INT,
    league_prop_id INT,
    source_id      INT
);
CREATE TABLE Player (
    id           INT PRIMARY KEY,
    first_name   VARCHAR(100),
    middle_name  VARCHAR(100),
    last_name    VARCHAR(100),
    full_name    VARCHAR(200),
    name         VARCHAR(100),
    display_name VARCHAR(100),
    suffix       VARCHAR(20),
    left_handed  BIT,
    birth_date   DATE
);
CREATE TABLE Player_Equivalent (
    league_id   INT,
    player      VARCHAR(100),
    source_id   INT,
    event_id    VARCHAR(50),
    kibl_player VARCHAR(100)
);
CREATE TABLE Position (
    id   INT PRIMARY KEY,
    name VARCHAR(100),
    abbr VARCHAR(20)
);
CREATE TABLE League_Player (
    id                    INT PRIMARY KEY,
    league_id             INT,
    player_id             INT,
    league_player_type_id INT
);
CREATE TABLE League_Position (
    id          INT PRIMARY KEY,
    league_id   INT,
    position_id INT
);
CREATE TABLE League_Team_Player (
    id                         INT PRIMARY KEY,
    league_team_id             INT,
    league_player_id           INT,
    start_date                 DATE,
    end_date                   DATE,
    default_league_position_id INT
);

-- Injuries and messages
CREATE TABLE Injury (
    id              INT PRIMARY KEY,
    name            VARCHAR(100),
    message_type_id INT
);
CREATE TABLE Injury_Status (
    id     INT PRIMARY KEY,
    status VARCHAR(100)
);
CREATE TABLE Injury_Text (
    id                        INT PRIMARY KEY,
    status_id                 INT,
    text                      VARCHAR(500),
    include_game_in_message   BIT,
    include_status_in_message BIT,
    injury_id                 INT
);
CREATE TABLE Injury_Message (
    id                    INT IDENTITY(1,1) PRIMARY KEY,
    start_time            DATETIMEOFFSET,
    end_time              DATETIMEOFFSET,
    league_id             INT,
    league_team_id        INT,
    league_team_player_id INT,
    important             BIT,
    league_position_id    INT,
    injury_id             INT,
    injury_status_id      INT,
    injury_text_id        INT,
    event_id              INT,
    sent                  BIT,
    custom_text           VARCHAR(500)
);
CREATE TABLE Message (
    id        INT IDENTITY(1,1) PRIMARY KEY,
    value     VARCHAR(MAX),
    timestamp DATETIMEOFFSET
);
CREATE TABLE Message_Type (
    id   INT PRIMARY KEY,
    name VARCHAR(100)
);
CREATE TABLE Preset_Message (
    id     INT PRIMARY KEY,
    active BIT,
    value  VARCHAR(MAX)
);

-- Player props
CREATE TABLE Kibl_Market_Type (
    id   INT PRIMARY KEY,
    name VARCHAR(100),
    abbr VARCHAR(20)
);
CREATE TABLE Kibl_Events (
    id            INT PRIMARY KEY,
    league_id     INT,
    parent_id     INT,
    date          DATE,
    name          VARCHAR(200),
    double_header INT,
    start_time    DATETIMEOFFSET,
    event_id      INT,
    swap          BIT
);
CREATE TABLE Kibl_Participant (
    id             INT PRIMARY KEY,
    name           VARCHAR(200),
    rotation       INT,
    league_team_id INT
);
CREATE TABLE Kibl_Event_Participant (
    kibl_event_id         INT,
    ordering              INT,
    kibl_side_id          INT,
    kibl_participant_id   INT,
    parent_participant_id INT
);
CREATE TABLE Kibl_Events_Prop_Line (
    kibl_event_id  INT,
    participant_id INT,
    sportsbook_id  INT,
    market_type_id INT,
    total          DECIMAL(9,2),
    over_money     INT,
    under_money    INT,
    timestamp      DATETIMEOFFSET,
    feed_timestamp DATETIMEOFFSET
);

-- Feed mappings
CREATE TABLE DBS_Sport (
    id       INT PRIMARY KEY,
    sport_id INT
);
CREATE TABLE DBS4_Sport (
    id       INT PRIMARY KEY,
    sport_id INT
);
CREATE TABLE DBS_League (
    id              INT PRIMARY KEY,
    dbs_sport_id    INT,
    league_id       INT,
    name            VARCHAR(100),
    abbr            VARCHAR(20),
    process         BIT,
    save_lines_file BIT
);
CREATE TABLE DBS4_League (
    id        INT PRIMARY KEY,
    name      VARCHAR(100),
    league_id INT
);
CREATE TABLE DBS_Region (
    id        INT PRIMARY KEY,
    region_id INT
);
CREATE TABLE DBS_Sportsbook (
    id            INT PRIMARY KEY,
    active        BIT,
    name          VARCHAR(100),
    abbr          VARCHAR(20),
    sportsbook_id INT
);
CREATE TABLE SDI_League (
    id           INT IDENTITY(1,1) PRIMARY KEY,
    SDI_sport_id INT,
    SDI_id       INT,
    name         VARCHAR(100),
    abbr         VARCHAR(20),
    league_id    INT
);
CREATE TABLE SDI_Conference (
    id            INT IDENTITY(1,1) PRIMARY KEY,
    SDI_league_id INT,
    SDI_id        INT,
    name          VARCHAR(100),
    abbr          VARCHAR(20)
);
CREATE TABLE SDI_Division (
    id                INT IDENTITY(1,1) PRIMARY KEY,
    SDI_conference_id INT,
    SDI_id            INT,
    name              VARCHAR(100),
    alias             VARCHAR(100)
);
CREATE TABLE SDI_Team (
    id              INT IDENTITY(1,1) PRIMARY KEY,
    SDI_id          INT,
    SDI_division_id INT,
    team_id         INT
);
CREATE TABLE SDI_Venue (
    id           INT IDENTITY(1,1) PRIMARY KEY,
    SDI_sport_id INT,
    SDI_id       INT,
    venue_id     INT
);

-- Users
CREATE TABLE Username (
    id         INT IDENTITY(1,1) PRIMARY KEY,
    username   VARCHAR(100),
    password   VARCHAR(100),
    expiration DATE,
    comp       BIT
);
CREATE TABLE Username_Settings (
    username_id INT,
    epoch       INT,
    [key]       VARCHAR(100),
    value       VARCHAR(MAX)
);
CREATE TABLE Score_Message_Username (
    username_id INT
);
CREATE TABLE Username_Login (
    id          INT IDENTITY(1,1) PRIMARY KEY,
    username_id INT,
    timestamp   DATETIMEOFFSET,
    login       INT,
    ip_address  VARCHAR(50),
    user_agent  VARCHAR(500)
);

-- Schedule, bets, scores and lines written by the code
CREATE TABLE Schedule (
    id        INT IDENTITY(1,1) PRIMARY KEY,
    date      DATE,
    timestamp DATETIMEOFFSET
);
CREATE TABLE Event_Bet_Addition (
    event_id          INT PRIMARY KEY,
    random_percentage INT,
    random_amount     INT
);
CREATE TABLE Event_Item_Line_Score (
    event_item_id INT,
    period        INT,
    source_id     INT,
    score         INT
);
CREATE TABLE Event_Total (
    id             INT IDENTITY(1,1) PRIMARY KEY,
    event_id       INT,
    sportsbook_id  INT,
    period         INT,
    in_game        BIT,
    alt            INT,
    source_id      INT,
    timestamp      DATETIMEOFFSET,
    feed_timestamp DATETIMEOFFSET,
    total          DECIMAL(9,2),
    over_money     INT,
    under_money    INT
);
CREATE TABLE Event_Item_Spread (
    id             INT IDENTITY(1,1) PRIMARY KEY,
    event_item_id  INT,
    sportsbook_id  INT,
    period         INT,
    in_game        BIT,
    alt            INT,
    source_id      INT,
    timestamp      DATETIMEOFFSET,
    feed_timestamp DATETIMEOFFSET,
    spread         DECIMAL(9,2),
    price          INT
);
CREATE TABLE Event_TT (
    id             INT IDENTITY(1,1) PRIMARY KEY,
    event_item_id  INT,
    sportsbook_id  INT,
    period         INT,
    in_game        BIT,
    alt            INT,
    source_id      INT,
    timestamp      DATETIMEOFFSET,
    feed_timestamp DATETIMEOFFSET,
    team_total     DECIMAL(9,2),
    over_money     INT,
    under_money    INT
);

GO
-- The day's schedule (Schedule_Reader, Category.read_table): its tables, views and stored procedures
-- A schedule holds categories (Schedule_Category), a category holds events (Category_Event), an event holds items.
ALTER TABLE Schedule ADD activated_timestamp DATETIMEOFFSET NULL;
ALTER TABLE Schedule ADD dbs_timestamp VARCHAR(50) NULL;
CREATE TABLE Category (
    id INT IDENTITY(1,1) PRIMARY KEY,
    date DATE NOT NULL,
    end_date DATE NULL,
    league_id INT NOT NULL,
    description VARCHAR(100) NULL,
    category_type_id INT NOT NULL DEFAULT 1,
    header VARCHAR(100) NOT NULL,
    sequence INT NOT NULL,
    exclude BIT NOT NULL DEFAULT 0,
    override BIT NOT NULL DEFAULT 0
);

CREATE TABLE Schedule_Category (
    schedule_id INT NOT NULL,
    category_id INT NOT NULL,
    PRIMARY KEY (schedule_id, category_id)
);

CREATE TABLE Category_Event (
    category_id INT NOT NULL,
    event_id INT NOT NULL,
    PRIMARY KEY (category_id, event_id)
);

CREATE TABLE Event (
    id INT IDENTITY(1,1) PRIMARY KEY,
    date DATE NOT NULL,
    number INT NOT NULL,
    number_extension INT NOT NULL DEFAULT 0,
    double_header INT NOT NULL DEFAULT 0,
    prop_parent_event_id INT NOT NULL DEFAULT 0,
    prop VARCHAR(100) NULL,
    exclude BIT NOT NULL DEFAULT 0,
    league_id INT NOT NULL
);

CREATE TABLE Event_Time (
    event_id INT NOT NULL PRIMARY KEY,
    time DATETIMEOFFSET NOT NULL,
    TBA BIT NOT NULL DEFAULT 0,
    override BIT NOT NULL DEFAULT 0,
    source_id INT NOT NULL DEFAULT 0
);

CREATE TABLE Event_Venue (
    event_id INT NOT NULL PRIMARY KEY,
    venue_id INT NOT NULL DEFAULT 0,
    venue_name VARCHAR(100) NULL,
    city_name VARCHAR(100) NULL,
    neutral BIT NOT NULL DEFAULT 0,
    override BIT NOT NULL DEFAULT 0,
    timestamp DATETIMEOFFSET NOT NULL
);

CREATE TABLE Event_Item (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_id INT NOT NULL,
    sequence INT NOT NULL
);

CREATE TABLE Event_Item_League_Team (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_item_id INT NOT NULL,
    league_team_id INT NOT NULL,
    override BIT NOT NULL DEFAULT 0,
    count INT NOT NULL DEFAULT 0,
    timestamp DATETIMEOFFSET NOT NULL
);

CREATE TABLE Event_Item_League_Team_Player (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_item_league_team_id INT NOT NULL,
    league_team_player_id INT NOT NULL,
    league_position_id INT NOT NULL DEFAULT 0,
    override BIT NOT NULL DEFAULT 0,
    count INT NOT NULL DEFAULT 0,
    previous_player VARCHAR(100) NULL,
    timestamp DATETIMEOFFSET NULL
);

CREATE TABLE Event_Item_League_Prop (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_item_id INT NOT NULL,
    league_prop_id INT NOT NULL,
    count INT NOT NULL DEFAULT 0,
    timestamp DATETIMEOFFSET NOT NULL
);

CREATE TABLE Event_Score (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_id INT NOT NULL,
    timestamp DATETIMEOFFSET NOT NULL,
    event_completed BIT NOT NULL DEFAULT 0,
    period_completed BIT NOT NULL DEFAULT 0,
    override BIT NOT NULL DEFAULT 0,
    source_id INT NOT NULL DEFAULT 0,
    period INT NOT NULL DEFAULT 0,
    status1 VARCHAR(50) NULL,
    status2 VARCHAR(50) NULL,
    status0 VARCHAR(50) NULL,
    away_possession BIT NULL,
    status1_timestamp DATETIMEOFFSET NULL,
    status2_timestamp DATETIMEOFFSET NULL,
    status0_timestamp DATETIMEOFFSET NULL
);

CREATE TABLE Event_Score_Item (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_score_id INT NOT NULL,
    sequence INT NOT NULL,
    score VARCHAR(20) NULL,
    addendum VARCHAR(50) NULL,
    timestamp DATETIMEOFFSET NULL
);

-- Line tables: one row per line as sent; the newest row of a line is its current number.
CREATE TABLE Event_Item_ML (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_item_id INT NOT NULL,
    sportsbook_id INT NOT NULL,
    period INT NOT NULL DEFAULT 0,
    in_game BIT NOT NULL DEFAULT 0,
    alt INT NOT NULL DEFAULT 0,
    source_id INT NULL,
    timestamp DATETIMEOFFSET NOT NULL,
    feed_timestamp DATETIMEOFFSET NOT NULL,
    moneyline INT NOT NULL
);

CREATE TABLE Event_3_way_ML (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_id INT NOT NULL,
    sequence INT NOT NULL,
    sportsbook_id INT NOT NULL,
    period INT NOT NULL DEFAULT 0,
    in_game BIT NOT NULL DEFAULT 0,
    alt INT NOT NULL DEFAULT 0,
    source_id INT NULL,
    timestamp DATETIMEOFFSET NOT NULL,
    feed_timestamp DATETIMEOFFSET NOT NULL,
    moneyline INT NOT NULL
);

CREATE TABLE Event_Item_String (
    id INT IDENTITY(1,1) PRIMARY KEY,
    event_item_id INT NOT NULL,
    ML BIT NOT NULL DEFAULT 0,
    sportsbook_id INT NOT NULL,
    period INT NOT NULL DEFAULT 0,
    in_game BIT NOT NULL DEFAULT 0,
    alt INT NOT NULL DEFAULT 0,
    source_id INT NULL,
    timestamp DATETIMEOFFSET NOT NULL DEFAULT SYSDATETIMEOFFSET(),
    feed_timestamp DATETIMEOFFSET NOT NULL,
    string VARCHAR(100) NOT NULL,
    decimal_value DECIMAL(10,3) NULL,
    int_value INT NULL,
    other_value VARCHAR(100) NULL
);

GO
-- The events of each date's schedule (the newest Schedule row of that date).
CREATE VIEW Schedule_Event AS
SELECT s.id AS schedule_id, s.date AS schedule_date, sc.category_id, ce.event_id
  FROM Schedule AS s
  JOIN Schedule_Category AS sc ON sc.schedule_id = s.id
  JOIN Category_Event AS ce ON ce.category_id = sc.category_id
 WHERE s.id = (SELECT MAX(s2.id) FROM Schedule AS s2 WHERE s2.date = s.date);

GO
-- One row per event item with its event, time, venue, score, team, player and prop.
CREATE VIEW Event_Item_Row AS
SELECT e.id AS event_id
     , e.date AS event_date
     , e.number AS event_number
     , e.number_extension AS event_number_extension
     , e.double_header AS event_double_header
     , e.prop_parent_event_id AS event_prop_parent_event_id
     , e.prop AS event_prop
     , e.exclude AS event_exclude
     , e.league_id AS event_league_id
     , et.time AS event_time
     , et.TBA AS event_time_TBA
     , et.override AS event_time_override
     , et.source_id AS event_time_source_id
     , ev.timestamp AS event_venue_timestamp
     , ev.neutral AS event_venue_neutral
     , ev.override AS event_venue_override
     , ev.venue_id AS event_venue_id
     , ev.venue_name AS event_venue_name
     , ev.city_name AS event_city_name
     , es.timestamp AS event_score_time
     , es.id AS event_score_id
     , es.event_completed AS event_score_event_completed
     , es.period_completed AS event_score_period_completed
     , es.override AS event_score_override
     , es.source_id AS event_score_source_id
     , es.period AS score_period
     , es.status1
     , es.status2
     , es.status0
     , es.away_possession
     , es.status1_timestamp
     , es.status2_timestamp
     , es.status0_timestamp
     , ei.id AS event_item_id
     , ei.sequence AS event_item_sequence
     , eilt.league_team_id
     , eilt.id AS event_item_league_team_id
     , eilt.override AS event_item_league_team_override
     , eilt.count AS event_item_league_team_count
     , eilt.timestamp AS event_item_league_team_time
     , lt.name AS team_name
     , p.id AS player_id
     , p.name AS player_name
     , p.display_name AS player_display_name
     , p.first_name AS player_first_name
     , p.last_name AS player_last_name
     , p.left_handed AS player_left_handed
     , lp.id AS league_player_id
     , ltp.id AS league_team_player_id
     , eiltp.override AS event_item_league_team_player_override
     , eiltp.count AS event_item_league_team_pitcher_count
     , eiltp.previous_player
     , eilp.league_prop_id
     , eilp.id AS event_item_league_prop_id
     , eilp.count AS event_item_league_prop_count
     , eilp.timestamp AS event_item_league_prop_time
     , esi.id AS event_score_item_id
     , esi.score AS event_score_item_score
     , esi.addendum AS event_score_item_addendum
     , esi.timestamp AS event_score_item_timestamp
  FROM Event AS e
  JOIN Event_Item AS ei ON ei.event_id = e.id
  LEFT JOIN Event_Time AS et ON et.event_id = e.id
  LEFT JOIN Event_Venue AS ev ON ev.event_id = e.id
  LEFT JOIN Event_Score AS es ON es.event_id = e.id
  LEFT JOIN Event_Score_Item AS esi ON esi.event_score_id = es.id AND esi.sequence = ei.sequence
  LEFT JOIN Event_Item_League_Team AS eilt ON eilt.event_item_id = ei.id
  LEFT JOIN League_Team AS lt ON lt.id = eilt.league_team_id
  LEFT JOIN Event_Item_League_Team_Player AS eiltp ON eiltp.event_item_league_team_id = eilt.id
  LEFT JOIN League_Team_Player AS ltp ON ltp.id = eiltp.league_team_player_id
  LEFT JOIN League_Player AS lp ON lp.id = ltp.league_player_id
  LEFT JOIN Player AS p ON p.id = lp.player_id
  LEFT JOIN Event_Item_League_Prop AS eilp ON eilp.event_item_id = ei.id;

GO
-- One row per schedule, category, event and item, with the schedule's and the category's columns.
CREATE VIEW Schedule_Row AS
SELECT s.id AS schedule_id
     , s.date AS schedule_date
     , s.timestamp AS schedule_created_timestamp
     , s.dbs_timestamp AS dbs_schedule_timestamp
     , s.activated_timestamp AS schedule_activated_timestamp
     , c.id AS category_id
     , c.date AS category_date
     , c.end_date AS category_end_date
     , c.league_id AS category_league_id
     , c.description AS category_description
     , c.category_type_id
     , c.header AS category_header
     , c.exclude AS category_exclude
     , c.override AS category_override
     , c.sequence AS category_sequence
     , r.*
  FROM Schedule_Event AS se
  JOIN Schedule AS s ON s.id = se.schedule_id
  JOIN Category AS c ON c.id = se.category_id
  JOIN Event_Item_Row AS r ON r.event_id = se.event_id;

GO
CREATE PROCEDURE usp_Events
    @schedule_date VARCHAR(10)
AS
BEGIN
    SELECT r.*
         , b.random_percentage AS event_bet_random_percentage
         , b.random_amount AS event_bet_random_amount
      FROM Event_Item_Row AS r
      LEFT JOIN Event_Bet_Addition AS b ON b.event_id = r.event_id
     WHERE r.event_number_extension = 0
       AND r.event_id IN (SELECT event_id FROM Schedule_Event WHERE schedule_date >= CAST(@schedule_date AS DATE))
     ORDER BY r.event_id, r.event_item_sequence;
END;

GO
-- Links to the current schedule the previous schedule's categories that last into the current date.
CREATE PROCEDURE usp_Copy_previous_schedule_category_extended
AS
BEGIN
    INSERT INTO Schedule_Category (schedule_id, category_id)
    SELECT cur.id, sc.category_id
      FROM Schedule AS cur
      JOIN Schedule AS prev ON prev.id = (SELECT MAX(p.id) FROM Schedule AS p WHERE p.date = (SELECT MAX(p2.date) FROM Schedule AS p2 WHERE p2.date < cur.date))
      JOIN Schedule_Category AS sc ON sc.schedule_id = prev.id
      JOIN Category AS c ON c.id = sc.category_id
     WHERE cur.id = (SELECT MAX(s.id) FROM Schedule AS s WHERE s.date = (SELECT CAST(value AS DATE) FROM GlobalValues WHERE name1 = 'schedule' AND name2 = 'current'))
       AND c.end_date >= cur.date
       AND NOT EXISTS (SELECT 1 FROM Schedule_Category AS x WHERE x.schedule_id = cur.id AND x.category_id = sc.category_id);
END;

GO
CREATE PROCEDURE usp_Schedule_Sorted
    @schedule_date VARCHAR(10)
AS
BEGIN
    SELECT *
      FROM Schedule_Row
     WHERE schedule_date = CAST(@schedule_date AS DATE)
       AND event_number_extension = 0
     ORDER BY category_sequence, category_id, event_number, event_id, event_item_sequence;
END;

GO
CREATE PROCEDURE usp_Schedule_Props
    @schedule_date VARCHAR(10)
AS
BEGIN
    SELECT *
      FROM Schedule_Row
     WHERE schedule_date = CAST(@schedule_date AS DATE)
       AND event_number_extension > 0
     ORDER BY category_sequence, category_id, event_number, event_number_extension, event_id, event_item_sequence;
END;

GO
CREATE PROCEDURE usp_Get_Event
    @SchedDate VARCHAR(10),
    @EventDate VARCHAR(10),
    @EventNumber INT
AS
BEGIN
    SELECT *
      FROM Schedule_Row
     WHERE schedule_date = CAST(@SchedDate AS DATE)
       AND event_date = CAST(@EventDate AS DATE)
       AND event_number = @EventNumber
       AND event_number_extension = 0
     ORDER BY category_sequence, category_id, event_id, event_item_sequence;
END;

GO
-- One row per category and regular event of the schedule.
CREATE PROCEDURE usp_Categories
    @schedule_date VARCHAR(10)
AS
BEGIN
    SELECT DISTINCT category_id, category_date, category_end_date, category_league_id, category_description, category_type_id
         , category_header, category_exclude, category_override, category_sequence, event_id
      FROM Schedule_Row
     WHERE schedule_date = CAST(@schedule_date AS DATE)
       AND event_number_extension = 0
     ORDER BY category_sequence, category_id, event_id;
END;

GO
-- The score of each event of the schedule, with its away (sequence 0) and home (sequence 1) items.
CREATE PROCEDURE usp_Scores
    @schedule_date VARCHAR(10)
AS
BEGIN
    SELECT es.event_id
         , es.id AS event_score_id
         , es.timestamp AS event_score_timestamp
         , es.event_completed AS event_score_event_completed
         , es.period_completed AS event_score_period_completed
         , es.override AS event_score_override
         , es.source_id AS event_score_source_id
         , es.status1 AS event_score_status1
         , es.status2 AS event_score_status2
         , es.status0 AS event_score_status0
         , a.id AS away_event_score_item_id
         , a.sequence AS away_event_score_item_sequence
         , a.score AS away_event_score_item_score
         , a.addendum AS away_event_score_item_addendum
         , a.timestamp AS away_event_score_item_timestamp
         , h.id AS home_event_score_item_id
         , h.sequence AS home_event_score_item_sequence
         , h.score AS home_event_score_item_score
         , h.addendum AS home_event_score_item_addendum
         , h.timestamp AS home_event_score_item_timestamp
         , es.status1_timestamp
         , es.status2_timestamp
         , es.status0_timestamp
      FROM Event_Score AS es
      LEFT JOIN Event_Score_Item AS a ON a.event_score_id = es.id AND a.sequence = 0
      LEFT JOIN Event_Score_Item AS h ON h.event_score_id = es.id AND h.sequence = 1
     WHERE es.event_id IN (SELECT event_id FROM Schedule_Event WHERE schedule_date = CAST(@schedule_date AS DATE))
     ORDER BY es.event_id;
END;

GO
-- Every line row of the six line tables in one shape; a total has no item (0), a 3-way line the item of its sequence if any.
CREATE VIEW Line_Row AS
SELECT 'TOTAL' AS type, t.id AS line_id, t.event_id, 0 AS event_item_id, 0 AS event_item_sequence, CAST(0 AS BIT) AS ML
     , t.sportsbook_id, t.period, t.in_game, t.alt, t.source_id, t.timestamp, t.feed_timestamp
     , t.total AS points, t.over_money AS moneyline, t.under_money AS moneyline2, CAST(NULL AS VARCHAR(100)) AS string
  FROM Event_Total AS t
UNION ALL
SELECT 'SPREAD', s.id, ei.event_id, ei.id, ei.sequence, CAST(0 AS BIT)
     , s.sportsbook_id, s.period, s.in_game, s.alt, s.source_id, s.timestamp, s.feed_timestamp
     , s.spread, s.price, 0, NULL
  FROM Event_Item_Spread AS s
  JOIN Event_Item AS ei ON ei.id = s.event_item_id
UNION ALL
SELECT 'ML', m.id, ei.event_id, ei.id, ei.sequence, CAST(0 AS BIT)
     , m.sportsbook_id, m.period, m.in_game, m.alt, m.source_id, m.timestamp, m.feed_timestamp
     , NULL, m.moneyline, 0, NULL
  FROM Event_Item_ML AS m
  JOIN Event_Item AS ei ON ei.id = m.event_item_id
UNION ALL
SELECT 'TT', tt.id, ei.event_id, ei.id, ei.sequence, CAST(0 AS BIT)
     , tt.sportsbook_id, tt.period, tt.in_game, tt.alt, tt.source_id, tt.timestamp, tt.feed_timestamp
     , tt.team_total, tt.over_money, tt.under_money, NULL
  FROM Event_TT AS tt
  JOIN Event_Item AS ei ON ei.id = tt.event_item_id
UNION ALL
SELECT 'ML3way', m3.id, m3.event_id, COALESCE(ei.id, 0), m3.sequence, CAST(0 AS BIT)
     , m3.sportsbook_id, m3.period, m3.in_game, m3.alt, m3.source_id, m3.timestamp, m3.feed_timestamp
     , NULL, m3.moneyline, 0, NULL
  FROM Event_3_way_ML AS m3
  LEFT JOIN Event_Item AS ei ON ei.event_id = m3.event_id AND ei.sequence = m3.sequence
UNION ALL
SELECT 'STRING', st.id, ei.event_id, ei.id, ei.sequence, st.ML
     , st.sportsbook_id, st.period, st.in_game, st.alt, st.source_id, st.timestamp, st.feed_timestamp
     , st.decimal_value, st.int_value, 0, st.string
  FROM Event_Item_String AS st
  JOIN Event_Item AS ei ON ei.id = st.event_item_id;

GO
-- Each line row with its event's columns; newest_rank 1 is a line's current number, 2 its last number; oldest_rank 1 its opener.
CREATE VIEW Line_Ranked AS
SELECT r.event_id, r.event_item_id, e.date AS event_date, e.number AS event_number, e.number_extension AS event_number_extension
     , e.league_id AS event_league_id, r.event_item_sequence, r.source_id, r.line_id, r.ML, r.sportsbook_id, r.period
     , r.timestamp, r.feed_timestamp, r.in_game, r.alt, r.type, r.points, r.moneyline, r.moneyline2, r.string
     , ROW_NUMBER() OVER (PARTITION BY r.type, r.event_id, r.event_item_sequence, r.ML, r.sportsbook_id, r.period, r.in_game, r.alt
                          ORDER BY r.timestamp DESC, r.line_id DESC) AS newest_rank
     , ROW_NUMBER() OVER (PARTITION BY r.type, r.event_id, r.event_item_sequence, r.ML, r.sportsbook_id, r.period, r.in_game, r.alt
                          ORDER BY r.timestamp, r.line_id) AS oldest_rank
  FROM Line_Row AS r
  JOIN Event AS e ON e.id = r.event_id;

-- The line procedures: the schedule's lines of one kind, for @event_id (0: all), @sportsbook_id (0: all) and
-- @event_number_extension (-1: all); the plain form gives each line's current number, _Last also its last number
-- (seqnum 2, sent before the current one), _openers each line's first number.

GO
-- The body all of them share: @type is a Line_Row type, @form 'current', 'Last' or 'openers'.
CREATE PROCEDURE usp_Lines
    @type VARCHAR(10),
    @form VARCHAR(10),
    @schedule_date VARCHAR(10),
    @event_id INT,
    @sportsbook_id INT,
    @event_number_extension INT
AS
BEGIN
    SELECT *, CASE WHEN @form = 'openers' THEN 1 ELSE newest_rank END AS seqnum
      FROM Line_Ranked
     WHERE type = @type
       AND ((@form = 'current' AND newest_rank = 1) OR (@form = 'Last' AND newest_rank <= 2) OR (@form = 'openers' AND oldest_rank = 1))
       AND event_id IN (SELECT event_id FROM Schedule_Event WHERE schedule_date = CAST(@schedule_date AS DATE))
       AND (@event_id = 0 OR event_id = @event_id)
       AND (@sportsbook_id = 0 OR sportsbook_id = @sportsbook_id)
       AND (@event_number_extension = -1 OR event_number_extension = @event_number_extension)
     ORDER BY event_id, event_item_sequence, sportsbook_id, period, CASE WHEN @form = 'Last' THEN -newest_rank ELSE 1 END;
END;

GO
CREATE PROCEDURE usp_Lines_Event_Totals
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'TOTAL', 'current', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Totals_Last
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'TOTAL', 'Last', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Totals_openers
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'TOTAL', 'openers', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_Spreads
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'SPREAD', 'current', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_Spreads_Last
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'SPREAD', 'Last', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_Spreads_openers
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'SPREAD', 'openers', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_MLs
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'ML', 'current', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_MLs_openers
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'ML', 'openers', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_3_way_MLs
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'ML3way', 'current', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_3_way_MLs_Last
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'ML3way', 'Last', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_3_way_MLs_openers
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'ML3way', 'openers', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_TTs
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'TT', 'current', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_TTs_Last
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'TT', 'Last', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_TTs_openers
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'TT', 'openers', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_Strings
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'STRING', 'current', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_Strings_Last
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'STRING', 'Last', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
CREATE PROCEDURE usp_Lines_Event_Item_Strings_openers
    @schedule_date VARCHAR(10),
    @event_id INT = 0,
    @sportsbook_id INT = 0,
    @event_number_extension INT = 0
AS
    EXEC usp_Lines 'STRING', 'openers', @schedule_date, @event_id, @sportsbook_id, @event_number_extension;

GO
-- Line and line-score writes: the string line insert (Event_Item_String.save_data) and an event's line score by period (Linescore)
-- @feed_timestamp is in epoch milliseconds; the row's timestamp takes the column default.
CREATE PROCEDURE usp_Insert_Event_Item_String
    @event_item_id INT,
    @ML BIT,
    @sportsbook_id INT,
    @period INT,
    @source_id INT,
    @feed_timestamp BIGINT,
    @string VARCHAR(100),
    @decimal_value DECIMAL(10,3),
    @int_value INT,
    @other_value VARCHAR(100)
AS
BEGIN
    INSERT INTO Event_Item_String (event_item_id, ML, sportsbook_id, period, source_id, feed_timestamp, string, decimal_value, int_value, other_value)
    VALUES (@event_item_id, @ML, @sportsbook_id, @period, @source_id
          , DATEADD(MILLISECOND, @feed_timestamp % 1000, DATEADD(SECOND, @feed_timestamp / 1000, CAST('1970-01-01 00:00:00+00:00' AS DATETIMEOFFSET)))
          , @string, @decimal_value, @int_value, @other_value);
END;

GO
-- One row per period: the away (item sequence 0) and home (sequence 1) scores of the event's line score from @Source.
CREATE PROCEDURE usp_Line_Score
    @EventDate DATE,
    @EventNumber INT,
    @Source INT
AS
BEGIN
    SELECT ls.period AS event_item_score_period
         , MAX(CASE WHEN ei.sequence = 0 THEN ls.score END) AS away_score
         , MAX(CASE WHEN ei.sequence = 1 THEN ls.score END) AS home_score
      FROM Event AS e
      JOIN Event_Item AS ei ON ei.event_id = e.id
      JOIN Event_Item_Line_Score AS ls ON ls.event_item_id = ei.id
     WHERE e.date = @EventDate AND e.number = @EventNumber AND e.number_extension = 0 AND ls.source_id = @Source
     GROUP BY ls.period
     ORDER BY ls.period;
END;

GO

-- usp_Username_Login records one login or logout of a user, stamped with the time now
CREATE PROCEDURE usp_Username_Login
    @username_id INT,
    @login       INT,
    @ip_address  VARCHAR(50),
    @user_agent  VARCHAR(500)
AS
BEGIN
    INSERT INTO Username_Login (username_id, timestamp, login, ip_address, user_agent)
    VALUES (@username_id, SYSDATETIMEOFFSET(), @login, @ip_address, @user_agent);
END
GO
