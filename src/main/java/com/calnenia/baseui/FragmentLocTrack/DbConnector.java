/*
 * Opens a JDBC connection to a MySQL database whose host comes from the login preferences and
 * whose account comes from HttpDBHelper. getConnection writes every setting into the public static
 * fields before connecting, so those fields always hold the values used by the latest call.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.calnenia.MyApplication;
import com.calnenia.database.HttpDBHelper;

import java.sql.Connection;
import java.sql.DriverManager;

public class DbConnector
{
	static String driverClass = "com.mysql.jdbc.Driver";
	public static String username = "";
	public static String password = "";
	public static String host = "203.0.113.10";
	public static int  port = 3306;
	public static String  databaseName = "db_gpslib";

	public static Connection getConnection()
	{
		// If the preference is missing, the same default host is used; an empty stored value is
		// replaced just below.
		String IP = MyApplication.getAppContext()
				.getSharedPreferences("KEY_USER_LOGIN_INFO", 0).getString("VALUE_USER_LOGIN_INFO_IP", "203.0.113.10");
		DbConnector.host = IP;
		Connection con = null;
		try
		{
			// init database configuration
			if (DbConnector.host == null || DbConnector.host.equals(""))
				DbConnector.host = "203.0.113.10";
			DbConnector.port = 3306;
			// the database account that the server sends at login; none is built in
			DbConnector.username = HttpDBHelper.user;
			DbConnector.password = HttpDBHelper.password;
			if (!("db_gpslib".equals("")))
				DbConnector.databaseName = "db_gpslib";
			
			final String url = "jdbc:mysql://" + DbConnector.host + ":" + DbConnector.port + "/" + DbConnector.databaseName;
			Class clsClass = Class.forName(driverClass);
			Class[] arrClass=clsClass.getInterfaces();
			con = DriverManager.getConnection(url, DbConnector.username, DbConnector.password);
		} catch (Exception e)
		{
			// Every failure, from loading the driver to the connect itself, ends here, so callers
			// get null instead of an exception and must check for it.
			con = null;
		}
		return con;
	}
}
