package app.lobby;

public class ApiClient2 {
}
