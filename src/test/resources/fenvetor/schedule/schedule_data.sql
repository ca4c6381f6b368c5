-- Test data of the schedule tests: the previous day's schedule (2030-03-01) and the current one (2030-03-02).
-- Reference rows the reader joins to
INSERT INTO Sport (id, active, name, abbr, ML, sequence) VALUES (601, 1, 'Sport A', 'SA', 0, 1);
INSERT INTO League (id, name, fullname, abbr, sport_id, parent_league_id, main_league_id, region_id, league_type_id, OLdisplay_id, score_type_id, halftime_minutes, periods, period_length, OT_length)
VALUES (611, 'League A', 'League A Full', 'LA', 601, 611, 611, 0, 1, 0, 0, 15, 4, 12, 5);
INSERT INTO Source (id, active, name, abbr) VALUES (631, 1, 'Feed A', 'FA');
INSERT INTO Sportsbook (id, active, name, abbr, url, score_in_line_column) VALUES (621, 1, 'Book A', 'BA', NULL, 0);
INSERT INTO Sportsbook (id, active, name, abbr, url, score_in_line_column) VALUES (622, 1, 'Book B', 'BB', NULL, 0);
INSERT INTO Venue (id, name, abbr, location_id) VALUES (641, 'Arena One', 'A1', 0);
INSERT INTO League_Team (id, active, league_id, team_id, name, first_name, nickname, abbr, full_name, temp_name, primary_league_id)
VALUES (651, 1, 611, 651, 'Reds', 'Red', 'R', 'RED', 'Red Reds', NULL, 611)
     , (652, 1, 611, 652, 'Blues', 'Blue', 'B', 'BLU', 'Blue Blues', NULL, 611)
     , (653, 1, 611, 653, 'Greens', 'Green', 'G', 'GRN', 'Green Greens', NULL, 611)
     , (654, 1, 611, 654, 'Golds', 'Gold', 'O', 'GLD', 'Gold Golds', NULL, 611)
     , (655, 1, 611, 655, 'Whites', 'White', 'W', 'WHT', 'White Whites', NULL, 611)
     , (656, 1, 611, 656, 'Blacks', 'Black', 'K', 'BLK', 'Black Blacks', NULL, 611);
INSERT INTO Player (id, first_name, last_name, full_name, name, display_name, left_handed) VALUES (671, 'Al', 'Arm', 'Al Arm', 'Arm', 'A. Arm', 1);
INSERT INTO League_Player (id, league_id, player_id, league_player_type_id) VALUES (672, 611, 671, 0);
INSERT INTO League_Team_Player (id, league_team_id, league_player_id, start_date, end_date, default_league_position_id) VALUES (673, 651, 672, NULL, NULL, 0);

-- Schedules, categories and events
SET IDENTITY_INSERT Schedule ON;
INSERT INTO Schedule (id, date, timestamp, activated_timestamp, dbs_timestamp) VALUES (1, '2030-03-01', '2030-02-28 20:00:00+00:00', NULL, NULL);
INSERT INTO Schedule (id, date, timestamp, activated_timestamp, dbs_timestamp) VALUES (2, '2030-03-02', '2030-03-01 20:00:00+00:00', '2030-03-01 21:00:00+00:00', '20300301200000');
UPDATE GlobalValues SET value = '2030-03-02' WHERE name1 = 'schedule' AND name2 = 'current';
IF NOT EXISTS (SELECT 1 FROM GlobalValues WHERE name1 = 'schedule' AND name2 = 'current')
    INSERT INTO GlobalValues (name1, name2, value) VALUES ('schedule', 'current', '2030-03-02');

SET IDENTITY_INSERT Category ON;
INSERT INTO Category (id, date, end_date, league_id, description, category_type_id, header, sequence, exclude, override)
VALUES (1, '2030-03-02', NULL, 611, 'Game lines', 1, 'LEAGUE A', 10, 0, 0)
     , (2, '2030-03-02', NULL, 611, 'Late games', 1, 'LEAGUE A', 20, 0, 1)
     , (3, '2030-03-02', NULL, 611, 'Team props', 8, 'LEAGUE A PROPS', 30, 0, 0)
     , (4, '2030-03-01', '2030-03-02', 611, 'Two day games', 1, 'LEAGUE A', 5, 0, 0)
     , (5, '2030-03-01', NULL, 611, 'Game lines', 1, 'LEAGUE A', 10, 0, 0);
INSERT INTO Schedule_Category (schedule_id, category_id) VALUES (1, 4), (1, 5), (2, 1), (2, 2), (2, 3);

SET IDENTITY_INSERT Event ON;
INSERT INTO Event (id, date, number, number_extension, double_header, prop_parent_event_id, prop, exclude, league_id)
VALUES (1, '2030-03-02', 101, 0, 0, 0, NULL, 0, 611)
     , (2, '2030-03-02', 103, 0, 0, 0, NULL, 0, 611)
     , (3, '2030-03-02', 105, 0, 0, 0, NULL, 0, 611)
     , (4, '2030-03-01', 107, 0, 0, 0, NULL, 0, 611)
     , (5, '2030-03-01', 109, 0, 0, 0, NULL, 0, 611)
     , (6, '2030-03-02', 101, 1, 0, 1, 'First to score', 0, 611);
INSERT INTO Category_Event (category_id, event_id) VALUES (1, 1), (1, 2), (2, 3), (3, 6), (4, 4), (5, 1), (5, 5);

