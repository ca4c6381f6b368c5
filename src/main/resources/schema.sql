-- Database schema (T-SQL): every table that the code reads or writes, with the columns it uses.
-- Stored procedures follow the tables as CREATE PROCEDURE blocks, one block per issue, each
-- separated by a GO line and headed by a comment line "-- issue N: ...".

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
    primary_league_id INT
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

-- issue 5: usp_Username_Login records one login or logout of a user, stamped with the time now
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
