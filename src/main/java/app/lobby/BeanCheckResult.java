package app.lobby;

public class BeanCheckResult {
}
