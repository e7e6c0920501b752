package events;

/**
 * A head that another user shared through a link: its server id and the share token that lets
 * this user download it.
 */
public class HeadShareEvent {
    private final String serverId;
    private final String token;

    public HeadShareEvent(String serverId, String token) {
        this.serverId = serverId;
        this.token = token;
    }

    public String getServerId() {
        return serverId;
    }

    public String getToken() {
        return token;
    }
}
