package app.lobby;

/** The customer support line the lobby hands its support page (SupportClient). */
public interface CustomerSupportGateway extends SupportGateway {
}
