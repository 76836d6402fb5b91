/*
 * Base class for tests that talk to the StandInServer. It starts one server for each test class
 * before any test runs and points the static CrashHandler and UpdateChecker service URLs at it. It
 * empties the local database before every test and stops the server after the class. Subclasses
 * use the shared static server field to seed data and to inspect what the app sent.
 */
package com.renviza.kddocs;

import com.renviza.kddocs.database.DatabaseManager;
import com.renviza.stub.server.StandInServer;
import com.renviza.util.CrashHandler;
import com.renviza.util.UpdateChecker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server for a test class, on the port that the app's resources name, and points
 * the crash report and update check settings at it.
 */
public abstract class StandInTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        // These URLs are static fields, so they stay set for later classes in the same JVM until
        // the next class resets them.
        CrashHandler.serviceUrl = server.baseUrl() + "ws/ExceptionService";
        UpdateChecker.serviceUrl = server.baseUrl() + "ws/SoftService";
    }

    /** The local database outlives a test (DatabaseManager is a singleton): each test starts empty. */
    @Before
    public void emptyLocalDatabase() {
        // Without this, rows written by one test would still be in the singleton's database for
        // the next test.
        DatabaseManager manager = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getDaoSession();
        manager.clearAllTables();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