SET IDENTITY_INSERT Event_Item ON;
INSERT INTO Event_Item (id, event_id, sequence)
VALUES (11, 1, 0), (12, 1, 1), (21, 2, 0), (22, 2, 1), (31, 3, 0), (32, 3, 1), (41, 4, 0), (42, 4, 1), (51, 5, 0), (52, 5, 1), (61, 6, 0), (62, 6, 1);
INSERT INTO Event_Item_League_Team (event_item_id, league_team_id, override, count, timestamp)
VALUES (11, 651, 0, 1, '2030-03-01 10:00:00+00:00'), (12, 652, 0, 1, '2030-03-01 10:00:00+00:00')
     , (21, 653, 0, 1, '2030-03-01 10:00:00+00:00'), (22, 654, 0, 1, '2030-03-01 10:00:00+00:00')
     , (31, 655, 0, 1, '2030-03-01 10:00:00+00:00'), (32, 656, 0, 1, '2030-03-01 10:00:00+00:00')
     , (41, 651, 0, 1, '2030-02-28 10:00:00+00:00'), (42, 653, 0, 1, '2030-02-28 10:00:00+00:00')
     , (51, 652, 0, 1, '2030-02-28 10:00:00+00:00'), (52, 654, 0, 1, '2030-02-28 10:00:00+00:00');
INSERT INTO Event_Item_League_Team_Player (event_item_league_team_id, league_team_player_id, override, count, previous_player, timestamp)
SELECT id, 673, 0, 2, 'Bo Bat', '2030-03-01 11:00:00+00:00' FROM Event_Item_League_Team WHERE event_item_id = 11;
INSERT INTO Event_Time (event_id, time, TBA, override, source_id)
VALUES (1, '2030-03-02 19:00:00+00:00', 0, 0, 631), (2, '2030-03-02 21:00:00+00:00', 0, 1, 631), (3, '2030-03-03 01:00:00+00:00', 1, 0, 631);
INSERT INTO Event_Venue (event_id, venue_id, venue_name, city_name, neutral, override, timestamp)
VALUES (1, 641, 'Arena One', 'Springfield', 1, 0, '2030-03-01 12:00:00+00:00');
INSERT INTO Event_Bet_Addition (event_id, random_percentage, random_amount) VALUES (1, 20, 175);

-- Scores of events 1 and 2, away item sequence 0 and home item sequence 1
SET IDENTITY_INSERT Event_Score ON;
INSERT INTO Event_Score (id, event_id, timestamp, event_completed, period_completed, override, source_id, period, status1, status2, status0, away_possession, status1_timestamp)
VALUES (1, 1, '2030-03-02 20:30:00+00:00', 0, 1, 0, 631, 2, 'Half', NULL, NULL, 1, '2030-03-02 20:30:00+00:00')
     , (2, 2, '2030-03-02 22:00:00+00:00', 0, 0, 0, 631, 1, '1st', NULL, NULL, NULL, NULL);
INSERT INTO Event_Score_Item (event_score_id, sequence, score, addendum, timestamp)
VALUES (1, 0, '55', NULL, '2030-03-02 20:30:00+00:00'), (1, 1, '61', NULL, '2030-03-02 20:30:00+00:00')
     , (2, 0, '3', NULL, '2030-03-02 22:00:00+00:00'), (2, 1, '5', NULL, '2030-03-02 22:00:00+00:00');

-- Lines of all six kinds, from sportsbooks 621 and 622, for the game (period 0) and period 1; the older of two rows is the opener and last number
INSERT INTO Event_Total (event_id, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, total, over_money, under_money)
VALUES (1, 621, 0, 0, 0, 631, '2030-03-01 18:00:00+00:00', '2030-03-01 18:00:00+00:00', 210.5, -110, -110)
     , (1, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 211.5, -110, -110)
     , (1, 622, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 211.0, -105, -115)
     , (1, 621, 1, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 105.5, -110, -110)
     , (4, 621, 0, 0, 0, 631, '2030-03-01 18:00:00+00:00', '2030-03-01 18:00:00+00:00', 44.5, -110, -110)
     , (5, 621, 0, 0, 0, 631, '2030-03-01 18:00:00+00:00', '2030-03-01 18:00:00+00:00', 50.5, -110, -110);
INSERT INTO Event_Item_Spread (event_item_id, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, spread, price)
VALUES (11, 621, 0, 0, 0, 631, '2030-03-01 18:00:00+00:00', '2030-03-01 18:00:00+00:00', -3.5, -110)
     , (11, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', -4.5, -110)
     , (12, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 4.5, -110)
     , (11, 622, 1, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', -2.0, -110);
INSERT INTO Event_Item_ML (event_item_id, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, moneyline)
VALUES (11, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', -150)
     , (12, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 130)
     , (11, 622, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', -155)
     , (61, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 200);
INSERT INTO Event_3_way_ML (event_id, sequence, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, moneyline)
VALUES (2, 0, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 150)
     , (2, 1, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 170)
     , (2, 2, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 220);
INSERT INTO Event_TT (event_item_id, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, team_total, over_money, under_money)
VALUES (11, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 104.5, -110, -110)
     , (12, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 106.5, -110, -110);
INSERT INTO Event_Item_String (event_item_id, ML, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, string, decimal_value, int_value, other_value)
VALUES (31, 1, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 'pk', NULL, -110, NULL)
     , (32, 0, 621, 0, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', '+1.5', 1.5, -120, NULL)
     , (31, 1, 622, 1, 0, 0, 631, '2030-03-02 12:00:00+00:00', '2030-03-02 12:00:00+00:00', 'ev', NULL, 100, NULL);
