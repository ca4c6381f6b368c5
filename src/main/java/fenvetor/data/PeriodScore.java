/*
 * Holds the away and home scores for one period number in three public, mutable fields.
 */
package fenvetor.data;

public class PeriodScore
{
	public int period;
	public int away_score;
	public int home_score;

	public PeriodScore(int period, int away_score, int home_score)
	{
		this.period     = period;
		this.away_score = away_score;
		this.home_score = home_score;
	}

}
