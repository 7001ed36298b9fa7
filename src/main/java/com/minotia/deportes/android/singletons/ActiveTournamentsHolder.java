package com.minotia.deportes.android.singletons;

import java.util.List;

/**
 * Singleton that keeps the list of active tournaments for the app's runtime.
 */
public class ActiveTournamentsHolder {


    private static ActiveTournamentsHolder instance;

    private List<?> mActiveTournaments;

    private ActiveTournamentsHolder() {

    }

    /*
     * Returns an instance of the ActiveTournaments. (Creates one if necessary)
     */
    public static ActiveTournamentsHolder getInstance() {

        // Lazy creation with no synchronization, so this check and assignment assume calls come
        // from a single thread such as the main thread.
        if (instance == null) {
            instance = new ActiveTournamentsHolder();
        }

        return instance;
    }


    /**
     * Returns null until setActiveTournaments has been called; the list is stored as given, not
     * copied.
     */
    public List<?> getActiveTournaments() {
        return mActiveTournaments;
    }

    public void setActiveTournaments(List<?> activeTournaments) {
        this.mActiveTournaments = activeTournaments;
    }
}
