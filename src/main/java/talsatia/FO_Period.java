package talsatia;

/**
 * One period of a game as read; FO_Period_Odds.parse takes it as a parameter.
 */
public class FO_Period {
}
