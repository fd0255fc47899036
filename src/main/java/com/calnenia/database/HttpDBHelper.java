package com.calnenia.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a direct JDBC connection to a MySQL server using the static settings below.
 */
public class HttpDBHelper {

	static String driver = "com.mysql.jdbc.Driver";
    public static String GpsServerID = "203.0.113.10";
    public static int gpsPort = 3306;
    // The database account comes from the server's login reply; none is built in.
    public static String user = "";
    public static String password = "";
    public static String db = "db_gpslib";

	/**
	 * Opens a JDBC connection to the MySQL server; returns null when the driver
	 * is missing or the connection fails.
	 */
	public static Connection getConnection(){
		Connection conn = null;

		try{
			// Each call writes the same host, port and database back into the public static fields,
			// so any change made to them elsewhere is replaced before connecting.
			if(!"203.0.113.10".equals("")){
				GpsServerID = "203.0.113.10";
				
			}
			gpsPort = 3306;
			if(!"db_gpslib".equals(""))
				db = "db_gpslib";
			
			String dbUrl = "jdbc:mysql://" + GpsServerID + ":" + gpsPort + "/"	+ db;
			
			// Loading the driver class registers it with DriverManager before the connection is
			// requested.
			Class.forName(driver).getInterfaces();
			conn = DriverManager.getConnection(dbUrl, user, password);
		}catch(ClassNotFoundException e1){
		}catch(SQLException e){
		}
		// Stays null when the driver is missing or the connection fails, so callers must check for
		// null.
		return conn;
	}
}
