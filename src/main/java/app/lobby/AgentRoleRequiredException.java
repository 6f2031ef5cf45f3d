package app.lobby;

/**
 * The records service answered 403 AGENT_ROLE_REQUIRED: the view needs an agent role.
 */
public final class AgentRoleRequiredException extends RuntimeException {
    public AgentRoleRequiredException() {
    }
}
