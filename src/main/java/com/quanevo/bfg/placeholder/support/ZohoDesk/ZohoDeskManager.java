/*
 * getInstance is synchronized on the Companion, so two threads that call it first at the same time
 * still create only one instance; the private constructor blocks any other creation.
 */
package com.quanevo.bfg.placeholder.support.ZohoDesk;

/**
 * The help desk of the game. There is one instance for the app, made on first use.
 */
public class ZohoDeskManager {
    public static final Companion Companion = new Companion();
    private static ZohoDeskManager instance;

    private ZohoDeskManager() {
    }

    public static final class Companion {
        public synchronized ZohoDeskManager getInstance() {
            if (instance == null)
                instance = new ZohoDeskManager();
            return instance;
        }
    }
}
