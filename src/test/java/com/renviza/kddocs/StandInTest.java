package com.renviza.kddocs;

import com.renviza.stub.server.StandInServer;
import com.renviza.util.CrashHandler;
import com.renviza.util.UpdateChecker;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the stand-in server for a test class, on the port that the app's resources name, and points
 * the crash report and update check settings at it.
 */
public abstract class StandInTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        CrashHandler.serviceUrl = server.baseUrl() + "ws/ExceptionService";
        UpdateChecker.serviceUrl = server.baseUrl() + "ws/SoftService";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
