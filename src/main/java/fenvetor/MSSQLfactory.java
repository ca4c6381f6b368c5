package fenvetor;

public class MSSQLfactory {
	public static MSSQL getMSSQL() {
		MSSQL db = new MSSQL();
		db.initialize();
		return db;
	}

    /**
     * Grows the shared pool to max; the returned instance itself is not added.
     */
    public static MSSQL getMSSQL(int max) {
        MSSQL db = new MSSQL();
        MSSQL.initialize(max);
        return db;
    }

} // End of class MSSQLfactory
