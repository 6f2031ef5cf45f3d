package app.lobby;

/**
 * The records service answered 403 AGENT_SCOPE_DENIED: the agent may not see this scope.
 */
public final class AgentScopeDeniedException extends RuntimeException {
    public AgentScopeDeniedException() {
    }
}
