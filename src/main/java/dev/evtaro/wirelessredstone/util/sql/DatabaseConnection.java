/*
 * Wraps one H2 JDBC connection and runs prepared statements on it asynchronously. The constructor
 * deletes an old trace file, loads the H2 driver and opens the connection that every call then
 * shares. Each call returns a CompletableFuture from supplyAsync on the common pool and binds its
 * arguments as parameters starting at 1. On an SQLException the call prints the error and
 * completes with null instead of failing.
 */
package dev.evtaro.wirelessredstone.util.sql;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabaseConnection {

    private static final Logger LOGGER = LogManager.getLogger(DatabaseConnection.class);
    private final String database;
    private final Path path;
    /**
     * Stays null if the connection cannot be opened, because the constructor only logs that
     * failure.
     */
    private Connection connection;

    public DatabaseConnection(String database, Path path) {
        this.database = database;
        this.path = path;

        this.deleteTraceFile();
        this.loadDriverClass();
        try {
            connection = DriverManager.getConnection("jdbc:h2:" + path.resolve(database));
        } catch (SQLException exception) {
            LOGGER.info("Database connection failed!", exception);
        }
    }

    public <T> CompletableFuture<T> query(String sql, Function<ResultSet, T> function, Object... objects) {
        return CompletableFuture.supplyAsync(() -> {
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                int index = 1;
                for (Object object : objects) {
                    statement.setObject(index++, object);
                }
                // The function must finish reading the result set inside this block, because the
                // set is closed as soon as the function returns.
                try (ResultSet resultSet = statement.executeQuery()) {
                    return function.apply(resultSet);
                }
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
            return null;
        });
    }

    public CompletableFuture<Integer> update(String sql, Object... objects) {
        return this.update(sql, 0, objects);
    }

    public CompletableFuture<Integer> update(String sql, int statementType, Object... objects) {
        return CompletableFuture.supplyAsync(() -> {
            try (PreparedStatement statement = statementType != 0 ? connection.prepareStatement(sql, statementType) : connection.prepareStatement(sql)) {
                int index = 1;
                for (Object object : objects) {
                    statement.setObject(index++, object);
                }
                final int rows = statement.executeUpdate();
                // With type 0 the result is the affected row count. Otherwise it is the first
                // column of the first generated key row, for example 7 for an insert that created
                // id 7, or null if no key came back.
                if (statementType == 0) {
                    return rows;
                }
                try (ResultSet resultSet = statement.getGeneratedKeys()) {
                    if (resultSet.next()) {
                        return resultSet.getInt(1);
                    }
                }
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
            return null;
        });
    }

    public CompletableFuture<List<Integer>> updateBatch(String sql, BatchContainer... containers) {
        return this.updateBatch(sql, 0, containers);
    }

    public CompletableFuture<List<Integer>> updateBatch(String sql, int statementType, BatchContainer... containers) {
        return CompletableFuture.supplyAsync(() -> {

            try (PreparedStatement statement = statementType != 0 ? connection.prepareStatement(sql, statementType) : connection.prepareStatement(sql)) {
                // Each container supplies one row of parameters, bound from index 1 and queued
                // with addBatch. All rows then run in a single executeBatch.
                for (BatchContainer container : containers) {

                    int index = 1;
                    for (Object object : container.getObjects()) {
                        statement.setObject(index++, object);
                    }
                    statement.addBatch();
                }

                final int[] rows = statement.executeBatch();
                // Type 0 returns one update count per container, in order. Otherwise the first
                // column of every generated key row is collected.
                if (statementType == 0) {
                    return Arrays.stream(rows).boxed().collect(Collectors.toList());
                }
                List<Integer> keys = new ArrayList<>();
                try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
                    while (generatedKeys.next()) {
                        keys.add(generatedKeys.getInt(1));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return keys;
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        });
    }

    public void disconnect() {
        try {
            connection.close();
        } catch (SQLException exception) {
            LOGGER.info("Database disconnect failed!", exception);
        }
    }

    private void loadDriverClass() {
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException exception) {
            // A missing H2 driver escapes the constructor as an unchecked exception instead of
            // being logged.
            throw new RuntimeException(exception);
        }
    }

    private void deleteTraceFile() {
        // The trace file is named database + ".trace.db" inside path. The result of delete is not
        // checked.
        File trace = path.resolve(database + ".trace.db").toFile();
        if (trace.exists()) {
            trace.delete();
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
