/*
 * Lists the odds notations OddsConverter.convert can render a moneyline in.
 */
package fenvetor.lines;

public enum OddsFormat
{
	AMERICAN,
	DECIMAL,
	FRACTIONAL,
	HONGKONG,
	INDONESIAN,
	MALAY,
	EUROPEAN,
	UK,
	PROBABILITY
}
