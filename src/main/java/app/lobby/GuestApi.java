package app.lobby;

public class GuestApi {
}
