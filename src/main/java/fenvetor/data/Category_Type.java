/*
 * Category kinds, looked up by ordinal from the database's category_type_id.
 */
package fenvetor.data;

public enum Category_Type
{
	UNKNOWN, TEAM, PLAYER, ADDED_GAMES, EXTRA_GAMES, WRITE_IN_GAMES, GRAND_SALAMI, SERIES_PRICE, PROP_TEAM,
	PROP_PLAYER, FUTURES, IN_GAME_LINES
}
