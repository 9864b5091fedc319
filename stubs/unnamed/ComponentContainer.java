// Stands in for Play Core's asset-pack session registry (unnamed/SessionHolder): each session id's details, with their status.
package unnamed;

import java.util.HashMap;

public class ComponentContainer {
    public static final class Details {
        public int status;
    }

    public static final class Session {
        public final Details details = new Details();
    }

    private final HashMap<Integer, Session> sessions = new HashMap<>();

    public Session getSession(int sessionId) {
        Session session = sessions.get(sessionId);
        if (session == null) {
            session = new Session();
            sessions.put(sessionId, session);
        }
        return session;
    }
}
