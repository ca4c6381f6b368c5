/*
 * Pairs an SQL statement buffer with the moment it was wrapped, which serves as its queue stamp.
 */
package fenvetor.SQL;

import java.time.OffsetDateTime;

public class SQLdata
{
	private final StringBuilder sql;
	private final OffsetDateTime time;

	public SQLdata(StringBuilder sql)
	{
		this.sql = sql;
		time = OffsetDateTime.now();
	}

	public StringBuilder getSql()
	{
		return sql;
	}

	public OffsetDateTime getTime()
	{
		return time;
	}
}
