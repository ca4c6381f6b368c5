package fenvetor;

public class MSSQLfactory {
	public static MSSQL getMSSQL() {
		MSSQL db = new MSSQL();
		db.initialize();
		return db;
	}

    /**
     * Grows the shared pool to max and returns its first entry.
     */
    public static MSSQL getMSSQL(int max) {
        MSSQL.initialize(max);
        return MSSQL.get(0);
    }

} // End of class MSSQLfactory
