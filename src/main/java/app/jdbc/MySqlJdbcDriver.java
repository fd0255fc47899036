/*
 * Subclasses the MySQL JDBC Driver with an empty public no-argument constructor.
 */
package app.jdbc;

import com.mysql.jdbc.Driver;

import java.sql.SQLException;

public class MySqlJdbcDriver extends Driver {
  public MySqlJdbcDriver() throws SQLException {

  }
}
